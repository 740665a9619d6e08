/*
 * Callbacks from ViewProgressWebView: onShow at progress 100, onNotShow below it.
 */
package com.valbevan.union.view;

/**
 * Desc: 网页加载进度回调
 */
public interface WebViewListener {
    void onNotShow();

    void onShow();
}
