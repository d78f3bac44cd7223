package com.telderix.jdcjcgwzniu.net.bean;

// Synthetic class
public class CashRecordListBean_$$ExternalSynthetic0 {
}
