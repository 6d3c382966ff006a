/*
 * Rebuilds any request whose body is a form so the body ends with platform=android. Requests with
 * any other body, or none, go to the chain unchanged, and an existing platform pair is kept
 * alongside the new one.
 */
package com.ellaria.xiufu.http;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the parameters every request carries to its form body.
 */
public class CommonParamInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if (request.body() instanceof FormBody) {
            FormBody body = (FormBody) request.body();
            FormBody.Builder builder = new FormBody.Builder();
            // Copies each pair with addEncoded so names and values that are already
            // percent-encoded are not encoded a second time.
            for (int i = 0; i < body.size(); i++) {
                builder.addEncoded(body.encodedName(i), body.encodedValue(i));
            }
            builder.add("platform", "android");
            request = request.newBuilder().post(builder.build()).build();
        }
        return chain.proceed(request);
    }
}
