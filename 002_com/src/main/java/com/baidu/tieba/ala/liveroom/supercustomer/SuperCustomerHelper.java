/*
 * Holds one process-wide AlaSuperCustomerInfo in a singleton created lazily through double-checked
 * locking on a volatile field, so every caller gets the same instance. The info field is public
 * and mutable, so all readers share whatever was last assigned. The three strings keep method
 * names as constants.
 */
package com.baidu.tieba.ala.liveroom.supercustomer;

import com.baidu.live.data.AlaSuperCustomerInfo;

public class SuperCustomerHelper {
    public static final String METHOD_CHARGE_SUC = "chargeSuc";
    public static final String METHOD_CONSUME_SUC = "consumeSuc";
    public static final String METHOD_REFRESH_INFO = "refreshInfo";
    private static volatile SuperCustomerHelper mInstance;
    public AlaSuperCustomerInfo alaSuperCustomerInfo = new AlaSuperCustomerInfo();

    public static SuperCustomerHelper getInstance() {
        if (mInstance == null) {
            synchronized (SuperCustomerHelper.class) {
                if (mInstance == null) {
                    mInstance = new SuperCustomerHelper();
                }
            }
        }
        return mInstance;
    }

    private SuperCustomerHelper() {
    }
}
