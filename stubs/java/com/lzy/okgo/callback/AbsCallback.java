/** Stand-in for the OkGo 2.x HTTP client (not served by any registry): base callback. */
package com.lzy.okgo.callback;

import com.lzy.okgo.request.BaseRequest;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Has no onAfter hook, unlike the OkGo 2.x callback.
 */
public abstract class AbsCallback<T> {
    @SuppressWarnings("rawtypes")
    public void onBefore(BaseRequest request) {
    }

    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
    }
}
