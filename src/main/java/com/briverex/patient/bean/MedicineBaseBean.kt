/*
 * Wraps a MedicineBean body together with a numeric code, an error message and an id string.
 */
package com.briverex.patient.bean

/**
 * 药品说明书
 */
data class MedicineBaseBean(
    var showapi_res_code: Int,
    /**错误信息*/
    var showapi_res_error: String,
    var showapi_res_id: String,
    var showapi_res_body: MedicineBean
) {
    override fun toString(): String {
        // Quotes the two string fields, unlike the default data-class output.
        return "MedicineBaseBean(showapi_res_code=$showapi_res_code, showapi_res_error='$showapi_res_error', showapi_res_id='$showapi_res_id', showapi_res_body=$showapi_res_body)"
    }
}
