/*
 * Holds a record of 27 string fields (patient, applicant, care team, review and contact details)
 * and lets Android pass it between components by flattening it into a Parcel. writeToParcel writes
 * every field in constructor order. The nested Creator, exposed through the static CREATOR field
 * that the Parcelable framework looks up, reads the fields back in that same order to rebuild the
 * object. Because the format is positional, the write order and the read order must always change
 * together.
 */
package com.briverex.patient.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Every property is a non-null String, so a missing value must be given as some string before
 * construction. The data class equals, hashCode and copy cover all 27 fields.
 */
data class FamilyBedBean(
    val address: String,
    val age: String,
    val applican_relationship: String,
    val applicant: String,
    val applicant_phone: String,
    val build_date: String,
    val contact_number: String,
    val contact_person: String,
    val create_time: String,
    val disease: String,
    val examination_case: String,
    val file_number: String,
    val gender: String,
    val health_number: String,
    val hospital_number: String,
    val id: String,
    val id_number: String,
    val insured_status: String,
    val medical_institutions: String,
    val name: String,
    val rejection_reason: String,
    val responsible_doctor: String,
    val responsible_nurse: String,
    val responsible_team: String,
    val review_status: String,
    val visit_time: String,
    val hospital_contact_number: String
) : Parcelable {

    /**
     * The flags argument is not used here. Adding a field means adding a write here and a matching
     * read at the same position in createFromParcel, or every later field shifts by one.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(address)
        parcel.writeString(age)
        parcel.writeString(applican_relationship)
        parcel.writeString(applicant)
        parcel.writeString(applicant_phone)
        parcel.writeString(build_date)
        parcel.writeString(contact_number)
        parcel.writeString(contact_person)
        parcel.writeString(create_time)
        parcel.writeString(disease)
        parcel.writeString(examination_case)
        parcel.writeString(file_number)
        parcel.writeString(gender)
        parcel.writeString(health_number)
        parcel.writeString(hospital_number)
        parcel.writeString(id)
        parcel.writeString(id_number)
        parcel.writeString(insured_status)
        parcel.writeString(medical_institutions)
        parcel.writeString(name)
        parcel.writeString(rejection_reason)
        parcel.writeString(responsible_doctor)
        parcel.writeString(responsible_nurse)
        parcel.writeString(responsible_team)
        parcel.writeString(review_status)
        parcel.writeString(visit_time)
        parcel.writeString(hospital_contact_number)
    }

    /**
     * Returns 0 because no field is a file descriptor or other special object.
     */
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<FamilyBedBean> {
        // Fields are read in the same order writeToParcel writes them
        override fun createFromParcel(parcel: Parcel): FamilyBedBean {
            // The arguments are positional, so the nth readString fills the nth constructor
            // parameter. Each !! throws NullPointerException if the parcel yields null at that
            // position.
            return FamilyBedBean(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        /**
         * The framework fills this array of nulls when it unparcels arrays of this type.
         */
        override fun newArray(size: Int): Array<FamilyBedBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FamilyBedBean> = Creator()
    }
}
