/*
 * All fields are nullable and default to empty strings, so Img() takes no arguments.
 */
package com.briverex.patient.bean

data class Img(
        var advisory_file_name: String? = "",
        var advisory_file_type: String? = "",
        var advisory_file_url: String? = ""
)
