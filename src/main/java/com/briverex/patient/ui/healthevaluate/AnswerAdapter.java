/*
 * Renders answer options as rows with a checkbox and text. A tapped row does not toggle its own
 * box; it hands its Answer to the registered listener. Selection state therefore lives in the
 * Answer objects and appears on the next bind.
 */
package com.briverex.patient.ui.healthevaluate;

import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.briverex.patient.R;

public class AnswerAdapter extends BaseQuickAdapter<Answer, BaseViewHolder> {
    private OnItemCheckedListener mListener;

    public AnswerAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, Answer item) {
        CheckBox checkBox = helper.getView(R.id.cb_answer);
        // The box is set both ways because a recycled row would otherwise keep the checked state
        // of the item it showed before.
        if (item.checked) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onItemChecked(item);
            }
        });
        helper.setText(R.id.tv_answer, item.answer);
    }

    public interface OnItemCheckedListener {
        void onItemChecked(Answer answer);
    }
}
