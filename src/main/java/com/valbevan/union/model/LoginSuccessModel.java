/*
 * Getter-only holder for a login result's token and isValidate strings.
 */
package com.valbevan.union.model;

/**
 * 登录成功
 */
public class LoginSuccessModel {

    private String token;
    private String isValidate;

    public String getToken() {
        return token;
    }

    public String getIsValidate() {
        return isValidate;
    }
}
