/*
 * Holds one home sickbed weaning application as a read-only record: the patient's details, the
 * applicant and their relationship, the medical institution and responsible care team, the review
 * status with any rejection reason, and the build and weaning dates. Every property is a non-null
 * String, including the dates and the age.
 */
package com.briverex.patient.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class FamilyBedCancelBean(val address:String, // 住址
                               val age:String, // 年龄
                               val applican_relationship:String, // 申请者与照护者关系
                               val applicant:String, // 申请者
                               val applicant_phone:String,// 申请者的联系方式
                               val create_time:String, // 申请时间
                               val file_number:String, // 档案号
                               val gender:String, // 性别

                               val health_number:String, // 档案号
                               val hospital_number:String, // 医院号
                               val id:String, // 建床id
                               val id_number:String, // 身份证号码
                               val insured_status:String, // 参保类型
                               val medical_institutions:String, // 医疗机构
                               val name:String, // 患者姓名
                               val rejection_reason:String, // 拒绝理由
                               val responsible_doctor:String, // 责任医生
                               val responsible_nurse:String, // 责任护士
                               val responsible_team:String, // 责任团队
                               val review_status:String, // 申请状态
                               val weaning_reason:String,// 申请理由
                               val weaning_date:String,// 脱床日期
                               val build_date:String // 建床日期
) :Parcelable
