/*
 * Carries three String values through plain accessors with no checks; its shape matches
 * PlanTwoBean field for field.
 */
package com.briverex.patient.bean;

import com.briverex.patient.base.BaseBean;

public class PlanOneBean extends BaseBean{
    /**
     * Package-private fields, so classes in this package can bypass the setters and write these
     * directly.
     */
    String strServciceName;
    String strContent;
    String money;

    public String getStrServciceName() {
        return strServciceName;
    }

    public void setStrServciceName(String strServciceName) {
        this.strServciceName = strServciceName;
    }

    public String getStrContent() {
        return strContent;
    }

    public void setStrContent(String strContent) {
        this.strContent = strContent;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }
}
