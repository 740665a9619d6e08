/*
 * Shared constants: storage paths under the external storage directory, a key string, and the
 * preference file name and key names that SharedPreferencesUtil and its callers use.
 */
package com.valbevan.tenma.utils;

import android.os.Environment;

public interface IDatas {

    /**
     * The paths are built once, when the interface is first initialized, and end in a slash so
     * that file names can be appended.
     */
    String APP_PIC_STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/union/pic/";
    String APP_FILE_STORAGE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/union/file/";
    String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/union/download/";
    String DES_KEY = "DES_KEY_PLACEHOLDER";

    final class SharedPreferences {
        public static final String FILE_NAME = "rebate";
        public static final String ISLOGIN = "islogin";
        public static final String USER_ID = "userId";
        public static final String USERNAME = "username";
        public static final String PASSWORD = "password";
        public static final String TOKEN = "token";
        public static final String IS_VALIDATE = "is_validate";

        public static String NOTICE_TIME = "notice_time";
    }
}
