/*
 * Tests JsonCallback.convertSuccess on canned HTTP 200 JSON replies. Code 10200 yields a parsed
 * LzyResponse with code, message and a one-element data list. Codes 104, 105, 106, 300 and 500
 * each throw IllegalStateException with a fixed message, and the message for 500 includes the code
 * and the server text.
 */
package com.valbevan.tenma.okgo.callback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.valbevan.tenma.okgo.LzyResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class JsonCallbackTest {
    /**
     * Anonymous subclass with an empty onSuccess, since only convertSuccess is called.
     */
    private final JsonCallback<LzyResponse<Object>> callback = new JsonCallback<LzyResponse<Object>>() {
        @Override
        public void onSuccess(LzyResponse<Object> o, Call call, Response response) {
        }
    };

    private Response answer(int code, String message) {
        // The message is spliced in without escaping, so callers pass text with no quotes.
        String json = "{\"code\":" + code + ",\"message\":\"" + message + "\",\"data\":[{\"id\":7}]}";
        // The HTTP status is always 200, so each outcome depends only on the JSON code field.
        return new Response.Builder().request(new Request.Builder().url("http://localhost/api").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.get("application/json"), json)).build();
    }

    private void assertThrows(int code, String expected) {
        try {
            callback.convertSuccess(answer(code, "坏了"));
            fail("no exception for " + code);
        } catch (Exception e) {
            // Compares the exact class, so a subclass of IllegalStateException would fail the
            // test.
            assertEquals(IllegalStateException.class, e.getClass());
            assertEquals(expected, e.getMessage());
        }
    }

    @Test
    public void convertsSuccessAndThrowsPerCode() throws Exception {
        LzyResponse<Object> ok = callback.convertSuccess(answer(10200, "成功"));
        assertEquals(10200, ok.code);
        assertEquals("成功", ok.message);
        assertEquals(1, ok.data.size());
        assertThrows(104, "用户授权信息无效");
        assertThrows(105, "用户收取信息已过期");
        assertThrows(106, "用户账户被禁用");
        assertThrows(300, "其他乱七八糟的等");
        // For 500, the expected text embeds both the code and the message sent in the reply.
        assertThrows(500, "错误代码：500，错误信息：坏了");
    }
}
