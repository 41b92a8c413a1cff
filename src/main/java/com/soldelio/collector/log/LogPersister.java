package com.soldelio.collector.log;

import android.content.Context;

import com.soldelio.collector.reportor.IPersister;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The user-log files kept under files/log, one a day, named "log_yyyyMMdd..." (SendUserLog
 * uploads them). Files older than {@link #KEEP_DAYS} days are deleted when listed.
 */
public final class LogPersister implements IPersister {
    private static final String PREFIX = "log_";
    private static final int KEEP_DAYS = 7;

    private final File logDir;

    public LogPersister(Context context) {
        this.logDir = new File(context.getApplicationContext().getFilesDir(), "log");
    }

    public File getLogDir() {
        return logDir;
    }

    private static String dayOf(long time) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(time));
    }

    /** True when the file name carries today's date. */
    public static boolean isTodayFile(String name) {
        return name != null && name.startsWith(PREFIX + dayOf(System.currentTimeMillis()));
    }

    @Override
    public List<File> getSendableFiles() {
        return cleanAndListFiles();
    }

    @Override
    public List<File> getLogFiles() {
        List<File> result = new ArrayList<>();
        File[] files = logDir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().startsWith(PREFIX)) {
                    result.add(file);
                }
            }
        }
        return result;
    }

    /** Deletes the files older than the kept days and returns the others. */
    public List<File> cleanAndListFiles() {
        String oldest = dayOf(System.currentTimeMillis() - KEEP_DAYS * 24L * 60 * 60 * 1000);
        List<File> kept = new ArrayList<>();
        for (File file : getLogFiles()) {
            String name = file.getName();
            String day = name.length() >= PREFIX.length() + 8
                    ? name.substring(PREFIX.length(), PREFIX.length() + 8) : "";
            // yyyyMMdd strings sort like the dates they name
            if (day.compareTo(oldest) < 0) {
                file.delete();
            } else {
                kept.add(file);
            }
        }
        return kept;
    }

    @Override
    public byte[] readBytes(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        byte[] buffer = new byte[(int) file.length()];
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            int off = 0;
            while (off < buffer.length) {
                int n = in.read(buffer, off, buffer.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return buffer;
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // nothing to do
                }
            }
        }
    }
}
