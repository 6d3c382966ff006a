package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's IUiListener (no registry serves the QQ SDK): the answer of a sign-in.
 */
public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
