package com.briverex.patient.bean

/*
 *上门服务记录中的家庭病床建档病历
 */
data class FamilyBedVisitBean(
        val allergy_history: String,
        val build_bed_id: String,
        val chronic_disease: String,
        val commonly_used_drugs: String,
        val create_time: String,
        val diagnosis_source: String,
        val disease_diagnosis: String,
        val doctor_signature: String,
        val id: String,
        val medical_insurance: String,
        val other_requirements: String,
        val patient_signature: String,
        val reason: String,
        val survival_skills: String,
        val whether_build_bed: String)
