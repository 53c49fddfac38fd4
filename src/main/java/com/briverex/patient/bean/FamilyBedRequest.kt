/*
 * Holds fifteen text fields describing an applicant, a patient and their care, each defaulting to
 * an empty string so an instance can be built with any subset given.
 */
package com.briverex.patient.bean

/**
 * All properties are var, so fields can be changed after construction, and the generated equals,
 * copy and toString cover every field.
 */
data class FamilyBedRequest(
    var address: String = "",
    var age: String = "",
    var applican_relationship: String = "",
    var applicant: String = "",
    var applicant_phone: String = "",
    var contact_number: String = "",
    var contact_person: String = "",
    var disease: String = "",
    var examination_case: String = "",
    var gender: String = "",
    var health_number: String = "",
    var id_number: String = "",
    var insured_status: String = "",
    var medical_institutions: String = "",
    var name: String = ""
)
