/*
 * Keeps the view it drives, passed in at construction, for subclasses to use.
 */
package com.common.mvpbase;

public class BasePresenter<V> {
    protected V mView;

    public BasePresenter(V mView) {
        this.mView = mView;
    }
}
