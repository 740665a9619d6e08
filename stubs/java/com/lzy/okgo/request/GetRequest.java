/** Stand-in for the OkGo 2.x HTTP client (not served by any registry): GET with params on the query string. */
package com.lzy.okgo.request;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest<T> extends BaseRequest<T, GetRequest<T>> {
    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder newRequestBuilder() {
        HttpUrl parsed = HttpUrl.get(url);
        HttpUrl.Builder b = parsed.newBuilder();
        for (String[] p : params) b.addQueryParameter(p[0], p[1]);
        return new Request.Builder().url(b.build()).get();
    }
}
