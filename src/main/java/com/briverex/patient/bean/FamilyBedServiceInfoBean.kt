/*
 * Carries one service summary: patient and file identifiers, responsible doctor and nurse, service
 * count, evaluation and status strings, plus its ServiceRecord list.
 */
package com.briverex.patient.bean

/**
 * As a data class, its generated equals, hashCode and copy cover all eleven properties, including
 * the whole record list.
 */
data class FamilyBedServiceInfoBean(
        val build_bed_days: String,
        val build_date: String,
        val file_number: String,
        val hospital_number: String,
        val name: String,
        val responsible_doctor: String,
        val responsible_nurse: String,
        val serviceRecordList: List<ServiceRecord>,
        val service_times: Int,
        val whether_evaluate: String,
        val service_status: String)
