/*
 * Names the kinds of event passed to YolooEvents.sendInnerEvent.
 */
package com.milefen.gaming.events;

public class InnerEvent {
    public enum EventType {
        StartPay,
        CompletePay,
        SendIapReward,
        showProductView
    }
}
