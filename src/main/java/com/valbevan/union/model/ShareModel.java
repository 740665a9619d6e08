/*
 * Carries what a share shows: page URL, image, title and body text. They are set once in the
 * constructor and only read afterwards, as ZmWebViewActivity does when sharing a page.
 */
package com.valbevan.union.model;

/**
 * 分享内容
 */
public class ShareModel {

    private String url;
    private String img;
    private String title;
    private String contents;

    public ShareModel(String url, String img, String title, String contents) {
        this.url = url;
        this.img = img;
        this.title = title;
        this.contents = contents;
    }

    public String getUrl() {
        return url;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getContents() {
        return contents;
    }
}
