package com.valbevan.tenma.okgo;

/**
 * 服务器统一的数据结构
 */
public class OneResponse<T> {

    /**
     * This is the single-object form of LzyResponse. Its toString also prints the LzyResponse
     * name.
     */
    public int code;
    public String message;
    public T data;

    @Override
    public String toString() {
        return "LzyResponse{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", result=" + data +
                '}';
    }
}
