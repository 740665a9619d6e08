/** Stand-in for the OkGo 2.x HTTP client (not served by any registry): POST with params as a UTF-8 form body. */
package com.lzy.okgo.request;

import java.nio.charset.Charset;

import okhttp3.FormBody;
import okhttp3.Request;

public class PostRequest<T> extends BaseRequest<T, PostRequest<T>> {
    public PostRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder newRequestBuilder() {
        FormBody.Builder form = new FormBody.Builder(Charset.forName("UTF-8"));
        for (String[] p : params) form.add(p[0], p[1]);
        return new Request.Builder().url(url).post(form.build());
    }
}
