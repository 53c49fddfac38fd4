/*
 * Groups a menu type id and name with the AppMenu entries listed under it, as public fields.
 */
package com.briverex.patient.bean;

import java.util.List;

public class MainMoreBean {

    public String menu_type_id;
    public String menu_type_name;
    public List<AppMenu> list;
}
