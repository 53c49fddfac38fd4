/*
 * Holds one team with its AdvisoryBean list; every constructor argument is required.
 */
package com.briverex.patient.bean

data class AdvisoryTeamBean(
        var person_id :String,
        var team_id:String,
        var team_name:String,
        var advisory_info : List<AdvisoryBean>
)
