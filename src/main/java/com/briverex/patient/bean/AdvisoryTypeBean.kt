/*
 * Holds four mutable string fields, empty by default, in one Serializable data holder.
 */
package com.briverex.patient.bean

import java.io.Serializable

data class AdvisoryTypeBean(
        var amount: String = "",
        var isused: String = "",
        var price: String = "",
        var type: String = ""
) : Serializable
