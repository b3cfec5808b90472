/*
 * Each write opens the day's file in append mode, adds the line and a platform line separator in
 * UTF-8, and closes the file. The lock keeps lines from threads of this process whole.
 */
package com.webank.mbank.common.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Appends log lines to one file a day (yyyy-MM-dd.log) in logDir. Nothing is written until
 * Logger.setup has set logDir.
 */
public class LogFileWriter {
    public static String logDir;

    public static synchronized void write(String line) {
        if (logDir == null) {
            return;
        }
        File dir = new File(logDir);
        // When the directory is missing and cannot be made, the line is dropped silently.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        // The file is named by the date in the device's default time zone, so a line written just
        // after local midnight starts the next file.
        String fileName = new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".log";
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(new File(dir, fileName), true), "UTF-8");
            writer.write(line);
            writer.write(System.getProperty("line.separator"));
        } catch (IOException e) {
            // A failed write drops the line; the error goes to the system log, not to this file.
            android.util.Log.e("LogFileWriter", "write log failed: " + e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
