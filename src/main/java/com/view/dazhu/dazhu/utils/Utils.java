/*
 * Helpers around the running app: package info, Java serialization of objects under filesDir, a
 * device identifier, and the SHA1 of the signing certificate. Failures are logged through Logger
 * and turned into null or a no-op instead of exceptions. getPhoneSign relies on App.getInstance
 * and on SharePrefrenceUtil for its fallback id.
 */
package com.view.dazhu.dazhu.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.provider.Settings;
import android.text.TextUtils;

import com.view.dazhu.dazhu.App;
import com.view.dazhu.dazhu.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.MessageDigest;
import java.util.UUID;

public class Utils {

    private static final String TAG = "Utils";
    private static final String KEY_DEVICE_UUID = "device_uuid";

    public static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 asks only for basic package info.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e(TAG, "getPackageInfo: " + e.getMessage());
            return null;
        }
    }

    /**
     * 序列化保存到 filesDir/dir/fileName
     */
    public static void writeObject(Context context, String dir, String fileName, Object object) {
        File folder = new File(context.getFilesDir(), dir);
        // Creates missing folders. For a folder that already exists it returns false, and the
        // write goes ahead.
        folder.mkdirs();
        // object must be Serializable, as StartBean is; otherwise the write fails and leaves only
        // a log line.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(folder, fileName)))) {
            out.writeObject(object);
        } catch (Exception e) {
            Logger.e(TAG, "writeObject: " + e.getMessage());
        }
    }

    /**
     * 读取 writeObject 保存的对象，没有或读不出时返回 null
     */
    public static Object readObject(Context context, String dir, String fileName) {
        File file = new File(new File(context.getFilesDir(), dir), fileName);
        // A missing file, or a directory at that path, gives null without logging.
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // The caller casts the result. A class change that breaks deserialization also ends in
            // null.
            return in.readObject();
        } catch (Exception e) {
            Logger.e(TAG, "readObject: " + e.getMessage());
            return null;
        }
    }

    /**
     * 设备标识：ANDROID_ID，取不到时用一次生成并保存的 UUID
     */
    public static String getPhoneSign() {
        Context context = App.getInstance();
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null or empty. In that case a UUID saved in preferences is reused, and
        // only the first such call creates and stores one.
        if (TextUtils.isEmpty(id)) {
            id = SharePrefrenceUtil.get(context, KEY_DEVICE_UUID, "");
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                SharePrefrenceUtil.put(context, KEY_DEVICE_UUID, id);
            }
        }
        return id;
    }

    /**
     * 应用签名证书的 SHA1（AA:BB:...），读不到时返回 null
     */
    public static String sHA1(Context context) {
        try {
            // GET_SIGNATURES fills info.signatures, and only the first certificate is hashed.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            if (signatures == null || signatures.length == 0) {
                return null;
            }
            byte[] digest = MessageDigest.getInstance("SHA1").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Colons go only between bytes, e.g. bytes 0A and FF give "0A:FF".
                if (sb.length() > 0) {
                    sb.append(':');
                }
                // b & 0xff turns the signed byte into 0..255, so negative bytes print as two hex
                // digits, e.g. -1 gives FF.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            Logger.e(TAG, "sHA1: " + e.getMessage());
            return null;
        }
    }
}
