package com.soldelio.networkutils.base;

/**
 * Common shape of the JSON answers of the base API: a status code, a message and the payload in
 * "data" (parsed by Gson into the subclass's type argument).
 */
public class JSonBaseResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{code=" + code + ", msg=" + msg + ", data=" + data + "}";
    }
}
