/*
 * Shows one WheelView per area level side by side and keeps them linked. Each wheel's change
 * listener calls fillLevel for the level below it. fillLevel looks up the current item one level
 * up, hands that item's children to the wheel as a new TextAdapter and then recurses further down.
 * mWheels and mLevelData are parallel lists indexed by level, so an index on a wheel maps straight
 * to an AddressNewBean. Confirm walks the levels from the top until one is empty and reports what
 * it gathered; cancel only dismisses.
 */
package com.briverex.patient.diqv.view;

import android.app.Activity;
import android.app.Dialog;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briverex.patient.R;
import com.briverex.patient.base.BaseApplication;
import com.briverex.patient.bean.AddressNewBean;
import com.briverex.patient.bean.UserInFoBean;
import com.briverex.patient.diqv.view.myinterface.OnWheelChangedListener;
import com.briverex.patient.diqv.view.myinterface.SelectAddressInterface;
import com.briverex.patient.diqv.view.myinterface.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks an area from a tree of areas, one wheel per level. Turning a wheel refills the wheels
 * below it with the children of its current area. Confirming hands the joined names, the value of
 * the deepest chosen area and the given tag to the callback.
 * Without a tree of its own the dialog uses the logged-in user's area tree (orgJson).
 */
public class SelectAddressDialog extends Dialog {
    /**
     * May be null; confirm then just closes the dialog without reporting anything.
     */
    private final SelectAddressInterface mCallback;
    /**
     * Handed back unchanged with each result, so one callback can tell which caller opened the
     * dialog.
     */
    private final String mTag;
    /**
     * Items of the top wheel; never null, since a missing tree falls back to userAreaTree().
     */
    private final List<AddressNewBean> mTree;
    private final List<WheelView> mWheels = new ArrayList<>();
    /**
     * The items now shown on each wheel, set by fillLevel; an empty list stands for a level with
     * nothing under the choice above it.
     */
    private final List<List<AddressNewBean>> mLevelData = new ArrayList<>();

    public SelectAddressDialog(Activity activity, SelectAddressInterface callback, int levels,
                               List<AddressNewBean> data, String title, String tag) {
        super(activity);
        mCallback = callback;
        mTag = tag;
        mTree = data != null ? data : userAreaTree();
        setContentView(R.layout.dialog_select_address);
        TextView titleView = findViewById(R.id.tv_address_title);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        LinearLayout wheelsLayout = findViewById(R.id.ll_wheels);
        // At least one wheel is built, so a levels value of zero or less still gives a one-level
        // picker.
        for (int i = 0; i < Math.max(1, levels); i++) {
            final int level = i;
            WheelView wheel = new WheelView(activity);
            wheel.setVisibleItems(5);
            // Turning wheel i refills wheels i+1 and below; for the last wheel, fillLevel returns
            // at once.
            wheel.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView w, int oldValue, int newValue) {
                    fillLevel(level + 1);
                }
            });
            // A width of 0 with weight 1 splits the row evenly among the wheels.
            wheelsLayout.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            mWheels.add(wheel);
            // A placeholder, so that fillLevel can set() this level's slot.
            mLevelData.add(new ArrayList<AddressNewBean>());
        }
        // This runs only after every wheel exists, since fillLevel recurses down to
        // mWheels.size().
        fillLevel(0);
        findViewById(R.id.btn_address_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.btn_address_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    public void showDialog() {
        show();
    }

    /**
     * Fills the wheel of the given level, and so the levels below it, from the current choice
     * one level up.
     */
    private void fillLevel(int level) {
        if (level >= mWheels.size()) {
            return;
        }
        List<AddressNewBean> items;
        if (level == 0) {
            // The top level always shows the whole tree.
            items = mTree;
        } else {
            AddressNewBean parent = selected(level - 1);
            // No choice above (an empty wheel) or a leaf gives an empty list, which leaves only
            // blank padding rows on this wheel and on every wheel below it.
            items = parent == null || parent.getChildren() == null ? new ArrayList<AddressNewBean>() : parent.getChildren();
        }
        // Stored before the recursion below, because filling the next level reads this level's
        // items through selected().
        mLevelData.set(level, items);
        List<String> names = new ArrayList<>();
        for (AddressNewBean item : items) {
            names.add(item.getLabel());
        }
        // A new adapter puts the wheel back at item 0 without telling its listeners, so the
        // explicit call that follows refills the levels below. With three wheels, turning wheel 0
        // to item 2 fills wheel 1 with that item's children at item 0, then fills wheel 2 with the
        // children of wheel 1's first item.
        mWheels.get(level).setViewAdapter(new TextAdapter(names));
        fillLevel(level + 1);
    }

    /**
     * Returns null when the wheel's index has no item, as on an empty level, where the index stays
     * at 0.
     */
    private AddressNewBean selected(int level) {
        List<AddressNewBean> items = mLevelData.get(level);
        int index = mWheels.get(level).getCurrentItem();
        return index >= 0 && index < items.size() ? items.get(index) : null;
    }

    /**
     * Stops at the first empty level and joins the labels with no separator. Picking A and B with
     * the third wheel empty gives the area "AB" and the value of B as the id. With nothing picked
     * at all, the callback is skipped but the dialog still closes.
     */
    private void confirm() {
        StringBuilder area = new StringBuilder();
        String id = null;
        for (int i = 0; i < mWheels.size(); i++) {
            AddressNewBean item = selected(i);
            if (item == null) {
                break;
            }
            area.append(item.getLabel());
            id = String.valueOf(item.getValue());
        }
        if (id != null && mCallback != null) {
            mCallback.setAreaString(area.toString(), id, mTag);
        }
        dismiss();
    }

    /**
     * Serialises orgJson back to JSON and parses it as a list of AddressNewBean, so its in-memory
     * shape does not matter. No user, no data, no orgJson or a null parse result each give an
     * empty list.
     */
    private static List<AddressNewBean> userAreaTree() {
        UserInFoBean userInfo = BaseApplication.getInstance().getUserInfoBean();
        if (userInfo == null || userInfo.getData() == null || userInfo.getData().getOrgJson() == null) {
            return new ArrayList<>();
        }
        Gson gson = new Gson();
        List<AddressNewBean> tree = gson.fromJson(gson.toJson(userInfo.getData().getOrgJson()),
                new TypeToken<List<AddressNewBean>>() {
                }.getType());
        return tree != null ? tree : new ArrayList<AddressNewBean>();
    }

    /**
     * The labels are fixed when the adapter is built, so each refill makes a new adapter rather
     * than changing this one; the observable only holds the wheel's observer.
     */
    private class TextAdapter implements WheelViewAdapter {
        private final List<String> mNames;
        private final DataSetObservable mObservable = new DataSetObservable();

        TextAdapter(List<String> names) {
            mNames = names;
        }

        @Override
        public int getItemsCount() {
            return mNames.size();
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            // WheelView always asks with a null convertView, so each row gets a fresh TextView
            // here.
            TextView view = convertView instanceof TextView ? (TextView) convertView : newText();
            view.setText(mNames.get(index));
            return view;
        }

        @Override
        public View getEmptyItem(View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : newText();
            // Blank rows pad the top and bottom of a wheel.
            view.setText("");
            return view;
        }

        private TextView newText() {
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setSingleLine(true);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            view.setTextColor(ContextCompat.getColor(getContext(), R.color.text_dark));
            return view;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mObservable.registerObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mObservable.unregisterObserver(observer);
        }
    }
}
