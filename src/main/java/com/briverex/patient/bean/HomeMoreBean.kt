/*
 * Holds nine mutable string fields, each required by the primary constructor.
 */
package com.briverex.patient.bean

data class HomeMoreBean(
        var id: String,
        var if_params: String,
        var disable_msg: String,
        var names: String,
        var is_disable: String,
        var params: String,
        var type: String,
        var target_url: String,
        var ico_url: String
) {
    /**
     * The no-argument form fills every field with an empty string.
     */
    constructor() : this("", "", "", "", "", "", "", "", "")
}
