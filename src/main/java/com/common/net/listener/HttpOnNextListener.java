/*
 * Receives one request's start, data, failure and completion, as ProgressSubscriber forwards them.
 */
package com.common.net.listener;

public interface HttpOnNextListener<T> {

    void onStart();

    void onNext(T t);

    void onFail(Object error);

    void onComplete();
}
