/*
 * Holds the same three String values as PlanOneBean in a separate type, with plain accessors and
 * no validation.
 */
package com.briverex.patient.bean;

import com.briverex.patient.base.BaseBean;

public class PlanTwoBean extends BaseBean{
    /**
     * No access modifier, so code in this package can read and write these fields without the
     * accessors.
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
