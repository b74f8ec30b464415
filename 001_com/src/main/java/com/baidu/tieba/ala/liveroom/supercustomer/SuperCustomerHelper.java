/*
 * Lazily creates a single shared instance whose public AlaSuperCustomerInfo field any caller can
 * read or change. It also names three method strings as constants.
 */
package com.baidu.tieba.ala.liveroom.supercustomer;

import com.baidu.live.data.AlaSuperCustomerInfo;

public class SuperCustomerHelper {
    public static final String METHOD_CHARGE_SUC = "chargeSuc";
    public static final String METHOD_CONSUME_SUC = "consumeSuc";
    public static final String METHOD_REFRESH_INFO = "refreshInfo";
    private static volatile SuperCustomerHelper mInstance;
    public AlaSuperCustomerInfo alaSuperCustomerInfo = new AlaSuperCustomerInfo();

    private SuperCustomerHelper() {
    }

    /**
     * Double-checked locking: the volatile field and the second null check inside the lock keep
     * two threads from each creating an instance.
     */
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
}
