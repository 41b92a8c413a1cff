/*
 * A process-wide singleton resolves domains on one background thread and caches each domain's
 * textual IP in a static map. getIpByDomain only reads the cache: a miss schedules resolution and
 * returns null. So the first lookup for a domain never gets an address, and later lookups see
 * whatever resolution stored.
 */
package com.soldelio.networkutils;

import android.text.TextUtils;

import com.soldelio.debug.SLog;
import com.soldelio.thread.SoldelioThreadFactory;

import java.net.InetAddress;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class IpFactoryByDomainResolver implements IpFactory {
    private static final String TAG = IpFactoryByDomainResolver.class.getSimpleName();
    private static ConcurrentHashMap<String, String> ipCache = new ConcurrentHashMap<>();
    /**
     * One worker thread, so submitted batches resolve one at a time in submission order.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(1, SoldelioThreadFactory.create());
    private static volatile IpFactoryByDomainResolver instance;

    private IpFactoryByDomainResolver() {

    }

    public static IpFactoryByDomainResolver getInstance() {
        if (instance == null) {
            synchronized (IpFactoryByDomainResolver.class) {
                if (instance == null) {
                    instance = new IpFactoryByDomainResolver();
                }
            }
        }
        return instance;
    }

    /**
     * 获取域名对应的ip地址
     * 该方法会在网络线程内进行域名的解析工作，该方法只保证不会在主进程里执行
     */
    @Nullable
    @Override
    public String getIpByDomain(@Nonnull String domain) {
        // Never blocks on DNS. A miss only queues work, and repeated misses before that work
        // finishes queue the same domain again.
        if (ipCache.containsKey(domain)) {
            return ipCache.get(domain);
        } else {
            resolveDomains(new String[]{domain});
            return null;
        }
    }

    @Override
    public void resolveDomains(String[] domains) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // Null or empty domains are skipped. A failed lookup is logged and leaves any
                // earlier cache entry in place, while a success overwrites it with the first
                // address getByName returns.
                for (String domain : domains) {
                    try {
                        if (!TextUtils.isEmpty(domain)) {
                            final InetAddress inetAddress = InetAddress.getByName(domain);
                            if (SLog.isEnabled()) {
                                SLog.log(TAG, "IpFactory DomainResolver for " + domain + " result : " + inetAddress);
                            }
                            ipCache.put(domain, inetAddress.getHostAddress());
                        }
                    } catch (Exception e) {
                        if (SLog.isEnabled()) {
                            SLog.d(TAG, "error occurred when resolve domain " + e);
                        }
                    }
                }
            }
        });
    }
}
