/*
 * Wraps android.util.Log with a global switch, a default tag and a prefix naming the caller, and
 * can also copy lines to a file. Every public method does nothing until setEnabled(true). Once
 * enabled, buildLogMessage adds the calling class, method, file and line to each message. For
 * levels at or above logLevel it also sends a timestamped line, with any stack trace, to
 * LogFileWriter. setup sets LogFileWriter's folder.
 */
package com.webank.mbank.common.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {

    /**
     * A message reaches the file only when its level is at least this value, so the default of 6,
     * above ERROR, keeps every level out of the file.
     */
    protected static int logLevel = 6;
    public static final int VERBOSE = 1;
    public static final int DEBUG = 2;
    public static final int INFO = 3;
    public static final int WARN = 4;
    public static final int ERROR = 5;

    /**
     * False by default, so every logging call is a no-op until setEnabled(true).
     */
    public static boolean isEnable;
    public static boolean logLifetime = false;
    public static  String TAG = "WeBank";

    protected static String logDirPath;

    private static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss.SSS");

    /**
     * 在每行日志前面加入类信息
     */
    protected static String buildLogMessage(int level, String tagName, String msg, Throwable tr) {
        StackTraceElement[] arr = new Throwable().fillInStackTrace().getStackTrace();
        // Index 0 is buildLogMessage and index 1 the Logger method that called it, so index 2 is
        // that method's caller; an extra wrapper layer between them would shift the reported
        // location.
        StackTraceElement st = arr[2];
        StringBuffer logMsg = new StringBuffer();
        logMsg.append(st.getClassName());
        logMsg.append(".");
        logMsg.append(st.getMethodName());
        logMsg.append("(");
        logMsg.append(st.getFileName());
        logMsg.append(": ");
        logMsg.append(st.getLineNumber());
        logMsg.append(")");
        logMsg.append(" : ");
        logMsg.append(msg);

        // The prefixed message is what goes to logcat at every level, and only levels at or above
        // logLevel go on to the file; with setLogFilePolicy(4), WARN and ERROR are written while
        // DEBUG returns here.
        if (logLevel > level) {
            return logMsg.toString();
        }

        StringBuffer buffer = new StringBuffer();

        buffer.append(dateFormat.format(new java.util.Date()));
        buffer.append("    ");
        buffer.append(getTypeName(level));
        buffer.append("    ");
        buffer.append(tagName);
        buffer.append("    ");
        buffer.append(logMsg);

        if (tr != null) {
            // The stack trace follows on its own line, so one file entry can span several lines.
            buffer.append(System.getProperty("line.separator"));
            buffer.append(Log.getStackTraceString(tr));
        }

        LogFileWriter.write(buffer.toString());
        return logMsg.toString();
    }

    public static void d(String msg) {
        if (isEnable) {
            Log.d(TAG, buildLogMessage(DEBUG, TAG, msg, null));
        }
    }

    public static void d(String tag, String msg) {
        if (isEnable) {
            Log.d(tag, buildLogMessage(DEBUG, tag, msg, null));
        }
    }

    public static void d(String tag, String msg, Throwable tr) {
        if (isEnable) {
            if (tag == null || tag == "") {
                d(msg, tr);
            } else {
                Log.d(TAG, buildLogMessage(DEBUG, TAG, msg, tr), tr);
            }
        }
    }

    public static void d(String msg, Throwable tr) {
        if (isEnable) {
            Log.d(TAG, buildLogMessage(DEBUG, TAG, msg, tr), tr);
        }
    }

    public static void e(String msg) {
        if (isEnable) {
            Log.e(TAG, buildLogMessage(ERROR, TAG, msg, null), null);
        }
    }

    public static void e(String tag, String msg) {
        if (isEnable) {
            Log.e(tag, buildLogMessage(ERROR, tag, msg, null), null);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (isEnable) {
            Log.e(tag, buildLogMessage(ERROR, tag, msg, tr), tr);
        }
    }

    public static void e(String msg, Throwable tr) {
        if (isEnable) {
            Log.e(TAG, buildLogMessage(ERROR, TAG, msg, tr), tr);
        }
    }

    /**
     * 获取日志类型名称
     */
    public static String getTypeName(int type) {
        switch (type) {
            case 1:
                return "VERBOSE";
            case 2:
                return "DEBUG";
            case 3:
                return "INFO";
            case 4:
                return "WARN";
            case 5:
                return "ERROR";
        }
        return "UNKNOWN";
    }

    public static void i(String msg) {
        if (isEnable) {
            Log.i(TAG, buildLogMessage(INFO, TAG, msg, null));
        }
    }

    public static void i(String tag, Object value) {
        if (isEnable) {
            try {
                // Any object is first serialized to JSON with Gson; if that throws, an ERROR entry
                // with an empty message and the exception is logged instead.
                String msg = new Gson().toJson(value);
                Log.i(tag, buildLogMessage(INFO, tag, msg, null));
            } catch (Exception ex) {
                Log.e(tag, buildLogMessage(ERROR, tag, "", ex), ex);
            }
        }
    }

    public static void i(String tag, String msg) {
        if (isEnable) {
            Log.i(tag, buildLogMessage(INFO, tag, msg, null));
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (isEnable) {
            if (tag == null || tag == "") {
                i(msg, tr);
            } else {
                Log.i(TAG, buildLogMessage(INFO, TAG, msg, tr), tr);
            }
        }
    }

    public static void i(String msg, Throwable tr) {
        if (isEnable) {
            Log.i(TAG, buildLogMessage(INFO, TAG, msg, tr), tr);
        }
    }

    public static boolean isLoggable(String tag, int level) {
        // The level goes straight to android.util.Log, whose constants differ from this class's:
        // Log.VERBOSE is 2 while VERBOSE here is 1.
        return Log.isLoggable(tag, level);
    }

    /**
     * 启用/禁用日志
     */
    public static void setEnabled(boolean enable) {
        isEnable = enable;
    }

    /**
     * 日志文件保存策略
     */
    public static void setLogFilePolicy(int level) {
        // Takes one of this class's level constants; 1 sends every level to the file and 6 or more
        // sends none.
        logLevel = level;
    }

    public static void setTag(String TAG) {
        Logger.TAG = TAG;
    }

    /**
     * 设置日志文件保存目录
     */
    public static void setup(Context context) {
        // Points LogFileWriter at the log subfolder under FileUtils.getRootDir, creating it if
        // needed; it needs a context unless external storage is writable.
        LogFileWriter.logDir = FileUtils.getLogDir(context);
        i(TAG, "logDirPath:" + logDirPath);
    }

    public static void v(String msg) {
        if (isEnable) {
            Log.v(TAG, buildLogMessage(VERBOSE, TAG, msg, null));
        }
    }

    public static void v(String tag, String msg) {
        if (isEnable) {
            Log.v(tag, buildLogMessage(VERBOSE, tag, msg, null));
        }
    }

    public static void v(String tag, String msg, Throwable tr) {
        if (isEnable) {
            if (tag == null || tag == "") {
                v(msg, tr);
            } else {
                Log.v(TAG, buildLogMessage(VERBOSE, TAG, msg, tr), tr);
            }
        }
    }

    public static void v(String msg, Throwable tr) {
        if (isEnable) {
            Log.v(TAG, buildLogMessage(VERBOSE, TAG, msg, tr), tr);
        }
    }

    public static void w(String msg) {
        if (isEnable) {
            Log.w(TAG, buildLogMessage(WARN, TAG, msg, null), null);
        }
    }

    public static void w(String tag, String msg) {
        if (isEnable) {
            Log.w(tag, buildLogMessage(WARN, tag, msg, null), null);
        }
    }

    public static void w(String tag, String msg, Throwable tr) {
        if (isEnable) {
            Log.w(tag, buildLogMessage(WARN, tag, msg, tr), tr);
        }
    }
}
