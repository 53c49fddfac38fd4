/*
 * Holds an evaluation to submit; every field is mutable and defaults to empty.
 */
package com.briverex.patient.bean

data class FamilyBedEvaluationRequest(
    var build_bed_id: String = "",
    var label: String = "",
    var photo: String = "",
    var remarks: String = "",
    var score: String = ""
)
