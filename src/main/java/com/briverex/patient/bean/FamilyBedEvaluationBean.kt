/*
 * Carries one evaluation record as nine strings and lets Android pass it between components
 * through a Parcel. writeToParcel writes the fields in declaration order and Creator reads them
 * back in that same order, so both lists must change together.
 */
package com.briverex.patient.bean

import android.os.Parcel
import android.os.Parcelable

data class FamilyBedEvaluationBean(
    val applicant: String,
    val build_date: String,
    val id: String,
    val name: String,
    val responsible_doctor: String,
    val whether_evaluate: String,
    val label: String,
    val remarks: String,
    val score: String
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(applicant)
        writeString(build_date)
        writeString(id)
        writeString(name)
        writeString(responsible_doctor)
        writeString(whether_evaluate)
        writeString(label)
        writeString(remarks)
        writeString(score)
    }

    class Creator : Parcelable.Creator<FamilyBedEvaluationBean> {
        /**
         * Each readString result is forced non-null with !!, so a parcel holding a null for any
         * field throws here.
         */
        override fun createFromParcel(source: Parcel): FamilyBedEvaluationBean =
            FamilyBedEvaluationBean(
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!,
                source.readString()!!
            )

        override fun newArray(size: Int): Array<FamilyBedEvaluationBean?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FamilyBedEvaluationBean> = Creator()
    }
}
