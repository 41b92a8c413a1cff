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

    public static String buildInfo(Context paramContext) {
        if (cachedInfo == null) {
            InfoCollector localInfoCollector = new InfoCollector(paramContext);
            String android_id = SystemUtils.getAndroidId(IMEApplication.getAppContext());
            cachedInfo = String.format(Locale.US, GlobalConfiguration.getInfoFormat(), new Object[]{android_id, localInfoCollector.getOriginalChannelId(), "5.4.4", Integer.valueOf(240501)});
        }
        return cachedInfo;
    }

    public static Athena.DownStreamBody decodeDownStream(Athena.Enc paramEnc) {
        try {
            byte[] arrayOfByte = EncryptUtil.decryptEnc(paramEnc);
            return Athena.DownStreamBody.parseFrom(arrayOfByte);
        } catch (Exception localException) {
            ThrowableExtension.a(localException);
        }
        return null;
    }

    public static byte[] encodeUpStreamList(List<String> nameList, List<Integer> colorList) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        assert nameList.size() == colorList.size();
        Athena.UpStreamBody.Builder builder = Athena.UpStreamBody.newBuilder();
        for (int i = 0; i < nameList.size(); i++) {
            Athena.UpStream.Builder builder2 = Athena.UpStream.newBuilder();
            builder2.setLevelOne();
            builder2.setName(nameList.get(i));
            builder2.setCode(colorList.get(i).intValue());
            builder2.clearMode();
            builder.addUpStream(builder2);
        }
        return EncryptUtil.compressAndEncrypt(builder.build().toByteArray());
    }

    public static byte[] encodeUpStream(String paramString, int paramint) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Athena.UpStreamBody.Builder localUpStreamBody = Athena.UpStreamBody.newBuilder();
        Athena.UpStream.Builder localUpStream = Athena.UpStream.newBuilder();
        localUpStream.setLevelOne();
        localUpStream.setName(paramString);
        localUpStream.setCode(paramint);
        localUpStream.clearMode();
        localUpStreamBody.addUpStream(localUpStream);
        return EncryptUtil.compressAndEncrypt(localUpStreamBody.build().toByteArray());
    }
}
