/*
 * Base for fragments. It keeps the attached context, calls initPresenter before initView while the
 * view is created, and calls lazyload after the view exists, once the host activity is created.
 * Subclasses also supply hooks for showing progress and errors.
 */
package com.common.mvpbase;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    protected View view;
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext is set at attach, so it is available from initView onward.
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The presenter is made first so that initView can use it.
        initPresenter();
        return initView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        lazyload();
    }

    public abstract View initView(LayoutInflater infaliter, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    protected abstract void lazyload();

    public abstract void initPresenter();

    public abstract void showProgress();

    public abstract void hideProgress();

    public abstract void errorMsg(String msg);
}
