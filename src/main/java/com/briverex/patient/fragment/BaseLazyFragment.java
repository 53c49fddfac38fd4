package com.briverex.patient.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Page of a ViewPager that loads only once it is both built and in sight: initPrepare() runs when
 * the view is built, lazyLoad() each time the page comes into sight (initData() the first time),
 * onInvisible() when it leaves sight.
 */
public abstract class BaseLazyFragment extends Fragment {

    protected Context mContext;

    private boolean isPrepared;
    private boolean isFirstLoad = true;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isPrepared = true;
        initPrepare();
        if (getUserVisibleHint()) {
            lazyLoad();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isPrepared) {
            return;
        }
        if (isVisibleToUser) {
            lazyLoad();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isPrepared = false;
        isFirstLoad = true;
    }

    /**
     * Called with the view built and the page in sight.
     */
    protected void lazyLoad() {
        if (isFirstLoad) {
            isFirstLoad = false;
            initData();
        }
    }

    protected abstract void initPrepare();

    protected abstract void onInvisible();

    protected abstract void initData();

    protected abstract View initView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);
}
