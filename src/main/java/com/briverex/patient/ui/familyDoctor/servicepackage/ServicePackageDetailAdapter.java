/*
 * Renders the two-level package detail list, with ServiceDetailTitle rows as level 0 and
 * ServiceDetailContent rows as level 1, each bound to its own layout in the constructor. convert
 * switches on the view type and casts the item to the matching class, then sets the title or
 * content text.
 */
package com.briverex.patient.ui.familyDoctor.servicepackage;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.briverex.patient.R;

import java.util.List;

public class ServicePackageDetailAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * convert's casts assume each title item reports level 0 and each content item reports level
     * 1.
     */
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;

    public ServicePackageDetailAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_service_pack_detail_title);
        addItemType(TYPE_LEVEL_1, R.layout.item_service_pack_detail_content);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                ServiceDetailTitle lv0 = (ServiceDetailTitle) item;
                helper.setText(R.id.tv_item_name,lv0.getTitle());
                break;
            case TYPE_LEVEL_1:
                ServiceDetailContent lv1 = (ServiceDetailContent) item;
                String content = lv1.getContent();
                TextView textView = helper.getView(R.id.tv_content);
                textView.setText(content);
                break;
        }
    }
}
