/*
 * Callback for plain and long clicks on a list item, given the clicked view and its position.
 */
package com.briverex.patient.common.recyclerview;

import android.view.View;

public interface OnItemClickListener {

    void onItemClick(View view, int position);

    void onLongClick(View view, int position);

}
