/*
 * Collects the applicant, the relationship, the contact number, the reason and the id of the built
 * bed; each field is mutable and defaults to an empty string.
 */
package com.briverex.patient.bean

data class FamilyBedCancelRequest(
    var applican_relationship : String = "",//申请者与照护者关系
    var applicant : String = "", // 申请人
    var applicant_phone : String =  "", // 申请人的联系方式
    var build_bed_id : String = "", // 建床的id
    var weaning_reason : String = "" // 申请理由
)
