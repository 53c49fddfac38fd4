/*
 * Stores one service entry's strings; @Parcelize generates the Parcelable code for passing it
 * through Bundles.
 */
package com.briverex.patient.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class ServiceRecord(
    val build_bed_id: String,
    val id: String,
    val service_doctor: String,
    val service_summary: String,
    val service_time: String
) : Parcelable
