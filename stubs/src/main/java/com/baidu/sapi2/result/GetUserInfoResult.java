package com.baidu.sapi2.result;

/** Stand-in for the passport login SDK: the signed-in user's details. */
public class GetUserInfoResult {
    public String uid;
    public String username;
    public String portrait;
    public String secureMobile;
    public String secureEmail;
}
