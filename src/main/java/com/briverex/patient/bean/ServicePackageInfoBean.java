/*
 * Holds a service pack with choose_person_list, choose_team_list, its ItemsBean items and a teams
 * list, all as public fields.
 */
package com.briverex.patient.bean;

import java.util.List;

public class ServicePackageInfoBean {

    public ServicePackageBean service_pack_info;
    public List<MemberBean> choose_person_list;
    public List<TeamBean> choose_team_list;
    public List<ItemsBean> items;
    public List<TeamBean> teams;

    /**
     * Each item is a pair of strings, item_type and item_content.
     */
    public static class ItemsBean {
        public String item_type;
        public String item_content;
    }
}
