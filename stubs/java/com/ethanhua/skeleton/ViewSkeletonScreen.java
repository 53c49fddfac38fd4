// Stand-in for Skeleton (ethanhua) ViewSkeletonScreen: puts a placeholder layout in a view's place until hide() puts the view back.
package com.ethanhua.skeleton;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

public class ViewSkeletonScreen {

    private final View actualView;
    private final int layoutResId;
    private final boolean shimmer;
    private View skeletonView;

    private ViewSkeletonScreen(Builder builder) {
        actualView = builder.view;
        layoutResId = builder.layoutResId;
        shimmer = builder.shimmer;
    }

    public void show() {
        ViewGroup parent = (ViewGroup) actualView.getParent();
        if (parent == null || skeletonView != null) {
            return;
        }
        skeletonView = LayoutInflater.from(actualView.getContext()).inflate(layoutResId, parent, false);
        int index = parent.indexOfChild(actualView);
        parent.removeView(actualView);
        parent.addView(skeletonView, index, actualView.getLayoutParams());
        if (shimmer) {
            // Shimmer here only fades the placeholder's alpha back and forth, whereas the Skeleton
            // library wraps the placeholder in a ShimmerLayout that sweeps a highlight across it.
            Skeleton.pulse(skeletonView);
        }
    }

    public void hide() {
        if (skeletonView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) skeletonView.getParent();
        if (parent != null) {
            skeletonView.clearAnimation();
            int index = parent.indexOfChild(skeletonView);
            parent.removeView(skeletonView);
            parent.addView(actualView, index);
        }
        skeletonView = null;
    }

    public static class Builder {
        private final View view;
        private boolean shimmer = true;
        private int layoutResId;

        public Builder(View view) {
            this.view = view;
        }

        public Builder shimmer(boolean shimmer) {
            this.shimmer = shimmer;
            return this;
        }

        public Builder load(@LayoutRes int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public ViewSkeletonScreen show() {
            ViewSkeletonScreen screen = new ViewSkeletonScreen(this);
            screen.show();
            return screen;
        }
    }
}
