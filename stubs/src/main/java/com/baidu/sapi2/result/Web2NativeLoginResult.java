package com.baidu.sapi2.result;

/** Stand-in for the passport login SDK: the result of turning a web login into a session. */
public class Web2NativeLoginResult {
}
