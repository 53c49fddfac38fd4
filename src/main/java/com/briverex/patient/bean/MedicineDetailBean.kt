/*
 * Holds one medicine's detail record as a mutable, Java-serializable data class whose properties
 * are all non-null strings.
 */
package com.briverex.patient.bean

import java.io.Serializable

/**
 * Only bz and gg have default values, so callers may omit them, but every other property must be
 * passed. Equality, hashCode and copy cover all properties, because all are declared in the
 * primary constructor.
 */
data class MedicineDetailBean(
    var blfy: String,
    var drugName: String,
    var etyy: String,
    var fl: String,
    var ggxh: String,
    var gnzz: String,
    var id: String,
    var imgUrl: String,
    var jj: String,
    var jx: String,
    var lryy: String,
    var lx: String,
    var manu: String,
    var price: String,
    var pro_area: String,
    var pzwh: String,
    var spmc: String,
    var bz: String = "",
    var gg: String = "",
    var syz: String,
    var tag: String,
    var tymc: String,
    var wyy: String,
    var type: String,
    var xgjb: String,
    var yb: String,
    var yddlx: String,
    var yfyl: String,
    var yfyy: String,
    var ywdl: String,
    var ywgl: String,
    var ywm: String,
    var ywxhzy: String,
    var yxq: String,
    var zc: String,
    var zxbz: String,
    var zycf: String,
    var zysx: String,
    var zzjb: String
) :Serializable
