/*
 * Writes to Android logcat at five levels and tags each entry with the calling source file and
 * line, taken from the current stack trace. It also offers an elapsed-time helper and a writer
 * that appends to a file. The logging methods share one threshold, mDebuggable. print opens its
 * file lazily through init and reuses the same writer on later calls.
 */
package com.valbevan.tenma.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

public class LogUtils {

    /**
     * Higher values turn on more output: each method logs when mDebuggable is at least its own
     * level, so LEVEL_NONE would silence every method.
     */
    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_VERBOSE = 1;
    public static final int LEVEL_DEBUG = 2;
    public static final int LEVEL_INFO = 3;
    public static final int LEVEL_WARN = 4;
    public static final int LEVEL_ERROR = 5;

    public static final boolean LOG_TO_FILE = false;

    public static final String LOG_TO_FILE_NAME = "rebate.log";

    public static final boolean DEBUG = false;
    /**
     * Fixed at LEVEL_ERROR, the highest constant, so every v, d, i, w and e call passes its check.
     */
    private static int mDebuggable = LEVEL_ERROR;
    /**
     * Start time for elapsed; it is 0 until the first call.
     */
    private static long mTimestamp = 0;
    /**
     * inited, stream and writer are used only by print and init, and are set together once the log
     * file opens.
     */
    private static boolean inited = false;
    private static FileOutputStream stream = null;
    private static PrintWriter writer = null;

    /**
     * 不允许被实例化
     */
    public LogUtils()
    {
        // The constructor is public but always throws, so the class is used only through its
        // static methods.
        throw new UnsupportedOperationException("cannot be instantiated");
    }
    public static void v(String msg) {
        if (mDebuggable >= LEVEL_VERBOSE) {
            // Element 3 of the trace is taken as the frame that called this method, so the tag
            // names the caller's file and line rather than LogUtils.
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            StackTraceElement ste = stackTraceElements[3];
            android.util.Log.v(ste.getFileName(), " Line:" + ste.getLineNumber() + "  LogContent:  " + msg);
        }
    }

    /**
     * With an explicit tag, the caller's file name moves into the message text.
     */
    public static void v(String tag, String msg) {
        if (mDebuggable >= LEVEL_VERBOSE) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            StackTraceElement ste = stackTraceElements[3];
            android.util.Log.v(tag, ste.getFileName() + " Line:" + ste.getLineNumber() + "  LogContent:  " + msg);
        }
    }

    public static void d(String msg) {
        if (mDebuggable >= LEVEL_DEBUG) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            StackTraceElement ste = stackTraceElements[3];
            android.util.Log.d(ste.getFileName(), " Line:" + ste.getLineNumber() + "  LogContent:  " + msg);
        }
    }

    public static void d(String tag, String msg) {
        if (mDebuggable >= LEVEL_DEBUG) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            StackTraceElement ste = stackTraceElements[3];
            android.util.Log.d(tag, ste.getFileName() + " Line:" + ste.getLineNumber() + "  LogContent:  " + msg);
        }
    }

    public static void i(String msg) {
        if (mDebuggable >= LEVEL_INFO) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            StackTraceElement ste = stackTraceElements[3];
            android.util.Log.i(ste.getFileName(), " Line:" + ste.getLineNumber() + "  LogContent:  " + msg);
        }
    }

    public static void i(String tag, String msg) {
        if (mDebuggable >= LEVEL_INFO) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            StackTraceElement ste = stackTraceElements[3];
            android.util.Log.i(tag, ste.getFileName() + " Line:" + ste.getLineNumber() + "  LogContent:  " + msg);
        }
    }

    public static void w(String msg) {
        if (mDebuggable >= LEVEL_WARN) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            StackTraceElement ste = stackTraceElements[3];
            android.util.Log.w(ste.getFileName(), " Line:" + ste.getLineNumber() + "  LogContent:  " + msg);
        }
    }

    public static void w(String tag, String msg) {
        if (mDebuggable >= LEVEL_WARN) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            StackTraceElement ste = stackTraceElements[3];
            android.util.Log.w(tag, ste.getFileName() + " Line:" + ste.getLineNumber() + "  LogContent:  " + msg);
        }
    }

    /**
     * Logs only the throwable's stack trace, with the caller's line as the message.
     */
    public static void w(Throwable tr) {
        if (mDebuggable >= LEVEL_WARN) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            StackTraceElement ste = stackTraceElements[3];
            android.util.Log.w(ste.getFileName(), " Line:" + ste.getLineNumber(), tr);
        }
    }

    public static void w(String msg, Throwable tr) {
        // A null msg suppresses the whole entry, throwable included.
        if (mDebuggable >= LEVEL_WARN && null != msg) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            StackTraceElement ste = stackTraceElements[3];
            android.util.Log.w(ste.getFileName(), " Line:" + ste.getLineNumber() + "  LogContent:  " + msg, tr);
        }
    }

    /**
     * Untagged error entries use a shorter layout than the other levels: only the line number and
     * the message, without the LogContent label.
     */
    public static void e(String msg) {
        if (mDebuggable >= LEVEL_ERROR) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            StackTraceElement ste = stackTraceElements[3];
            android.util.Log.e(ste.getFileName(), " Line:" + ste.getLineNumber() + " :" + msg);
        }
    }


    public static void e(String tag, String msg) {
        if (mDebuggable >= LEVEL_ERROR) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            StackTraceElement ste = stackTraceElements[3];
            android.util.Log.e(tag, ste.getFileName() + " Line:" + ste.getLineNumber()+ "  LogContent:  " + msg);
        }
    }
    public static void e(Throwable tr) {
        if (mDebuggable >= LEVEL_ERROR) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            StackTraceElement ste = stackTraceElements[3];
            android.util.Log.e(ste.getFileName(), " Line:" + ste.getLineNumber() , tr);
        }
    }

    public static void e(String msg, Throwable tr) {
        if (mDebuggable >= LEVEL_ERROR && null != msg) {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            StackTraceElement ste = stackTraceElements[3];
            android.util.Log.e(ste.getFileName(), " Line:" + ste.getLineNumber() + "  LogContent:  " + msg, tr);
        }
    }

    /**
     * Logs at error level the milliseconds since the previous elapsed call, then restarts the
     * clock. The first call measures from 0, so it reports the current epoch time; two later calls
     * 250 ms apart log [Elapsed：250] on the second.
     */
    public static void elapsed(String msg) {
        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - mTimestamp;
        mTimestamp = currentTime;
        e("[Elapsed：" + elapsedTime + "]" + msg);
    }

    /**
     * Appends obj to the log file.
     */
    public static void print(Object obj) {
        // init runs on every call but returns at once after its first success. If opening fails,
        // writer stays null, this object is dropped, and the next call tries again.
        init();
        if (writer != null) {
            writer.println(obj);
            // Flushing after each line puts the entry in the file even if the process stops
            // without closing the writer.
            writer.flush();
        }
    }

    private static void init() {
        if (inited) return;
        try {
            // The file is opened in append mode at the root of external storage, so entries from
            // earlier runs are kept.
            stream = new FileOutputStream(Environment.getExternalStorageDirectory() + File.separator + LOG_TO_FILE_NAME,
                    true);
            writer = new PrintWriter(stream);
        } catch (Exception e) {
            // Any failure, such as missing storage access, leaves inited false.
            return;
        }
        inited = true;
    }

}
