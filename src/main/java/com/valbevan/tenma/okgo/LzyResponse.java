/*
 * Holds a server reply with a status code, a message and a list payload; toString prints the list
 * under the label result.
 */
package com.valbevan.tenma.okgo;

import java.util.ArrayList;

/**
 * 服务器统一的数据结构
 */
public class LzyResponse<T> {

    public int code;
    public String message;
    public ArrayList<T> data;

    @Override
    public String toString() {
        return "LzyResponse{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", result=" + data +
                '}';
    }
}
