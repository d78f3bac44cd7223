package com.milefen.gaming.toolbox;

/**
 * An order: the URL-pay fields (orderId, payType, signUrl), the query fields (status 1 paid, 0 not
 * settled, other failed; itemName, fee) and the WeChat pay request fields of a native order.
 */
public class OrderInfo {
    private String orderId;
    private String payType;
    private String signUrl;
    private int status;
    private String itemName;
    private Integer fee;
    private String recordId;
    private String appId;
    private String partnerId;
    private String prepayId;
    private String packageValue;
    private String nonceStr;
    private String timeStamp;
    private String sign;

    public String getOrderId() { return orderId; }
    public String getPayType() { return payType; }
    public String getSignUrl() { return signUrl; }
    public int getStatus() { return status; }
    public String getItemName() { return itemName; }
    public Integer getFee() { return fee; }
    public String getRecordId() { return recordId; }
    public String getAppId() { return appId; }
    public String getPartnerId() { return partnerId; }
    public String getPrepayId() { return prepayId; }
    public String getPackageValue() { return packageValue; }
    public String getNonceStr() { return nonceStr; }
    public String getTimeStamp() { return timeStamp; }
    public String getSign() { return sign; }
}
