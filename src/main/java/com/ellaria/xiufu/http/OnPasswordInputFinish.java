/*
 * Three no-argument callbacks: inputFinish, forgetPwd and outfo.
 */
package com.ellaria.xiufu.http;

public interface OnPasswordInputFinish {

    void inputFinish();
    void forgetPwd();
    void outfo();
}
