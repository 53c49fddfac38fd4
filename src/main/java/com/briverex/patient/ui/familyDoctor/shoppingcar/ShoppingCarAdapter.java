/*
 * Binds one row per institution, each with a checkbox and a nested ShoppingPackAdapter list of its
 * service packages. selectList is the candidate set of packages chosen for payment or deletion.
 * Checking a package checks its institution, and unchecking the last one unchecks it. The
 * institution checkbox in turn checks its packages and updates selectList. Outside edit mode,
 * checking an institution replaces the selection with its packages and unchecks all others, so
 * only one institution is selected at a time; in edit mode selections accumulate. Every change
 * ends in onChangeListener.change so the activity can recompute its total.
 */
package com.briverex.patient.ui.familyDoctor.shoppingcar;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briverex.patient.R;
import com.briverex.patient.bean.ServicePackageBean;
import com.briverex.patient.bean.ShoppingCarDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车adapter
 */
public class ShoppingCarAdapter extends BaseQuickAdapter<ShoppingCarDetailBean, BaseViewHolder> {
    private OnChangeListener onChangeListener;
    /**
     * Packages taken in by institution checks. getSelectList filters by each package's
     * check_status, so this list may hold unchecked packages without counting them.
     */
    private List<ServicePackageBean> selectList = new ArrayList<>();

    interface OnChangeListener {
        void change();
    }

    /**
     * Chooses, in the institution checkbox listener, between the single-institution rule (false)
     * and accumulating selection (true).
     */
    private boolean isEdit = false;

    public ShoppingCarAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void setNewData(List<ShoppingCarDetailBean> data) {
        // A new list drops any old selection and notifies the listener, which must be set first
        // because it is called without a null check.
        super.setNewData(data);
        selectList.clear();
        onChangeListener.change();
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingCarDetailBean item) {
        CheckBox checkBox = helper.getView(R.id.cb_orgni);
        if (item.isCheck_status()) {
            checkBox.setChecked(true);
            item.setCheck_status(true);
        } else {
            checkBox.setChecked(false);
            item.setCheck_status(false);
        }
        helper.setText(R.id.tv_orgni, item.getHospital_name());

        RecyclerView rvPack = helper.getView(R.id.rv_shopping_pack);
        // A new nested adapter is built on every bind, so package listeners always close over the
        // current item and checkbox.
        rvPack.setLayoutManager(new LinearLayoutManager(checkBox.getContext()));
        rvPack.setNestedScrollingEnabled(false);
        ShoppingPackAdapter packAdapter = new ShoppingPackAdapter(R.layout.item_shopping_pack);
        rvPack.setAdapter(packAdapter);
        packAdapter.setNewData(item.getDetail());
        packAdapter.setOnItemCheckedListener(new ShoppingPackAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(boolean isChecked) {
                if (isChecked) {
                    // Checking a package whose institution is unchecked checks the institution
                    // checkbox, which runs the institution listener below. That listener finds a
                    // package already checked, so it only updates the selection and leaves the
                    // other packages alone.
                    if (!checkBox.isChecked()) {
                        checkBox.setChecked(true);
                        item.setCheck_status(true);
                    }
                } else {
                    // An institution is unchecked only once none of its packages is checked.
                    boolean anyChecked = false;
                    for (ServicePackageBean servicePackageBean : packAdapter.getData()) {
                        if (servicePackageBean.isCheck_status()) {
                            anyChecked = true;
                            break;
                        }
                    }
                    if (!anyChecked) {
                        checkBox.setChecked(false);
                        item.setCheck_status(false);
                    }
                }
                onChangeListener.change();
            }
        });
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean bb) {
                if (bb) {
                    List<ServicePackageBean> data = packAdapter.getData();
                    // If an institution is checked while none of its packages is, every package is
                    // checked and the nested list is rebound. If some are already checked they are
                    // left as they are, which keeps a partial selection.
                    boolean anyChecked = false;
                    for (ServicePackageBean servicePackageBean : data) {
                        if (servicePackageBean.isCheck_status()) {
                            anyChecked = true;
                            break;
                        }
                    }
                    if (!anyChecked) {
                        for (ServicePackageBean servicePackageBean : data) {
                            servicePackageBean.setCheck_status(true);
                        }
                        packAdapter.setNewData(data);
                    }

                    // Outside edit mode the selection is replaced by this institution's packages.
                    // Every other institution's flag is cleared by matching on hospital name, and
                    // then all rows rebind.
                    if (!isEdit) {
                        selectList.clear();
                        selectList.addAll(data);
                        //其他机构的条目都取消选中状态
                        for (int i = 0; i < mData.size(); i++) {
                            if (mData.get(i).getHospital_name().equals(item.getHospital_name())) {
                                mData.get(i).setCheck_status(true);
                            } else {
                                mData.get(i).setCheck_status(false);
                            }
                        }
                        notifyDataSetChanged();
                    } else {
                        // In edit mode this institution's packages are added to what is already
                        // selected.
                        selectList.addAll(data);
                    }
                    onChangeListener.change();
                } else {
                    List<ServicePackageBean> data = packAdapter.getData();
                    for (ServicePackageBean servicePackageBean : data) {
                        servicePackageBean.setCheck_status(false);
                    }
                    packAdapter.setNewData(data);
                    if (isEdit) {
                        // Only edit mode removes the packages here; outside it they stay in
                        // selectList but no longer count, because their flags are now false.
                        selectList.removeAll(data);
                    }
                    onChangeListener.change();
                }
            }
        });
    }

    public ArrayList<ServicePackageBean> getSelectList() {
        // Builds a new list of only those candidates whose check_status is true; for example,
        // three packages held with one unchecked gives a list of two.
        ArrayList<ServicePackageBean> list = new ArrayList<>();
        for (ServicePackageBean bean : selectList) {
            if (bean.isCheck_status()) {
                list.add(bean);
            }
        }
        return list;
    }

    public void setEditStatus(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    /**
     * Sets only the institution flags, then rebinds the rows to show them.
     */
    public void setSelectAll(boolean flag) {
        List<ShoppingCarDetailBean> data = getData();
        if (flag) {
            for (ShoppingCarDetailBean bean : data) {
                bean.setCheck_status(true);
            }
        } else {
            for (ShoppingCarDetailBean bean : data) {
                bean.setCheck_status(false);
            }
        }
        notifyDataSetChanged();
    }
}
