/** Stand-in for the Umeng share SDK (a share service, plain stand-in): image reference. */
package com.umeng.socialize.media;

import android.content.Context;

/**
 * The context is ignored and nothing is compressed, unlike Umeng.
 */
public class UMImage {
    public enum CompressStyle { SCALE, QUALITY }

    public CompressStyle compressStyle = CompressStyle.SCALE;
    private final String imageUrl;

    public UMImage(Context context, String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
