/*
 * Downloads a url into the app cache directory, installs an apk through a view intent, and maps a
 * Uri to a File. Each download is kept in a shared map under a caller id so cancelCall can stop
 * it, and the entry is removed when the download ends, whether it succeeded or failed. Download
 * callbacks run on OkHttp's thread, so callers must switch threads before touching views. On
 * Android 7.0 and later, updateApk needs a FileProvider with authority packageName +
 * ".fileprovider".
 */
package com.view.dazhu.dazhu.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * <b>文件工具类</b>：下载、安装 apk、Uri 转文件
 */
public class FileUtil {

    /**
     * One client serves all downloads. calls is guarded by locking on itself because callbacks and
     * cancelCall run on different threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final HashMap<Integer, Call> calls = new HashMap<>();

    /**
     * 下载到缓存目录，回调在 OkHttp 线程
     */
    public static void downLoadFile(Context context, String url, String fileName, final DownLoadCallBack callBack, final int id) {
        // Falls back to the internal cache when external storage is unavailable, since
        // getExternalCacheDir returns null then.
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        final File file = new File(dir, fileName);
        Call call = client.newCall(new Request.Builder().url(url).build());
        synchronized (calls) {
            // Reusing an id replaces the older call in the map, so cancelCall then reaches only
            // the newest one.
            calls.put(id, call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // remove gets this call, so a newer download registered under the same id keeps
                // its entry.
                remove(id, call);
                callBack.downLoadError(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // contentLength is -1 when the server sends no length, and progress then stays
                    // 0 until success.
                    long total = response.body().contentLength();
                    long read = 0;
                    int percent = -1;
                    byte[] buf = new byte[8192];
                    // try-with-resources closes both streams even when a read or write fails.
                    try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int len;
                        while ((len = in.read(buf)) != -1) {
                            out.write(buf, 0, len);
                            read += len;
                            // Progress is reported only when the whole percent changes. For
                            // example, a 1,000,000-byte file read in 8192-byte chunks reports each
                            // percent once instead of about 122 times.
                            int p = total > 0 ? (int) (read * 100 / total) : 0;
                            if (p != percent) {
                                percent = p;
                                callBack.downLoadProgress(p);
                            }
                        }
                    }
                    remove(id, call);
                    callBack.downLoadSuccess(file.getAbsolutePath());
                } catch (IOException e) {
                    remove(id, call);
                    callBack.downLoadError(e);
                } finally {
                    // Closes the response on every path, including the HTTP error thrown above.
                    response.close();
                }
            }
        });
    }

    private static void remove(int id, Call call) {
        synchronized (calls) {
            // Identity check: removes the entry only if it still holds this call.
            if (calls.get(id) == call) {
                calls.remove(id);
            }
        }
    }

    public static void cancelCall(int id) {
        Call call;
        synchronized (calls) {
            // The call is taken out under the lock and cancelled outside it, and an unknown or
            // finished id does nothing. A cancelled download still reaches downLoadError through
            // the IOException OkHttp raises.
            call = calls.remove(id);
        }
        if (call != null) {
            call.cancel();
        }
    }

    /**
     * 安装 apk
     */
    public static void updateApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    public static File getFileByUri(Context context, Uri uri) {
        String path = MediaUtility.getPath(context, uri);
        // Returns null when MediaUtility cannot resolve a path.
        return path == null ? null : new File(path);
    }

    public static boolean isCanUseSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public interface DownLoadCallBack {
        void downLoadError(Exception e);

        void downLoadSuccess(String fileLocation);

        void downLoadProgress(int percent);
    }
}
