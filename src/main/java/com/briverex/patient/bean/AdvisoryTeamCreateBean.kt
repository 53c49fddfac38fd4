/*
 * Wraps a required, mutable team_info list of AdvisoryTeamBean entries.
 */
package com.briverex.patient.bean

data class AdvisoryTeamCreateBean(
        var team_info : MutableList<AdvisoryTeamBean>
)
