/*
 * Wraps one Title as a top-level list row and collects its QuestionContent child through
 * AbstractExpandableItem.
 */
package com.briverex.patient.ui.healthevaluate;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A question row; its answers open under it as one QuestionContent.
 */
public class QuestionTitle extends AbstractExpandableItem<QuestionContent> implements MultiItemEntity {

    private final Title title;

    public QuestionTitle(Title title) {
        this.title = title;
    }

    public Title getTitle() {
        return title;
    }

    @Override
    public int getItemType() {
        return QuestionAdapter.TYPE_LEVEL_0;
    }

    /**
     * The view-type constant also serves as the level, so the row sits at level TYPE_LEVEL_0.
     */
    @Override
    public int getLevel() {
        return QuestionAdapter.TYPE_LEVEL_0;
    }
}
