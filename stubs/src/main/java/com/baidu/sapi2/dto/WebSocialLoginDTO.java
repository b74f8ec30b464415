package com.baidu.sapi2.dto;

import android.content.Context;

import com.baidu.sapi2.utils.enums.SocialType;

/** Stand-in for the passport login SDK: a third-party sign-in request. */
public class WebSocialLoginDTO {
    public SocialType socialType;
    public Context context;
}
