package com.briverex.patient.bean

/**
 * The service person list answers the same build-bed records as the bed list (id is the build_bed_id).
 */
typealias FamilyBedServiceBean = FamilyBedBean
