/*
 * Request entity built from a progress subscriber and loosely typed params. getParams turns each
 * value into its string form and puts the results on a new map on every call.
 */
package com.common.net.entity;

import com.common.net.subscribers.ProgressSubscriber;

import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;

public class SubjectPost<T> extends BaseEntity<T> {
    private ProgressSubscriber subscriber;
    private Map<String, Object> params;

    public SubjectPost(ProgressSubscriber subscriber, Map<String, Object> params) {
        this.subscriber = subscriber;
        this.params = params;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // String.valueOf turns 5 into "5" and a null value into "null".
            map.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return map;
    }

    @Override
    public Subscriber getSubscirber() {
        return subscriber;
    }
}
