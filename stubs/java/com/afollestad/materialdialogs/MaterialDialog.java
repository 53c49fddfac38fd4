// Stand-in for material-dialogs 0.9 MaterialDialog: an androidx AlertDialog with a styled title, a list (single-choice items or a given adapter) and a positive button.
package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Builds the dialog's view in code: an optional title, a RecyclerView holding either the caller's
 * adapter or radio-button rows for the items, and an optional positive button. With a positive
 * button, the single-choice callback hears the checked row when the button is pressed; without
 * one, it hears each tap at once, and autoDismiss then closes the dialog. Unlike material-dialogs,
 * the boolean the callback returns is ignored, so it cannot refuse a choice. The title and widget
 * colours also default to fixed black and teal rather than to the theme's colours.
 */
public class MaterialDialog extends AlertDialog {

    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    private final Builder builder;
    private final RecyclerView recyclerView;
    private int selectedIndex;
    private View selectedView;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        this.selectedIndex = builder.selectedIndex;
        Context context = builder.context;
        int pad = dp(context, 20);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, dp(context, 8));

        if (builder.title != null) {
            TextView title = new TextView(context);
            title.setText(builder.title);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            title.setTextColor(builder.titleColor);
            title.setGravity(builder.titleGravity.getGravityInt());
            title.setPadding(0, 0, 0, dp(context, 12));
            root.addView(title, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        recyclerView = new RecyclerView(context);
        if (builder.adapter != null) {
            recyclerView.setLayoutManager(builder.layoutManager != null
                    ? builder.layoutManager : new LinearLayoutManager(context));
            recyclerView.setAdapter(builder.adapter);
        } else if (builder.items != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(new ChoiceAdapter());
        }
        root.addView(recyclerView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        if (builder.positiveText != null) {
            Button positive = new Button(context, null, android.R.attr.borderlessButtonStyle);
            positive.setText(builder.positiveText);
            positive.setTextColor(builder.widgetColor);
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPositive();
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.END;
            root.addView(positive, lp);
        }
        setView(root);
    }

    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /** The positive button hands the chosen item (or -1 and null) to the single-choice callback. */
    private void onPositive() {
        if (builder.singleChoiceCallback != null) {
            CharSequence text = selectedIndex >= 0 && selectedIndex < builder.items.length
                    ? builder.items[selectedIndex] : null;
            builder.singleChoiceCallback.onSelection(this, selectedView, selectedIndex, text);
        }
        if (builder.autoDismiss) {
            dismiss();
        }
    }

    /** Tapping an item checks it; without a positive button the callback hears of it at once. */
    private void onItemChosen(View itemView, int which) {
        selectedIndex = which;
        selectedView = itemView;
        recyclerView.getAdapter().notifyDataSetChanged();
        if (builder.positiveText == null) {
            if (builder.singleChoiceCallback != null) {
                builder.singleChoiceCallback.onSelection(this, itemView, which, builder.items[which]);
            }
            if (builder.autoDismiss) {
                dismiss();
            }
        }
    }

    private class ChoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RadioButton radio = new RadioButton(parent.getContext());
            radio.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            radio.setPadding(0, dp(parent.getContext(), 10), 0, dp(parent.getContext(), 10));
            radio.setButtonTintList(ColorStateList.valueOf(builder.widgetColor));
            radio.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(radio) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            RadioButton radio = (RadioButton) holder.itemView;
            radio.setText(builder.items[position]);
            radio.setChecked(position == selectedIndex);
            radio.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int which = holder.getAdapterPosition();
                    if (which != RecyclerView.NO_POSITION) {
                        onItemChosen(v, which);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return builder.items.length;
        }
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private GravityEnum titleGravity = GravityEnum.START;
        private int titleColor = Color.BLACK;
        private CharSequence[] items;
        private boolean autoDismiss = true;
        private int widgetColor = 0xff009688;
        private CharSequence positiveText;
        private int selectedIndex = -1;
        private ListCallbackSingleChoice singleChoiceCallback;
        private RecyclerView.Adapter<?> adapter;
        private RecyclerView.LayoutManager layoutManager;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        public Builder title(@NonNull CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder titleGravity(@NonNull GravityEnum gravity) {
            this.titleGravity = gravity;
            return this;
        }

        public Builder titleColor(int color) {
            this.titleColor = color;
            return this;
        }

        public Builder items(@NonNull CharSequence... items) {
            this.items = items;
            return this;
        }

        /** false: the dialog stays open after a choice until the caller dismisses it. */
        public Builder autoDismiss(boolean dismiss) {
            this.autoDismiss = dismiss;
            return this;
        }

        public Builder widgetColor(int color) {
            this.widgetColor = color;
            return this;
        }

        public Builder positiveText(@NonNull CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, @NonNull ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.singleChoiceCallback = callback;
            return this;
        }

        public Builder adapter(@NonNull RecyclerView.Adapter<?> adapter, RecyclerView.LayoutManager layoutManager) {
            this.adapter = adapter;
            this.layoutManager = layoutManager;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }
    }
}
