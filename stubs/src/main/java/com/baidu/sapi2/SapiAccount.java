package com.baidu.sapi2;

/**
 * Stand-in for the passport login SDK (a sign-in service, not part of the project): the signed-in
 * account that the SDK keeps as its session.
 */
public class SapiAccount {
    public String uid;
    public String bduss;
    public String displayname;
    public String portrait = "";
    public String phone = "";
    public String email = "";
}
