/*
 * Renders a two-level expandable list. Level-0 rows are SignServiceTitle headers, and level-1 rows
 * are SignServiceContent entries, each hosting a nested RecyclerView of detail rows. Tapping a
 * header toggles its expansion, which inserts or removes its child entry directly below it.
 */
package com.briverex.patient.ui.familyDoctor.sign;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.briverex.patient.R;
import com.briverex.patient.bean.SignServiceDetailBean;

import java.util.ArrayList;
import java.util.List;

public class SignServiceAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public SignServiceAdapter(List<MultiItemEntity> data) {
        super(data);
        // Each entity's getItemType value selects one of these two layouts.
        addItemType(TYPE_LEVEL_0, R.layout.item_sign_service_title);
        addItemType(TYPE_LEVEL_1, R.layout.item_sign_service_content);
    }

    /**
     * These values are returned by SignServiceTitle and SignServiceContent as their item types,
     * and TYPE_LEVEL_0 also serves as the title's level.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    @Override
    protected void convert(final BaseViewHolder helper, final MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                final SignServiceTitle serviceTitle = (SignServiceTitle) item;
                helper.setText(R.id.tv_item_name, serviceTitle.item_content);
                helper.setText(R.id.tv_item_num, serviceTitle.quantity);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, not captured at bind, because
                        // expanding or collapsing earlier headers shifts the rows after them.
                        int pos = helper.getLayoutPosition();
                        if (serviceTitle.isExpanded()) {
                            // The header's expanded flag decides the toggle: expanded headers
                            // collapse, collapsed ones expand.
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                break;
            case TYPE_LEVEL_1:
                SignServiceContent serviceContent = (SignServiceContent) item;
                ArrayList<SignServiceDetailBean> detailBeans = serviceContent.getDetailBeansList();
                RecyclerView rvDetail = helper.getView(R.id.rv_sign_service_detail);
                // A new detail adapter and layout manager are created on each bind. Nested
                // scrolling is turned off so the inner list does not scroll on its own inside the
                // outer one.
                SignServiceDetailAdapter serviceDetailAdapter = new SignServiceDetailAdapter(R.layout.item_sign_service_detail, detailBeans);
                rvDetail.setNestedScrollingEnabled(false);
                rvDetail.setLayoutManager(new LinearLayoutManager(mContext));
                rvDetail.setAdapter(serviceDetailAdapter);
                break;
        }
    }


}
