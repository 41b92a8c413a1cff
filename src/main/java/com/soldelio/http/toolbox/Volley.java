/*
 * Holds three lazily created, process-wide RequestQueue singletons and a factory for fresh queues.
 * All of them come from createQueue, with the same disk cache and network stack choice, and are
 * started before being returned. The remaining methods are aliases that forward to these.
 */
package com.soldelio.http.toolbox;

import android.content.Context;
import android.os.Build;

import com.soldelio.http.RequestQueue;
import com.soldelio.utilities.PMUtils;

import java.io.File;

public class Volley {

    /**
     * The three queues are separate instances configured the same way; the fields are volatile for
     * the double-checked locking in their getters.
     */
    private static volatile RequestQueue appQueue;

    private static volatile RequestQueue sharedQueue;

    private static volatile RequestQueue cachedQueue;

    public static RequestQueue getAppQueue(Context context) {
        if (null == appQueue) {
            synchronized (Volley.class) {
                if (null == appQueue) {
                    // The application context is used so that a long-lived queue never holds on to
                    // the caller's context.
                    appQueue = createQueue(context.getApplicationContext());
                }
            }
        }
        return appQueue;
    }

    public static RequestQueue getSharedQueue(Context context) {
        if (null == sharedQueue) {
            synchronized (Volley.class) {
                if (null == sharedQueue) {
                    sharedQueue = createQueue(context.getApplicationContext());
                }
            }
        }
        return sharedQueue;
    }

    public static RequestQueue getCachedQueue(Context context) {
        if (null == cachedQueue) {
            synchronized (Volley.class) {
                if (null == cachedQueue) {
                    cachedQueue = createQueue(context.getApplicationContext());
                }
            }
        }
        return cachedQueue;
    }

    /**
     * Only the cached queue is created eagerly.
     */
    public static void warmUp(Context context) {
        Volley.getCachedQueue(context);
    }

    private static RequestQueue createQueue(Context context) {
        File cacheDir = new File(context.getCacheDir(), "volley");

        // This fallback stays if the version lookup returns -1 or anything in the block throws.
        String userAgent = "volley/0";
        try {
            String packageName = context.getPackageName();
            int version = PMUtils.getVersionCode(context);
            if (version!= -1) {
                userAgent = packageName + "/" + version;
            }
        } catch (Throwable e) {
        }

        HttpStack stack;
        // The user agent string is passed only in the HttpClientStack branch; HurlStack on
        // GINGERBREAD and later is built without it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            stack = new HurlStack();
        } else {
            stack = new HttpClientStack(org.apache.http.impl.client.HttpClientBuilder.create().setUserAgent(userAgent).build());
        }

        BasicNetwork network = new BasicNetwork(stack);

        // The disk cache lives in a "volley" directory under the app cache dir.
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir, (byte) 0), network, (byte) 0);
        // The queue is started before it is returned, so requests added to it begin dispatching
        // immediately.
        queue.start();

        return queue;
    }

    /**
     * @param context A {@link Context} to use for creating the cache dir.
     * @return A started {@link RequestQueue} instance.
     */
    public static RequestQueue newQueue(Context context) {
        // Each call builds and starts a new queue that is not stored anywhere, unlike the three
        // shared ones.
        return createQueue(context);
    }

    /** Alias of {@link #warmUp(Context)}. */
    public static void init(Context context) {
        warmUp(context);
    }

    /** Old name of {@link #getAppQueue(Context)}. */
    public static RequestQueue getRequestQueue(Context context) {
        return getAppQueue(context);
    }

    /** Old name of {@link #newQueue(Context)}. */
    public static RequestQueue newRequestQueue(Context context) {
        return newQueue(context);
    }
}
