/*
 * Appends a fixed set of device and app query parameters to every request before passing it on.
 * The values come from BasicInfo, InfoCollector, SystemUtils and PMUtils and are gathered anew for
 * each call.
 */
package com.soldelio.networkutils;

import com.soldelio.ads.utils.SystemUtils;
import com.soldelio.collector.info.InfoCollector;
import com.soldelio.collector.reportor.BasicInfo;
import com.soldelio.ime.IMEApplication;
import com.soldelio.utilities.PMUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class WithCommonDldQueryInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        BasicInfo basicInfo = new BasicInfo(IMEApplication.getAppContext());
        Map<String, String> queryMap = new HashMap<>();
        String screenResolution = basicInfo.infoCollector.getScreenResolution();
        // Expects the resolution as widthxheight; for 1080x1920 this gives width 1080 and height
        // 1920, reported below as rwi and rhe.
        int screenWidth = Integer.parseInt(screenResolution.split("x")[0]);
        int screenHeight = Integer.parseInt(screenResolution.split("x")[1]);
        basicInfo.infoCollector.getScreenDensity();

        // eid and aid both carry the Android ID.
        queryMap.put("eid", SystemUtils.getAndroidId(IMEApplication.getAppContext()));
        queryMap.put("aid", SystemUtils.getAndroidId(IMEApplication.getAppContext()));
        queryMap.put("gaid", basicInfo.infoCollector.getGAID());
        queryMap.put("pla", "android");
        queryMap.put("pro","ime");
        queryMap.put("vername", "5.4.4");
        queryMap.put("build", "2");
        int buildNumber = 0;
        // The switch is on a constant literal, so it always takes the release branch and typ is
        // always 4.
        switch ("release") {
            case "release":
                buildNumber = 4;
                break;
            case "alpha":
                buildNumber = 3;
                break;
            case "debug":
                buildNumber = 2;
                break;
            case "internal":
                buildNumber = 1;
                break;
            case "trash":
                buildNumber = 5;
                break;
        }
        queryMap.put("typ", String.valueOf(buildNumber));
        queryMap.put("rhe", Integer.toString(screenHeight));
        queryMap.put("rwi", Integer.toString(screenWidth));
        queryMap.put("clan", BasicInfo.currentLanguage);
        queryMap.put("bra", InfoCollector.getDeviceBrand());
        queryMap.put("ver", String.valueOf(PMUtils.getVersionCode(IMEApplication.getAppContext())));
        queryMap.put("mod", InfoCollector.getDeviceModel());
        queryMap.put("sys", InfoCollector.getSdkVersion());
        String lan = InfoCollector.getSystemLocale();
        // A locale like en_US splits into lan en and cou US. One without an underscore sets lan
        // only, so cou is left out.
        if (lan.contains("_")) {
            queryMap.put("lan", lan.substring(0, lan.indexOf("_")));
            queryMap.put("cou", lan.substring(lan.indexOf("_") + 1));
        } else {
            queryMap.put("lan", lan);
        }
        queryMap.put("ofr", InfoCollector.getDefaultChannelId());
        queryMap.put("fr", basicInfo.infoCollector.getOriginalChannelId());

        Request originalRequest = chain.request();

        HttpUrl originalUrl = originalRequest.url();

        HttpUrl.Builder urlBuilder = originalUrl.newBuilder();
        // addQueryParameter appends rather than replaces, so a parameter already in the URL under
        // the same name ends up twice. HashMap iteration leaves the order of the parameters
        // unspecified.
        for (Map.Entry<String, String> queryEntry : queryMap.entrySet()) {
            urlBuilder.addQueryParameter(queryEntry.getKey(), queryEntry.getValue());
        }
        HttpUrl url = urlBuilder.build();
        Request.Builder requestBuilder = originalRequest.newBuilder();
        requestBuilder.url(url);
        return chain.proceed(requestBuilder.build());
    }
}
