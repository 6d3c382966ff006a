package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's UiError: why a sign-in failed.
 */
public class UiError {
    public String errorMessage;
}
