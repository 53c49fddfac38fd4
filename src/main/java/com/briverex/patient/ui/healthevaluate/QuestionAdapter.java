/*
 * Drives an expandable questionnaire: QuestionTitle rows (type 0) expand or collapse their
 * QuestionContent row (type 1), which holds a nested AnswerAdapter list of options. Picking an
 * option checks it, unchecks its siblings and stores it in map under its serial_number, so
 * getAnswer returns at most one answer per serial number. The pick then expands the next item and
 * calls the change listener with a position two rows below the content row. A listener must be set
 * through setOnChangeListener before any option is picked, since change is called without a check.
 */
package com.briverex.patient.ui.healthevaluate;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.briverex.patient.R;

import java.util.HashMap;
import java.util.List;

/**题目
 *
 */
public class QuestionAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public static final int TYPE_LEVEL_0 = 0;
    public static final int TYPE_LEVEL_1 = 1;
    /**
     * Key is the answer's serial_number; picking again for the same question replaces the earlier
     * entry.
     */
    private HashMap<String, Answer> map = new HashMap<>();

    private OnChangeListener onChangeListener;

    public QuestionAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(TYPE_LEVEL_0, R.layout.item_question_title);
        addItemType(TYPE_LEVEL_1, R.layout.item_question_content);

    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_0:
                final QuestionTitle questionTitle = (QuestionTitle) item;
                // Row text is the question's pos in parentheses followed by its title, for example
                // "(3)…".
                helper.setText(R.id.tv_title, "(" + questionTitle.getTitle().pos + ")" + questionTitle.getTitle().title);
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at click time, not bind time, because expanding or
                        // collapsing other rows shifts positions.
                        int pos = helper.getLayoutPosition();
                        if (questionTitle.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });

                break;
            case TYPE_LEVEL_1:
                List<Answer> answers = ((QuestionContent) item).getContent();
                RecyclerView rvAnswer = helper.getView(R.id.rv_answer);
                rvAnswer.setLayoutManager(new LinearLayoutManager(mContext));
                // A new nested adapter is built on every bind; the checked state lives on the
                // Answer objects, so it survives rebinding.
                final AnswerAdapter answerAdapter = new AnswerAdapter(R.layout.item_answer);

                rvAnswer.setAdapter(answerAdapter);
                answerAdapter.setNewData(answers);
                answerAdapter.setOnItemCheckedListener(new AnswerAdapter.OnItemCheckedListener() {
                    @Override
                    public void onItemChecked(Answer answer) {   //一个选项被选中后，要把其他一并调整
                        for (Answer answerOne : answerAdapter.getData()) {
                            // Options are matched by pos rather than by object identity.
                            if (answerOne.pos == answer.pos) {
                                map.put(answer.serial_number, answer);
                                answerOne.checked = true;
                            } else {
                                answerOne.checked = false;
                            }
                        }
                        answerAdapter.notifyDataSetChanged();
                        // With each expanded title followed by its content row, a content row at 1
                        // expands the title at 2, whose content appears at 3; that is the position
                        // passed to change.
                        expand(helper.getLayoutPosition() + 1);

                        onChangeListener.change(helper.getLayoutPosition() + 2);


                    }

                });
                break;
        }
    }

    public HashMap<String, Answer> getAnswer() {
        return map;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public interface OnChangeListener {
        void change(int pos);
    }
}
