/*
 * Builds the server endpoint URLs once, when the class loads, from the union.api system property.
 */
package com.valbevan.tenma.utils;

/**
 * 接口地址，服务器地址取自系统属性 union.api
 */
public class WebApi {

    /**
     * Read a single time into static fields, so union.api has to be set before WebApi is first
     * used; otherwise the localhost default applies. The value must end in a slash because paths
     * are appended directly.
     */
    public static final String BASE_URL = System.getProperty("union.api", "http://localhost:8080/");

    public static final String FIRST_GET_MEMBER = BASE_URL + "first/getMember";
    public static final String FIRST_GET_AMOUNT_NEW = BASE_URL + "first/getAmountNew";
    public static final String USER_OPER_LOG_OUT = BASE_URL + "user/operLogOut";
    public static final String VERSION_UPDATE = BASE_URL + "version/update";
    public static final String LOGIN_COM_LOGIN = BASE_URL + "login/comLogin";
    public static final String LOGIN_PHONE_LOGIN = BASE_URL + "login/phoneLogin";
    public static final String LOGIN_SEND_SMS = BASE_URL + "login/sendSMS";
    public static final String LOGIN_GET_PWD = BASE_URL + "login/getPwd";
    public static final String GET_PSW_SEND_SMS = BASE_URL + "login/getPwdSendSMS";
}
