package com.briverex.widget.banner.holder;

import android.content.Context;
import android.view.View;

/**
 * Builds the view of one banner page once and fills it with that page's data.
 */
public interface Holder<T> {
    View createView(Context context);

    void UpdateUI(Context context, int position, T data);
}
