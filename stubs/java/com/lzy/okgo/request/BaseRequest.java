/** Stand-in for the OkGo 2.x HTTP client (not served by any registry): common request builder and executor. */
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class BaseRequest<T, R extends BaseRequest> {
    protected final String url;
    protected Object tag;
    protected final List<String[]> headers = new ArrayList<String[]>();
    protected final List<String[]> params = new ArrayList<String[]>();

    protected BaseRequest(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R headers(String key, String value) {
        if (key != null && value != null) headers.add(new String[]{key, value});
        return (R) this;
    }

    public R params(String key, String value) {
        if (key != null) params.add(new String[]{key, value == null ? "" : value});
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    /** Builds the okhttp request: subclasses set url and method. */
    protected abstract Request.Builder newRequestBuilder();

    // No cache lookup, retry or onAfter call happens here, while the real OkGo execute runs these
    // around the network call.
    public void execute(final AbsCallback<T> callback) {
        callback.onBefore(this);
        Request request;
        try {
            Request.Builder builder = newRequestBuilder();
            for (String[] h : headers) builder.addHeader(h[0], h[1]);
            if (tag != null) builder.tag(tag);
            request = builder.build();
        } catch (IllegalArgumentException e) {
            postError(callback, null, null, e);
            return;
        }
        OkGo.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(callback, call, null, e);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    postError(callback, call, response,
                            new IllegalStateException("HTTP error code: " + response.code()));
                    return;
                }
                final T data;
                try {
                    data = callback.convertSuccess(response);
                } catch (Exception e) {
                    response.close();
                    postError(callback, call, response, e);
                    return;
                }
                OkGo.getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(data, call, response);
                    }
                });
            }
        });
    }

    private static <T> void postError(final AbsCallback<T> callback, final Call call,
                                      final Response response, final Exception e) {
        OkGo.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
            }
        });
    }
}
