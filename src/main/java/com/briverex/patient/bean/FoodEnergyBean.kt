/*
 * Holds one food entry as eight mutable strings; generated equality and copy use all of them.
 */
package com.briverex.patient.bean

data class FoodEnergyBean(
        var fid: String,
        var ftype: String,
        var fname: String,
        var ftypename: String,
        var photo: String,
        var calorie: String,
        var bg_address: String,
        var phone_type: String
)
