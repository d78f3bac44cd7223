/*
 * Generic reply envelope that Gson fills from the backend's JSON; check code before reading data.
 */
package com.milefen.gaming.toolbox;

/**
 * The backend's reply: code 0 is success, with its data.
 */
public class ApiResult<T> {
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

    /**
     * An unchecked cast; use it only on a result parsed with OrderInfo as its data type.
     */
    public OrderInfo getOrderInfo() {
        return (OrderInfo) data;
    }

    @Override
    public String toString() {
        return "ApiResult{code=" + code + ", msg=" + msg + ", data=" + data + "}";
    }
}
