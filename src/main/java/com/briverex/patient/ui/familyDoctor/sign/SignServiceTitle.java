/*
 * Header entry of the expandable service list. Its fields are filled from the server response, and
 * SignServiceActivity adds its single child.
 */
package com.briverex.patient.ui.familyDoctor.sign;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.briverex.patient.bean.SignServiceDetailBean;

import java.util.ArrayList;

public class SignServiceTitle extends AbstractExpandableItem<SignServiceContent>
        implements MultiItemEntity {

    public String quantity;//内容数量
    public String item_content;//服务内容
    public String detail_id;//服务内容ID
    /**
     * Detail rows for this item. SignServiceActivity gives each row this detail_id and the order
     * id, then wraps the list in one SignServiceContent child.
     */
    public ArrayList<SignServiceDetailBean> details;

    @Override
    public int getItemType() {
        return SignServiceAdapter.TYPE_LEVEL_0;
    }

    /**
     * Level 0 marks this entry as a top-level header for the expandable list.
     */
    @Override
    public int getLevel() {
        return SignServiceAdapter.TYPE_LEVEL_0;
    }
}
