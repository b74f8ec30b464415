package com.baidu.livesdk.api.account;

/**
 * Stand-in for the outside live SDK's account details (the SDK is not served by any registry): the
 * signed-in user that the host hands the plug-in.
 */
public class AccountBean {
    private String mUid;
    private String mBduss;
    private String mDisplayname;
    private String mProtrait;
    private String mPhone;
    private String mEmail;

    public void setUid(String uid) {
        mUid = uid;
    }

    public void setBduss(String bduss) {
        mBduss = bduss;
    }

    public void setDisplayname(String displayname) {
        mDisplayname = displayname;
    }

    public void setProtrait(String protrait) {
        mProtrait = protrait;
    }

    public void setPhone(String phone) {
        mPhone = phone;
    }

    public void setEmail(String email) {
        mEmail = email;
    }
}
