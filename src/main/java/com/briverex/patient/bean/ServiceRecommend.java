/*
 * Stores four private strings for a service pack recommendation and declares no accessors or
 * constructors of its own.
 */
package com.briverex.patient.bean;

public class ServiceRecommend {

    private String service_pack_img;
    private String service_pack_name;
    private String service_pack_desc;
    private String service_pack_id;
}
