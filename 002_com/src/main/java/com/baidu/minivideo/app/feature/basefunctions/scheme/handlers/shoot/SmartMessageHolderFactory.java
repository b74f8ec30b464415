/*
 * Plain holder whose nested BuyTBeanParams has public mutable fields that the caller fills in;
 * nothing here checks them.
 */
package com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.shoot;

/**
 * Holds what the T-bean purchase page is opened with (LiveBridge.enterBuyTBean).
 */
public class SmartMessageHolderFactory {

    public static class BuyTBeanParams {
        /** Name of the caller's callback (empty: none). */
        public String callback;
        public boolean isTranslucent;
        /** Where the purchase was started. */
        public String from;
    }
}
