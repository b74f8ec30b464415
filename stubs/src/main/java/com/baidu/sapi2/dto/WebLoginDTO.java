package com.baidu.sapi2.dto;

/** Stand-in for the passport login SDK: what the login page opens on. */
public class WebLoginDTO {
    public String loginType;
}
