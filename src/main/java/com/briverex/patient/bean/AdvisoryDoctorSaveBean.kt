/*
 * Holds mutable advisory-save values keyed by doctor_id or team_id. Every field defaults to empty:
 * img starts as an empty list, and verification_code is the only non-nullable String.
 */
package com.briverex.patient.bean

data class AdvisoryDoctorSaveBean(
        var advisory_conf_id: String? = "",
        var advisory_details: String? = "",
        var advisory_probelm: String? = "",
        var amount: String? = "",
        var device_type: String? = "",
        var doctor_id: String? = "",
        var team_id: String? = "",
        var img: MutableList<Img> = arrayListOf(),
        var person_id: String? = "",
        var price: String? = "",
        var real_price: String? = "",
        var tel: String? = "",
        var token: String? = "",
        var type: String? = "",
        var verification_code: String = ""
)
