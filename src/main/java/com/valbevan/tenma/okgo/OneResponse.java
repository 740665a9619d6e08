/*
 * Holds a server reply whose data is a single object of type T, along with the code and message;
 * toString labels data as result.
 */
package com.valbevan.tenma.okgo;

/**
 * 服务器统一的数据结构
 */
public class OneResponse<T> {

    /**
     * This is the single-object form of LzyResponse.
     */
    public int code;
    public String message;
    public T data;

    @Override
    public String toString() {
        return "OneResponse{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", result=" + data +
                '}';
    }
}
