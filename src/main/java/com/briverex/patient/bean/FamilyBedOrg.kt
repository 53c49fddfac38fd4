/*
 * Pairs a hospital identifier with its display name.
 */
package com.briverex.patient.bean

data class FamilyBedOrg(
    val hosp_id: String,
    val name: String
)
