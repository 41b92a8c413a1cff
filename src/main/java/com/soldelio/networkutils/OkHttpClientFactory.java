/*
 * Hands out shared OkHttpClient instances chosen by an int type code. The low 24 bits pick the
 * base type: 1 builds a client from flag bits, 2 a disk-cached client and 3 a client with
 * SslHelper's socket factory, each built once and reused. For base type 1, the high 8 bits are
 * flags that add interceptors in a fixed order, and each flag combination gets its own slot in
 * clientPool.
 */
package com.soldelio.networkutils;

import com.soldelio.ime.IMEApplication;
import com.soldelio.keyboard.sticker.http.GifCacheInterceptor;
import com.soldelio.keyboard.sticker.http.NetworkInterceptor;
import com.soldelio.keyboard.sticker.http.SslHelper;
import com.soldelio.networkutils.speed.SpeedEventListener;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;

public class OkHttpClientFactory {

    /**
     * Indexed by the high-byte flags; the five flag bits tested below combine to values 0 to 31.
     */
    private static final OkHttpClient[] clientPool = new OkHttpClient[32];

    private static OkHttpClient cacheClient;

    private static OkHttpClient sslClient;

    private OkHttpClientFactory() {
    }

    public static OkHttpClient getClient(@HttpClientType int clientType) {
        OkHttpClient ret = null;
        // 取出高8位
        int typeEx = (clientType & 0xff000000) >>> 24;
        // 取出基础类型，低24位区分不同的类型
        int baseType = clientType & 0x00ffffff;

        // Example: WITH_SPEED_TEST is 0x08000001, so typeEx is 8 and baseType is 1, which returns
        // the pooled client for flag 8. The cache and SSL types ignore the high byte.
        switch (baseType) {
            case BASE_CLIENT:
                ret = buildClientByFlags(typeEx);
                break;
            case CACHE_CLIENT:
                ret = buildCacheClient();
                break;
            case SSL_CLIENT:
                ret = buildSslClient();
                break;
            default:
                // 暂不支持其他类型
                throw new IllegalArgumentException("不支持获取此类型的OkHttpClient");
        }

        return ret;
    }

    private static OkHttpClient buildCacheClient() {
        synchronized (OkHttpClientFactory.class) {
            if (cacheClient == null) {
                OkHttpClient.Builder client = new OkHttpClient.Builder();
                File sdcache = new File(IMEApplication.getAppContext().getCacheDir(), "Cache");
                // A 10 MiB disk cache under the Cache folder of the app cache directory.
                Cache cache = new Cache(sdcache, 10 * 1024 * 1024);
                // GifCacheInterceptor runs as an application interceptor, while NetworkInterceptor
                // runs only on real network calls, so it is skipped when the cache answers.
                client = client
                        .addInterceptor(new HackCrashInterceptor())
                        .addInterceptor(new GifCacheInterceptor())
                        .addNetworkInterceptor(new NetworkInterceptor());

                client.cache(cache);

                cacheClient = client.build();
            }

            return cacheClient;
        }
    }

    private static OkHttpClient buildSslClient() {
        synchronized (OkHttpClientFactory.class) {
            if (sslClient == null) {
                OkHttpClient.Builder client = new OkHttpClient.Builder();
                client = client.addInterceptor(new HackCrashInterceptor());
                SSLSocketFactory socketFactory = SslHelper.createSslContext().getSocketFactory();
                X509TrustManager trustManager = (X509TrustManager)SslHelper.getTrustManager();
                client.sslSocketFactory(socketFactory, trustManager);
                sslClient = client.build();
            }

            return sslClient;
        }
    }


    private static OkHttpClient buildClientByFlags(int typeEx) {
        // Checked outside the lock and again inside it, so concurrent first calls still build one
        // client per slot.
        if (clientPool[typeEx] == null) {
            synchronized (clientPool) {
                if (clientPool[typeEx] == null) {
                    OkHttpClient.Builder client = new OkHttpClient.Builder();

                    // retry by ip
                    if ((typeEx << 24 & 0x10000000) == 0x10000000) {
                        client = client.addInterceptor(new RetryByIPInterceptor(IpFactoryByDomainResolver.getInstance()));
                    }

                    client = client.addInterceptor(new HackCrashInterceptor());

                    // 公参
                    if ((typeEx << 24 & 0x01000000) == 0x01000000) {
                        client = client.addInterceptor(new WithCommonDldQueryInterceptor());
                    }
                    // 加密墙
                    if ((typeEx << 24 & 0x02000000) == 0x02000000) {
                        client = client.addInterceptor(new EncryptWallRequestInterceptor());
                    }
                    // 如果位Athena类型，则增加Athena的拦截器
                    if ((typeEx << 24 & 0x04000000) == 0x04000000) {
                        client = client.addInterceptor(new AthenaRequestIntercepter());
                    }
                    // 测速
                    if ((typeEx << 24 & 0x08000000) == 0x08000000) {
                        // The speed-test flag also adds the query-parameter interceptor, so
                        // WITH_SPEED_TEST clients carry the same query parameters as
                        // WITH_COMMON_DLD_QUERY ones, plus the SpeedEventListener.
                        client = client.addInterceptor(new WithCommonDldQueryInterceptor());
                        client.eventListener(new SpeedEventListener());
                    }
                    clientPool[typeEx] = client.build();
                }
            }
        }

        return clientPool[typeEx];
    }

    static final boolean allowAllHosts() {
        return true;
    }

    /**
     * A source-only marker for type codes that checks nothing at runtime; getClient throws
     * IllegalArgumentException for any base type other than 1, 2 or 3.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HttpClientType {}
    // 基本的HttpClient类型的定义
    private static final int BASE_CLIENT = 0x00000001;
    private static final int CACHE_CLIENT = 0x00000002;
    private static final int SSL_CLIENT = 0x00000003;

    // 下面这些是BASE_CLIENT的变种
    // 表示生成带有测速能力的HttpClient
    public static final int WITH_SPEED_TEST = BASE_CLIENT | 0x08000000;
    // 表示生成拥有公参的性质的HttpClient
    public static final int WITH_COMMON_DLD_QUERY = BASE_CLIENT | 0x01000000;
}
