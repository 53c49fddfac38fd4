package com.briverex.patient.bean

/**
 * @function 紧急联系人 集合
 */
data class TelCommonBean(
    /**类型*/
    var type_code: String,
    var type_name: String,
    /**姓名*/
    var tel_name: String,
    /**电话号码*/
    var tel: String
)
