/*
 * Declares what an item-view source must answer: an item count, a view for an index, a view for an
 * empty slot, and observer registration for data changes.
 */
package com.briverex.patient.diqv.view.myinterface;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
	int getItemsCount();

	View getItem(int index, View convertView, ViewGroup parent);

	View getEmptyItem(View convertView, ViewGroup parent);

	void registerDataSetObserver(DataSetObserver observer);

	void unregisterDataSetObserver(DataSetObserver observer);
}
