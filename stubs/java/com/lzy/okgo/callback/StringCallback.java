/** Stand-in for the OkGo 2.x HTTP client (not served by any registry): callback delivering the body as a String. */
package com.lzy.okgo.callback;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class StringCallback extends AbsCallback<String> {
    @Override
    public String convertSuccess(Response response) throws Exception {
        ResponseBody body = response.body();
        if (body == null) return "";
        try {
            return body.string();
        } finally {
            body.close();
        }
    }
}
