/*
 * Carries five mutable string fields, and instances compare equal only when all five match.
 */
package com.briverex.patient.bean

data class HealthAccompanyBean(
        var pjh_id: String,
        var service_pack_id: String,
        var service_pack_det_id: String,
        var create_date: String,
        var service_info: String
)
