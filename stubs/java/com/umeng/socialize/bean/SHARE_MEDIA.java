/** Stand-in for the Umeng share SDK (a share service, plain stand-in): share platforms. */
package com.umeng.socialize.bean;

/**
 * Four platforms only; the Umeng enum has many more.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
