/*
 * Static string helpers: code point arrays, Unicode escaping and unescaping, uppercase MD5 hex
 * digests, key=>value extraction, timestamp window checks and the choice of CDN and backup hosts.
 * The host helpers chain together: getBackupHost tries a random entry from getCdnIp and falls back
 * to getCdnHost, which parses the server URL from GlobalConfiguration. Several methods are aliases
 * that delegate to one implementation.
 */
package com.soldelio.utilities;

import android.content.Context;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.ime.R;
import com.soldelio.settings.SettingMgr;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class StringUtils {

    private static String cachedCdnIp;
    private static StringBuilder builder = new StringBuilder();
    private static String[] sentenceEnds = {".", "!", "?", "\u2026"};

    /**
     * Convert a CharSequence instance to int array.
     *
     * @param charSequence CharSequence interface
     * @return An int array contains code points in input char sequence.
     */
    public static int[] toCodePoints(CharSequence charSequence) {
        // Returns null rather than an empty array when the input is empty. A null charSequence
        // throws at toString().
        String str = charSequence.toString();
        List<Integer> codes = new ArrayList<>();

        if (!TextUtils.isEmpty(str)) {
            int leng = str.length();

            // Advances one or two chars per code point, so a surrogate pair gives a single entry.
            for (int offset = 0; offset < leng; offset += Character.charCount(Character.codePointAt(str, offset))) {
                int code = Character.codePointAt(str, offset);
                codes.add(code);
            }
        }

        int[] codeArray = null;
        if (codes.size() > 0) {
            codeArray = new int[codes.size()];

            for (int i = 0; i < codes.size(); ++i) {
                codeArray[i] = codes.get(i);
            }
        }
        return codeArray;
    }

    public static String getCdnIp(Context context) {
        String list = null;
        if (context != null) {
            if (SettingMgr.getInstance() != null) {
                // The config value is read only when SettingMgr has an instance; otherwise list
                // stays null and the bundled resource array is used.
                list = FileUtils.getConfigValue("global_config", context.getText(R.string.cdn_ip_list).toString(), "");
            }

            String[] ips;
            if (!TextUtils.isEmpty(list)) {
                // A configured value such as "a;b" gives two candidates, and each call picks one
                // of them at random.
                ips = list.split(";");
            } else {
                ips = context.getResources().getStringArray(R.array.aws_cdn_bak_ip);
            }
            final int ranIndex = new Random().nextInt(ips.length);
            return ips[ranIndex];
        }
        return null;
    }

    // true while the duration since the cached timestamp has not yet elapsed
    public static boolean isWithinDuration(long cachedTimestamp, long duration) {
        // A zero timestamp means nothing was cached and counts as outside the window. Example:
        // with cached 1000 and duration 500, the result is true while the clock reads below 1500.
        if (cachedTimestamp == 0) {
            return false;
        } else {
            return cachedTimestamp + duration > System.currentTimeMillis();
        }
    }

    /**
     * Scans the ';'-separated entries and keeps the last one that contains key, then strips every
     * occurrence of key and of "=>" and trims. Example: "a=>1; b=>2" with key "b" gives "2".
     * Returns null when key does not appear anywhere in the string.
     */
    public static String extractValue(String stringSource, String key) {
        if (!stringSource.contains(key)) {
            return null;
        }
        String[] kvArray = stringSource.split(";");
        String result = null;
        for (String aKv : kvArray) {
            if (aKv.contains(key)) {
                result = aKv.replace(key,"").replace("=>", "").trim();
            }
        }
        return result;
    }

    public static String md5(String strSrc) {
        String result = null;
        char hexDigits[] = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A',
                'B', 'C', 'D', 'E', 'F'
        };
        try {
            // The digest is formatted as uppercase hex, two chars per byte, so a success gives 32
            // chars; any exception leaves null.
            byte[] bytes = strSrc.getBytes("utf-8");
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            bytes = md.digest();
            int j = bytes.length;
            char chars[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < bytes.length; i++) {
                byte b = bytes[i];
                // b >>> 4 first promotes the signed byte to int, and & 0xf keeps only the low four
                // bits, so negative bytes still index the table correctly.
                chars[k++] = hexDigits[b >>> 4 & 0xf];
                chars[k++] = hexDigits[b & 0xf];
            }
            result = new String(chars);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return result;
    }

    /*
    ** Unicode转中文
    */
    public static String unescapeUnicode(String string) {
        StringBuffer sb = new StringBuffer();
        // Text before the first backslash-u marker is dropped. Each later piece must be hex digits
        // only, or parseInt throws NumberFormatException. Example: backslash-u 0041 followed by
        // backslash-u 0042 gives AB.
        String[] hex = string.split("\\\\u");
        for (int i = 1; i < hex.length; i++) {
            // 转换出每一个代码点
            int data = Integer.parseInt(hex[i], 16);
            // 追加成string
            sb.append((char) data);
        }
        return sb.toString();
    }

    /*
    ** 中文转Unicode
    */
    public static String escapeUnicode(String string) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < string.length(); i++) {
            // Every char is escaped, ASCII included. toHexString adds no zero padding, so 'A'
            // becomes backslash-u 41, which unescapeUnicode still reads back as 'A'.
            sb.append("\\u" + Integer.toHexString(string.charAt(i)));
        }
        return sb.toString();
    }

    /** Alias of {@link #isWithinDuration(long, long)}. */
    public static boolean isWithinInterval(long cachedTimestamp, long duration) {
        return isWithinDuration(cachedTimestamp, duration);
    }

    /** Alias of {@link #isWithinDuration(long, long)}. */
    public static boolean isWithinPeriod(long cachedTimestamp, long duration) {
        return isWithinDuration(cachedTimestamp, duration);
    }

    /** Alias of {@link #isWithinDuration(long, long)}. */
    public static boolean isInTimeSpan(long cachedTimestamp, long duration) {
        return isWithinDuration(cachedTimestamp, duration);
    }

    /** Alias of {@link #escapeUnicode(String)}. */
    public static String toUnicodeEscapes(String string) {
        return escapeUnicode(string);
    }

    /** Alias of {@link #unescapeUnicode(String)}. */
    public static String fromUnicodeEscapes(String string) {
        return unescapeUnicode(string);
    }

    /**
     * text in upper case for the default locale; null stays null.
     */
    public static String toUpperCase(String text) {
        return text == null ? null : text.toUpperCase(java.util.Locale.getDefault());
    }

    public static String toUpper(String text) {
        return toUpperCase(text);
    }

    /**
     * The CDN host: the host of the configured server (GlobalConfiguration).
     */
    public static String getCdnHost(Context context) {
        try {
            // Any parse failure, or a URL without a host, falls back to "localhost".
            String host = android.net.Uri.parse(com.soldelio.ime.GlobalConfiguration.getServerUrl()).getHost();
            return TextUtils.isEmpty(host) ? "localhost" : host;
        } catch (RuntimeException e) {
            return "localhost";
        }
    }

    /**
     * The host downloads fall back to: one of the CDN IPs (see getCdnIp).
     */
    public static String getBackupHost(Context context) {
        String ip = getCdnIp(context);
        // getCdnIp returns null only for a null context. The CDN host is used then, or when the
        // picked entry is empty.
        return TextUtils.isEmpty(ip) ? getCdnHost(context) : ip;
    }

    public static String getIpHost(Context context) {
        return getBackupHost(context);
    }

    /**
     * The host images are loaded from: the CDN host.
     */
    public static String getImageDomain(Context context) {
        return getCdnHost(context);
    }
}
