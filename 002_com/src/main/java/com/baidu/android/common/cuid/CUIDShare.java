package com.baidu.android.common.cuid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileReader;
import java.security.PublicKey;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import javax.crypto.Cipher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CUIDShare {

    private static final String TAG = "";

    private static final boolean DEBUG = false;

    // CUID锁文件名
    private static final String SELF_CUID_FILE = "libcuid.so";

    // 分享广播meta中的key定义
    private static final String META_KEY_GLAXY_DATA = "galaxy_data";
    private static final String META_KEY_GALAXY_SF = "galaxy_sf";
    // 分享广播的action定义
    private static final String ACTION_GLAXY_CUID = "com.baidu.intent.action.GALAXY";

    private static final String RSA_ALGORITHM = "RSA/ECB/PKCS1Padding";

    private static final String AES_KEY = new String(ShareBase64.decode(new byte[] {})) +
            new String(ShareBase64.decode(new byte[] {}));

    private static class CUIDInfo {
        private static final int VERSION = 2;

        public String deviceId;

        public String imei;

        public int version = 2;

        public static CUIDInfo createFromJson(String jsonStr) {
            if (TextUtils.isEmpty(jsonStr)) {
                return null;
            }

            try {
                JSONObject json = new JSONObject(jsonStr);
                String deviceid = json.getString("deviceid");
                String imei = json.getString("imei");
                int version = json.getInt("");
                if (TextUtils.isEmpty(deviceid) || imei == null) {
                    return null;
                }
                CUIDInfo info = new CUIDInfo();
                info.deviceId = deviceid;
                info.imei = imei;
                info.version = version;
                return info;
            } catch (JSONException e) {
                handleThrowable(e);
                return null;
            }
        }

        public String toPersitString() {
            try {
                JSONObject json = new JSONObject().put("deviceid", deviceId)
                        .put("imei", imei).put("", version);
                return json.toString();
            } catch (JSONException e) {
                handleThrowable(e);
                return null;
            }
        }

        public String getFinalCUID() {
            String imeiStr = imei;
            if (TextUtils.isEmpty(imeiStr)) {
                imeiStr = "0";
            }
            StringBuffer imeiBuffer = new StringBuffer(imeiStr);
            imeiStr = imeiBuffer.reverse().toString();
            return deviceId + "|" + imeiStr;
        }
    }

    private static class CUIDBuddyInfo {
        // 应用自定义的优先级，有多个应用时走优先级高的
        public int priority = 0;
        // 签名
        public boolean sigMatched = false;

        // 是否是当前应用自己
        public boolean isSelf = false;

        public ApplicationInfo appInfo;
    }

    private final Context mContext;

    private static CUIDInfo sCachedCuidInfo = null;

    private PublicKey mPublicKey;

    private CUIDShare(Context context) {
        mContext = context.getApplicationContext();
        initPublicKey();
    }

    public static String getBaiduAppCUID(Context context) {
        CUIDInfo cuidInfo = getOrCreateCUIDInfo(context);
        return cuidInfo != null ? cuidInfo.getFinalCUID() : null;
    }

    private static CUIDInfo getOrCreateCUIDInfo(Context context) {
        if (sCachedCuidInfo == null) {
            synchronized (CUIDInfo.class) {
                if (sCachedCuidInfo == null) {
                    SystemClock.uptimeMillis();

                    CUIDShare share = new CUIDShare(context);
                    sCachedCuidInfo = share.getCUIDInfo();

                    SystemClock.uptimeMillis();
                }
            }
        }
        return sCachedCuidInfo;
    }

    private CUIDInfo getCUIDInfo() {
        String names = "files";
        File filesDir = mContext.getFilesDir();
        if (!names.equals(filesDir.getName())) {
            // this is fetal
            Log.e(TAG, "fetal error:: app files dir name is unexpectedly :: "
                    + filesDir.getAbsolutePath());
            names = filesDir.getName();
        }
        Intent intent = new Intent(ACTION_GLAXY_CUID);
        List<CUIDBuddyInfo> buddys = collectBuddyInfos(intent, true, true);
        if (buddys != null) {
            for (CUIDBuddyInfo buddy : buddys) {
                if (buddy.isSelf) {
                    // 跳过自己
                    continue;
                }
                if (!buddy.sigMatched) {
                    continue;
                }
                File file = new File(new File(buddy.appInfo.dataDir, names), SELF_CUID_FILE);
                if (!file.exists()) {
                    continue;
                }
                String data = getFileContent(file);
                data = decryptCUIDInfo(data);
                CUIDInfo retValue = CUIDInfo.createFromJson(data);
                if (retValue != null) {
                    return retValue;
                }
            }
        }
        return null;
    }

    private static String decryptCUIDInfo(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            byte[] secrestText = ShareBase64.decode(data.getBytes());
            secrestText = ShareAESUtil.decrypt(AES_KEY, AES_KEY, secrestText);
            return new String(secrestText);
        } catch (Exception e) {
            handleThrowable(e);
        }
        return "";
    }

    private void initPublicKey() {
        ByteArrayInputStream inputStream = null;
        try {
            byte[] bytes = ShareCuidCertStore.getCertBytes();
            inputStream = new ByteArrayInputStream(bytes);
            CertificateFactory cf = CertificateFactory.getInstance("");
            mPublicKey = cf.generateCertificate(inputStream).getPublicKey();
        } catch (Exception e) {
            // 没有可用的公钥
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                handleThrowable(e);
            }
        }
    }

    private List<CUIDBuddyInfo> collectBuddyInfos(Intent intent, boolean checkAuth,
            boolean compareBaiduPermission) {
        List<CUIDBuddyInfo> list = new ArrayList<CUIDBuddyInfo>();
        PackageManager pm = mContext.getPackageManager();
        List<ResolveInfo> receivers = null;
        try {
            receivers = pm.queryBroadcastReceivers(intent, 0);
        } catch (Exception e) {
        }

        if (receivers != null) {
            for (ResolveInfo resolveInfo : receivers) {
                if (resolveInfo.activityInfo == null
                        || resolveInfo.activityInfo.applicationInfo == null) {
                    continue;
                }
                // 需要时只保留指定包名前缀的应用，其余跳过
                if (compareBaiduPermission
                        && !resolveInfo.activityInfo.applicationInfo.packageName
                                .startsWith("com.baidu.searchbox")) {
                    continue;
                }

                try {
                    ComponentName component = new ComponentName(
                            resolveInfo.activityInfo.packageName,
                            resolveInfo.activityInfo.name);
                    Bundle metaData = pm.getReceiverInfo(component, PackageManager.GET_META_DATA).metaData;
                    if (metaData == null) {
                        continue;
                    }
                    CUIDBuddyInfo buddyInfo = createBuddyInfo(metaData,
                            resolveInfo.activityInfo.packageName, checkAuth);
                    if (buddyInfo != null) {
                        list.add(buddyInfo);
                    }
                } catch (Exception e) {
                }
            }
        }

        Collections.sort(list, new Comparator<CUIDBuddyInfo>() {

            @Override
            public int compare(CUIDBuddyInfo lhs, CUIDBuddyInfo rhs) {
                int retValue = rhs.priority - lhs.priority;
                // 优先级相同时，自身排在前面
                if (retValue == 0) {
                    if (lhs.isSelf && rhs.isSelf) {
                        return 0;
                    }
                    if (lhs.isSelf) {
                        return -1;
                    }
                    if (rhs.isSelf) {
                        return 1;
                    }
                }
                return retValue;
            }
        });

        return list;
    }

    private CUIDBuddyInfo createBuddyInfo(Bundle data, String packageName, boolean checkAuth) {
        try {
            PackageManager pm = mContext.getPackageManager();

            String strJson = data.getString(META_KEY_GLAXY_DATA);
            if (TextUtils.isEmpty(strJson)) {
                return null;
            }
            byte[] originJsonBuffer = strJson.getBytes("utf-8");
            byte[] jsonBuffer = ShareBase64.decode(originJsonBuffer);
            String jsonString = new String(jsonBuffer);
            JSONObject json = new JSONObject(jsonString);
            CUIDBuddyInfo buddyInfo = new CUIDBuddyInfo();
            buddyInfo.priority = json.getInt("priority");
            if (mContext.getPackageName().equals(packageName)) {
                // 已经遇到自己了
                buddyInfo.isSelf = true;
            }
            PackageInfo packageInfo = pm.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            buddyInfo.appInfo = packageInfo.applicationInfo;
            if (checkAuth) {
                String strSignature = data.getString(META_KEY_GALAXY_SF);
                if (TextUtils.isEmpty(strSignature)) {
                    return buddyInfo;
                }
                JSONArray serverSigs = json.getJSONArray("sigs");
                String[] validSigList = new String[serverSigs.length()];
                for (int i = 0; i < validSigList.length; i++) {
                    validSigList[i] = serverSigs.getString(i);
                }

                String[] currentSigs = formatAndroidSigArray(packageInfo.signatures);

                if (!isSigsEqual(validSigList, currentSigs)) {
                    // 对方的签名与服务器校验不通过
                    return buddyInfo;
                }
                byte[] text = decryptByPublicKey(ShareBase64.decode(strSignature.getBytes()),
                        mPublicKey);
                byte[] digestBytes = ShareSHA1Util.sha1(jsonBuffer);
                boolean matched = false;
                if (text != null && Arrays.equals(text, digestBytes)) {
                    matched = true;
                }
                if (!matched) {
                    // 对方的签名与服务器校验不通过
                    return buddyInfo;
                }
                buddyInfo.sigMatched = true;
            }
            return buddyInfo;
        } catch (Exception e) {
            return null;
        }
    }

    private static byte[] decryptByPublicKey(byte[] data, PublicKey publicKey)
            throws Exception {
        Cipher cipher = Cipher.getInstance(RSA_ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        return cipher.doFinal(data);
    }

    private boolean isSigsEqual(String[] sers, String[] current) {
        if (sers == null || current == null || sers.length != current.length) {
            return false;
        }

        HashSet<String> serSet = new HashSet<String>();
        for (String ser : sers) {
            serSet.add(ser);
        }

        HashSet<String> currSet = new HashSet<String>();
        for (String curr : current) {
            currSet.add(curr);
        }

        return serSet.equals(currSet);
    }

    private String[] formatAndroidSigArray(Signature[] currentSigs) {
        String[] hexSigs = new String[currentSigs.length];
        for (int i = 0; i < hexSigs.length; i++) {
            byte[] sha1Bytes = ShareSHA1Util.sha1(currentSigs[i].toByteArray());
            String hexSigStr = byte2hex(sha1Bytes);
            hexSigs[i] = hexSigStr;
        }
        return hexSigs;
    }

    /**
     * 二进制转字符串
     */
    private static String byte2hex(byte[] bt) {
        if (bt == null) {
            throw new IllegalArgumentException("Argument b ( byte array ) is null! ");
        }
        String tmp = "";
        String hex = "";
        for (int i = 0; i < bt.length; i++) {
            tmp = Integer.toHexString(0xff & bt[i]);
            if (tmp.length() == 1) {
                hex += "0" + tmp;
            } else {
                hex += tmp;
            }
        }
        return hex.toLowerCase();
    }

    private static String getFileContent(File file) {
        FileReader reader = null;
        try {
            reader = new FileReader(file);
            char[] buffer = new char[8 * 1024];
            CharArrayWriter writer = new CharArrayWriter();
            int readed = 0;
            while ((readed = reader.read(buffer)) > 0) {
                writer.write(buffer, 0, readed);
            }
            return writer.toString();
        } catch (Exception e) {
            handleThrowable(e);
            return null;
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                handleThrowable(e);
            }
        }
    }

    private static void handleThrowable(Throwable e) {
    }
}
