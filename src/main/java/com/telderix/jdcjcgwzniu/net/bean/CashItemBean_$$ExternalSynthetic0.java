package com.telderix.jdcjcgwzniu.net.bean;

// Synthetic class
public class CashItemBean_$$ExternalSynthetic0 {
}
