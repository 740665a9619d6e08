/*
 * Getter-only holder of five strings for a member entry: title, image, intro, link URL and
 * isValidate. With no constructor or setters, the fields are filled by writing them directly.
 */
package com.valbevan.union.model;

/**
 * 首页侧栏的会员信息：用户、提现账户、实名认证
 */
public class MemberModel {

    private String title;
    private String img;
    private String intro;
    private String url;
    private String isValidate;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getIntro() {
        return intro;
    }

    public String getUrl() {
        return url;
    }

    public String getIsValidate() {
        return isValidate;
    }
}
