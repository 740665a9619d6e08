/*
 * Shared helpers: one Gson instance, whole-number and two-decimal formats, readers for the code
 * and message fields of a reply, and Universal Image Loader options.
 */
package com.valbevan.tenma.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.valbevan.union.R;

import java.text.DecimalFormat;

public class WebApiUtils {

    private static final Gson gson = new Gson();

    /**
     * 整数计数
     */
    public static final DecimalFormat decimalFormat = new DecimalFormat("0");
    /**
     * 金额，两位小数
     */
    public static final DecimalFormat decimalFormat1 = new DecimalFormat("0.00");

    public static Gson getGson() {
        return gson;
    }

    public static int getCode(String json) {
        // Throws if the text is not a JSON object, or if it has no code field, because get then
        // returns null.
        return JsonParser.parseString(json).getAsJsonObject().get("code").getAsInt();
    }

    public static String getMessage(String json) {
        return JsonParser.parseString(json).getAsJsonObject().get("message").getAsString();
    }

    /**
     * 普通图片的加载配置
     */
    public static DisplayImageOptions getLoadImg() {
        return getImageOptions(R.mipmap.img_loading);
    }

    /**
     * 用户头像的加载配置
     */
    public static DisplayImageOptions getUserImg() {
        return getImageOptions(R.mipmap.img_user);
    }

    private static DisplayImageOptions getImageOptions(int placeholder) {
        // One placeholder serves for loading, for an empty URI and for failure, and images are
        // cached in memory and on disk.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
