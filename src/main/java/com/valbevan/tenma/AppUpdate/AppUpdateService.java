/*
 * Downloads a file in the background, then opens the system package installer on it. start puts
 * the target path and URL into Intent extras. IntentService runs onHandleIntent on its worker
 * thread, which streams the response body to the file through OkGo's shared OkHttp client. install
 * is called only when that copy finishes without an exception.
 */
package com.valbevan.tenma.AppUpdate;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.lzy.okgo.OkGo;
import com.valbevan.tenma.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 后台下载新版本APK，下载完成后打开安装界面
 */
public class AppUpdateService extends IntentService {

    private static final String FILE_PATH = "filePath";
    private static final String URL = "url";

    public AppUpdateService() {
        super("AppUpdateService");
    }

    public static void start(Context context, String filePath, String url) {
        Intent intent = new Intent(context, AppUpdateService.class);
        intent.putExtra(FILE_PATH, filePath);
        intent.putExtra(URL, url);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        File file = new File(intent.getStringExtra(FILE_PATH));
        Request request = new Request.Builder().url(intent.getStringExtra(URL)).build();
        // Try-with-resources closes the file, the stream and the response in reverse order, even
        // when the status check below throws.
        try (Response response = OkGo.getOkHttpClient().newCall(request).execute();
             InputStream in = response.body().byteStream();
             OutputStream out = new FileOutputStream(file)) {
            // A non-2xx status goes to the catch and so skips install; by then FileOutputStream
            // has already created or emptied the file.
            if (!response.isSuccessful()) {
                throw new IllegalStateException("下载失败：" + response.code());
            }
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (Exception e) {
            LogUtils.e(e.toString());
            return;
        }
        install(file);
    }

    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Needed because startActivity is called from a Service, which has no task of its own.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
