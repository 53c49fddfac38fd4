/*
 * Builds its views in code. A centered vertical column of a 24 dp icon and an 11 sp title fills
 * the tab, and the badge is a separate child drawn on top. setSelected updates the framework's
 * selected state and also swaps the icon and the title color; BottomBar is what drives it. The
 * badge does not depend on selection and changes only through setUnreadCount.
 */
package com.briverex.widget.bottombar;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.briverex.widget.R;

/**
 * One tab: an icon over a title, both switching between the normal and the selected look, and a
 * red badge in the top right corner that shows an unread count above zero.
 */
public class BottomBarTab extends FrameLayout {
    /**
     * Drawable ids for the two states, fixed at construction, so a tab's icons cannot change
     * later.
     */
    private final int mIconNormal;
    private final int mIconSelected;
    private final ImageView mIcon;
    private final TextView mTitle;
    private final TextView mBadge;

    public BottomBarTab(Context context, int iconNormal, int iconSelected, String title) {
        super(context);
        mIconNormal = iconNormal;
        mIconSelected = iconSelected;

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        mIcon = new ImageView(context);
        int iconSize = dp(24);
        content.addView(mIcon, new LinearLayout.LayoutParams(iconSize, iconSize));
        mTitle = new TextView(context);
        mTitle.setText(title);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        mTitle.setGravity(Gravity.CENTER);
        content.addView(mTitle, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The column fills the whole tab, so its centering places the icon and title in the middle
        // of the cell.
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        mBadge = new TextView(context);
        mBadge.setBackgroundResource(R.drawable.bg_badge);
        mBadge.setTextColor(ContextCompat.getColor(context, R.color.white));
        mBadge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        mBadge.setGravity(Gravity.CENTER);
        mBadge.setMinWidth(dp(16));
        mBadge.setPadding(dp(3), 0, dp(3), 0);
        // Stays hidden until setUnreadCount gets a positive count.
        mBadge.setVisibility(GONE);
        LayoutParams badgeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // With center-horizontal gravity the margin pushes the badge right: a 16 dp wide badge
        // starts 10 dp right of the center, 2 dp inside the 24 dp icon's right edge.
        badgeParams.leftMargin = dp(18);
        badgeParams.topMargin = dp(2);
        addView(mBadge, badgeParams);

        // Applies the normal icon and color now that the views exist, which the guard in
        // setSelected allows.
        setSelected(false);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The fields are still null while the FrameLayout constructor runs.
        if (mIcon == null) {
            return;
        }
        mIcon.setImageResource(selected ? mIconSelected : mIconNormal);
        mTitle.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.colorPrimary : R.color.tab_normal));
    }

    /**
     * Zero or less hides the badge; more than 99 shows "99+".
     */
    public void setUnreadCount(int count) {
        if (count <= 0) {
            mBadge.setText("");
            mBadge.setVisibility(GONE);
        } else {
            // Exactly 99 still shows "99"; only 100 and above are capped.
            mBadge.setText(count > 99 ? "99+" : String.valueOf(count));
            mBadge.setVisibility(VISIBLE);
        }
    }

    private int dp(float value) {
        // The cast truncates, e.g. 3 dp at density 2.625 is 7.875 and becomes 7 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
