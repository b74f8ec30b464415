package com.baidu.live.rename;

/**
 * What the live SDK does with the host's answer to a user-info edit (TbLiveSdk.setEditUserInfoCallback
 * makes it EditUserInfoManager's host callback).
 */
public interface ISdkEditUserInfoCallback extends EditUserInfoManager.HostEditUserInfoResponseCallback {
}
