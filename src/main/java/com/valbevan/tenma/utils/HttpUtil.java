/*
 * Checks a phone number, an email address and a password against regular expressions that must
 * match the whole string.
 */
package com.valbevan.tenma.utils;

public class HttpUtil {

    /**
     * 11位大陆手机号
     */
    public static boolean isMobileNUM(String mobiles) {
        // String.matches needs the whole input to match; a null argument throws
        // NullPointerException.
        return mobiles.matches("1[3-9]\\d{9}");
    }

    public static boolean isEmail(String email) {
        return email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    /**
     * 密码仅限字母或数字
     */
    public static boolean isPassword(String password) {
        return password.matches("[A-Za-z0-9]+");
    }
}
