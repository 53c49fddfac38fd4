/*
 * One child row under a QuestionTitle that carries that question's whole Answer list. TYPE_LEVEL_1
 * makes QuestionAdapter treat it as the child view type.
 */
package com.briverex.patient.ui.healthevaluate;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * The answer options of one question.
 */
public class QuestionContent implements MultiItemEntity {

    private final List<Answer> content;

    public QuestionContent(List<Answer> content) {
        this.content = content;
    }

    public List<Answer> getContent() {
        return content;
    }

    @Override
    public int getItemType() {
        return QuestionAdapter.TYPE_LEVEL_1;
    }
}
