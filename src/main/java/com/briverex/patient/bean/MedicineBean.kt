/*
 * Holds paging figures (limit, page, allResults), status codes, messages and the medicine detail
 * list nested inside MedicineBaseBean.
 */
package com.briverex.patient.bean

data class MedicineBean(
    var limit: Int,
    var ret_code: Int,
    /**错误信息*/
    var showapi_res_error: String,
    var flag: Boolean,
    var page: Int,
    var remark: String,
    var showapi_fee_code: Int,
    var showapi_res_code: Int,
    var allResults: Int,
    var msg: String,
    /**药品信息列表*/
    var drugList: List<MedicineDetailBean>
)
