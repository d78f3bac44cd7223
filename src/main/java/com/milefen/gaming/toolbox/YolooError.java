package com.milefen.gaming.toolbox;

/**
 * The SDK's own failure kinds, each holding the text that YolooException uses as its message.
 */
public enum YolooError {
    NO_MISS_ORDER("没有未完成的订单"),
    WECHAT_NOT_INSTALLED("未检测到微信，请先安装微信"),
    WECHAT_OPEN_FAILED("打开微信失败");

    private final String message;

    YolooError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
