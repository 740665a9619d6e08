/*
 * Static helpers for app metadata, display metrics, the status bar height, matching a URL against
 * a fixed list, and comparing version strings. isUpdate and isMustUpdate parse their inputs the
 * same way: lower-case the string, remove every v, turn the dotted parts into one zero-padded
 * digit string with versionDigits, parse it as a long, and compare. isUpdate can also drop
 * trailing parts according to Level. The class holds no state besides the URL list and cannot be
 * instantiated.
 */
package com.valbevan.tenma.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.util.Locale;

public class AppUtils
{
    /** 
     * 私有构造，不允许外部被实例化 
     */ 
    private AppUtils() 
    { 
        // Throwing also blocks instantiation through reflection.
        throw new UnsupportedOperationException("cannot be instantiated"); 
    } 


    /**
     * Entries are matched as substrings, not as whole URLs.
     */
    static String[] netUrls = {"portal.example/firstGift.jsp", "portal.example/login.jsp", "portal.example/index.jsp" };

    /**
     * Returns true as soon as one entry occurs anywhere in webUrl; a null webUrl throws
     * NullPointerException. Each entry checked is logged.
     */
    public static boolean isContainsWebUrl(String webUrl){
        boolean boo = false;
        for(String url : netUrls) {
            LogUtils.e("url:" + url);
                if(webUrl.contains(url)){
                    boo = true;
                    break;
                }
        }
        return  boo;
    }
	
	/**
     * 返回当前的应用程序名称
     * @param context
     * @return
     */
    public static String getAppName(Context context) {
          PackageManager packageManager = null;
          PackageInfo packageInfo = null;
          String appName = null;
          // A failed package lookup is only printed, and null is returned.
          try {
                    packageManager = context.getPackageManager();
                    packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                    int labelRes = packageInfo.applicationInfo.labelRes;
                    appName = context.getResources().getString(labelRes);
          } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
          }
          return appName;
    }

 
    /**
     * 返回当前程序版本名<br/>
     * 对应build.gradle文件中 versionName 值
     */
    public static String getVersionName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return  packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * 是否需要更新
     * @param currentVersion 当前版本
     * @param apkVersion     要更新的版本
     * @return true表示需要升级，false表示不需要升级
     */
    public static boolean isUpdate(String currentVersion, String apkVersion, Level level) {
        boolean isNeed = false;
        // Both strings must be non-null and non-empty; otherwise the method logs and returns false
        // without parsing.
        if (!"".equals(currentVersion) && null != currentVersion && !"".equals(apkVersion) && null != apkVersion) {
            currentVersion = currentVersion.toLowerCase(Locale.getDefault());
            currentVersion = currentVersion.replace("v","");
            currentVersion = versionDigits(currentVersion);
            if (currentVersion != null && currentVersion.trim().length() > 0) {
                currentVersion = currentVersion.substring(0, currentVersion.length());
            }
            String newVersionStr = "";
            if (null != apkVersion) {
                apkVersion = apkVersion.toLowerCase(Locale.getDefault());
                apkVersion = apkVersion.replace("v","");
                apkVersion = versionDigits(apkVersion);
                if (apkVersion != null && apkVersion.trim().length() > 0) {
                    newVersionStr = apkVersion.substring(0, apkVersion.length());
                }
            }
            // Every part must be a plain number: a part such as 3-beta, or an empty part, makes
            // parseInt throw NumberFormatException, which is not caught. For example, current
            // v1.2.3 becomes 001002003, parsed as 1002003, and server 1.3 becomes 1003000, so
            // level1 returns true, while under level3 both become 1 and the result is false.
            long currentVersionCode = Long.parseLong(currentVersion);
            long newVersionCode = Long.parseLong(newVersionStr);

            // level2 drops the last part and level3 the last two, so smaller changes are ignored.
            // For example, 1.2.3 and 1.2.4 both become 1002 under level2.
            if (level == Level.level2) {
                currentVersionCode /= 1000;
                newVersionCode /= 1000;
            } else if (level == Level.level3) {
                currentVersionCode /= 1000000;
                newVersionCode /= 1000000;
            }
            LogUtils.e("当前版本:" + currentVersionCode + "服务器版本:" + newVersionCode);
            // Only a strictly greater server version counts, so equal versions return false.
            if (newVersionCode > currentVersionCode) {
                isNeed = true;
            }
        } else {
            LogUtils.e("currentVersion和apkVersion不能为null或\"\"");
        }
        return isNeed;
    }
    /**
     * 是否需要强制更新
     * @param currentVersion 当前版本
     * @param apkVersion     要更新的版本
     * @return true表示需要升级，false表示不需要升级
     */
    public static boolean isMustUpdate(String currentVersion, String apkVersion) {
        boolean isNeed = false;
        if (!"".equals(currentVersion) && null != currentVersion && !"".equals(apkVersion) && null != apkVersion) {
            currentVersion = currentVersion.toLowerCase(Locale.getDefault());
            currentVersion = currentVersion.replace("v","");
            currentVersion = versionDigits(currentVersion);
            if (currentVersion != null && currentVersion.trim().length() > 0) {
                currentVersion = currentVersion.substring(0, currentVersion.length());
            }
            String newVersionStr = "";
            if (null != apkVersion) {
                apkVersion = apkVersion.toLowerCase(Locale.getDefault());
                apkVersion = apkVersion.replace("v","");
                apkVersion = versionDigits(apkVersion);
                if (apkVersion != null && apkVersion.trim().length() > 0) {
                    newVersionStr = apkVersion.substring(0, apkVersion.length());
                }
            }
            long currentVersionCode = Long.parseLong(currentVersion);
            long newVersionCode = Long.parseLong(newVersionStr);

                if (newVersionCode > currentVersionCode) {
                    isNeed = true;
                }

        } else {
            LogUtils.e("currentVersion和apkVersion不能为null或\"\"");
        }
        return isNeed;
    }
    /**
     * 版本号各段补足三位、至少三段后连成数字，如 1.10 为 001010000，比 1.9.1 的 001009001 大
     */
    private static String versionDigits(String version) {
        String[] parts = version.split("\\.");
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < Math.max(parts.length, 3); i++) {
            digits.append(String.format(Locale.US, "%03d", i < parts.length ? Integer.parseInt(parts[i].trim()) : 0));
        }
        return digits.toString();
    }
    /**
     * 优先返回Application达到Activity的DisplayMetrics，次选返回本地系统DisplayMetrics
     *
     * @return DisplayMetrics
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        Resources mResources;
        // Any non-null context works; only a null context falls back to the system resources.
        if (context == null) {
            mResources = Resources.getSystem();

        } else {
            mResources = context.getResources();
        }
        return mResources.getDisplayMetrics();
    }
    /**
     * Selects how many trailing version parts isUpdate ignores: 0, 1 or 2.
     */
    public enum Level
    {
        level1,
        level2,
        level3,
    }
    public static int getStatusBarHeight(Context context) { 
        int result = 0; 
        // Looks up the platform's status_bar_height dimension by name. The result is in pixels,
        // and 0 is returned if the identifier is not found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android"); 
        if (resourceId > 0) { 
            result = context.getResources().getDimensionPixelSize(resourceId); 
        } 
        return result; 
    }
}
