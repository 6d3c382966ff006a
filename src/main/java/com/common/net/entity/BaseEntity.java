package com.common.net.entity;

import java.io.File;
import java.util.Map;

import rx.Subscriber;
import rx.functions.Func1;

/**
 * One request: its params, the subscriber that receives the answer, and the map from the envelope
 * to its data (an error code fails the request with the server's msg).
 */
public abstract class BaseEntity<T> implements Func1<HttpResult<T>, T> {

    public abstract Map<String, String> getParams();

    public abstract Subscriber getSubscirber();

    /**
     * Null means this request has no file to upload.
     */
    public File getFile() {
        return null;
    }

    @Override
    public T call(HttpResult<T> httpResult) {
        // Any code other than 0, negative included, throws; the exception's message is the
        // server's msg.
        if (httpResult.code != 0) {
            throw new RuntimeException(httpResult.msg);
        }
        return httpResult.data;
    }
}
