/*
 * Describes one person who can be linked by person_id, with every detail kept as a String.
 */
package com.briverex.patient.bean;

public class AdvisoryPersonBean {
    public String name;

    public String sex;
    public String age;
    /**
     * 添加标准位
     */
    public boolean isAdd;
    public String signing;
    //关联患者ID
    public String person_id;

}
