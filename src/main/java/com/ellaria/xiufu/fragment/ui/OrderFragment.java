/*
 * Inflates the `fragment_order` layout and returns it. Every other hook that BaseFragment requires
 * (lazy loading, progress, presenter setup, error messages) is left empty.
 */
package com.ellaria.xiufu.fragment.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.mvpbase.BaseFragment;
import com.ellaria.xiufu.R;

public class OrderFragment extends BaseFragment {
    @Override
    public View initView(LayoutInflater infaliter, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, and the result is kept in the inherited `view`
        // field.
        view = infaliter.inflate(R.layout.fragment_order, null);
        return view;
    }

    @Override
    protected void lazyload() {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void errorMsg(String msg) {

    }
}
