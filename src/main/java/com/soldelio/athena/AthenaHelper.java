/*
 * Turns name and code pairs into one encrypted UpStreamBody payload and decodes encrypted
 * DownStreamBody messages. It also formats a device info string once and caches it. Upstream
 * bodies are serialized and then handed to EncryptUtil.compressAndEncrypt. Downstream Enc messages
 * go through EncryptUtil.decryptEnc before parsing.
 */
package com.soldelio.athena;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.ads.utils.SystemUtils;
import com.soldelio.collector.info.InfoCollector;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplication;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import soldelio.common.Athena;

public class AthenaHelper {
    private static String cachedInfo = null;

    /**
     * Formats the string on the first call and returns the same string afterwards, so later
     * contexts or changed device values are not reflected. The context passed in only feeds
     * InfoCollector; the Android ID comes from the application context.
     */
    public static String buildInfo(Context context) {
        if (cachedInfo == null) {
            InfoCollector infoCollector = new InfoCollector(context);
            String android_id = SystemUtils.getAndroidId(IMEApplication.getAppContext());
            // Locale.US keeps number formatting independent of the device locale. The format
            // string from GlobalConfiguration receives the Android ID, the original channel ID,
            // then two fixed values.
            cachedInfo = String.format(Locale.US, GlobalConfiguration.getInfoFormat(), new Object[]{android_id, infoCollector.getOriginalChannelId(), "5.4.4", Integer.valueOf(240501)});
        }
        return cachedInfo;
    }

    /**
     * Returns null when decryption, inflation or parsing throws, after printing the stack trace.
     */
    public static Athena.DownStreamBody decodeDownStream(Athena.Enc enc) {
        try {
            byte[] data = EncryptUtil.decryptEnc(enc);
            return Athena.DownStreamBody.parseFrom(data);
        } catch (Exception localException) {
            ThrowableExtension.printStackTrace(localException);
        }
        return null;
    }

    public static byte[] encodeUpStreamList(List<String> nameList, List<Integer> codeList) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        assert nameList.size() == codeList.size();
        Athena.UpStreamBody.Builder builder = Athena.UpStreamBody.newBuilder();
        // Names and codes are paired by index, so the lists must be the same length; a shorter
        // codeList makes get throw.
        for (int i = 0; i < nameList.size(); i++) {
            Athena.UpStream.Builder upStream = Athena.UpStream.newBuilder();
            upStream.setLevelOne();
            upStream.setName(nameList.get(i));
            upStream.setCode(codeList.get(i).intValue());
            upStream.clearMode();
            builder.addUpStream(upStream);
        }
        // All entries go into one body, so the whole list is compressed and encrypted as a single
        // payload.
        return EncryptUtil.compressAndEncrypt(builder.build().toByteArray());
    }

    /**
     * Same encoding as encodeUpStreamList, for a single name and code.
     */
    public static byte[] encodeUpStream(String name, int code) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Athena.UpStreamBody.Builder bodyBuilder = Athena.UpStreamBody.newBuilder();
        Athena.UpStream.Builder upStream = Athena.UpStream.newBuilder();
        upStream.setLevelOne();
        upStream.setName(name);
        upStream.setCode(code);
        upStream.clearMode();
        bodyBuilder.addUpStream(upStream);
        return EncryptUtil.compressAndEncrypt(bodyBuilder.build().toByteArray());
    }
}
