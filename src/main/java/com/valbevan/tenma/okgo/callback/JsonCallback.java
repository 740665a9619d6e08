/*
 * Turns an OkGo HTTP response into a parsed server envelope. It returns the envelope only when its
 * code is the agreed success value and throws otherwise, so a failure ends the request with an
 * error instead of a result.
 */
package com.valbevan.tenma.okgo.callback;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.request.BaseRequest;
import com.valbevan.tenma.okgo.LzyResponse;
import com.valbevan.tenma.utils.LogUtils;
import com.valbevan.tenma.utils.WebApiUtils;

import okhttp3.Response;

/**
 * 自定义的服务器响应数据拦截
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    public JsonCallback() {
    }

    @Override
    public void onBefore(BaseRequest request) {
        super.onBefore(request);
    }




    @Override
    public T convertSuccess(Response response) throws Exception {

        LogUtils.e("response.toString():" + response.toString());
        // The body can be read only once, so it is kept as a string for both logging and parsing.
        String jsonStr = response.body().string();

        if (response.isSuccessful()) {
            LogUtils.e("打印数据：" + jsonStr);
        }
        // Parsing does not check isSuccessful. An error body that is not in this format makes Gson
        // fail, and an empty body is refused below.
        LzyResponse<Object> lzyResponse = WebApiUtils.getGson().fromJson(jsonStr, new TypeToken<LzyResponse<Object>>() {
        }.getType());
        if (lzyResponse == null) {
            throw new IllegalStateException("服务器返回数据为空");
        }
        LogUtils.e("lzyResponse.result.toString():" + String.valueOf(lzyResponse.data));
        response.close();
        // Parsing as LzyResponse<Object> leaves data as Gson's generic maps, lists and primitives.
        // Because the return below is an unchecked cast, T has to be an LzyResponse type, or
        // callers fail when they use the result.
        int code = lzyResponse.code;

        //服务器约定10200表示成功，其余表示失败
        if (code == 10200) {
            //noinspection unchecked
            return (T) lzyResponse;
        } else if (code == 104) {
            throw new IllegalStateException("用户授权信息无效");
        } else if (code == 105) {
            throw new IllegalStateException("用户收取信息已过期");
        } else if (code == 106) {
            throw new IllegalStateException("用户账户被禁用");
        } else if (code == 300) {
            throw new IllegalStateException("其他乱七八糟的等");
        } else {
            // Any unlisted code ends here, and the exception text carries the code and the
            // server's message.
            throw new IllegalStateException("错误代码：" + code + "，错误信息：" + lzyResponse.message);
        }



    }
}
