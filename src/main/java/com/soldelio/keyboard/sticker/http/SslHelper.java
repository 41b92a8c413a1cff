/*
 * Supplies an SSLContext whose trust checks go through one X509TrustManager wrapper that forwards
 * each call to the platform's default X509 trust manager. createSslContext initialises a TLS
 * context with that wrapper, and getTrustManager returns the same wrapper object. A client can
 * therefore be given a socket factory and a matching trust manager together.
 */
package com.soldelio.keyboard.sticker.http;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SslHelper {
    /**
     * A one-element array so it can be passed straight to SSLContext.init; getTrustManager hands
     * out element 0.
     */
    public static TrustManager[] trustManagers = {new X509TrustManager() {
        @Override
        public final void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            // The default manager is looked up again on every check, and a failed lookup surfaces
            // as CertificateException, which rejects the chain.
            systemTrustManager().checkClientTrusted(chain, authType);
        }

        @Override
        public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            systemTrustManager().checkServerTrusted(chain, authType);
        }

        @Override
        public final X509Certificate[] getAcceptedIssuers() {
            // getAcceptedIssuers cannot throw a checked exception, so a failed lookup yields an
            // empty array.
            try {
                return systemTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                return new X509Certificate[0];
            }
        }
    }};

    // Certificate checks are delegated to the platform's default trust store
    private static X509TrustManager systemTrustManager() throws CertificateException {
        try {
            // Passing a null KeyStore to init makes the factory load the default CA store; the
            // first X509TrustManager in its list is the one returned.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No default X509TrustManager");
    }

    public static SSLContext createSslContext() {
        SSLContext sslContext = null;
        // On either exception the stack trace is printed and the method still returns: null if TLS
        // is unavailable, or a context whose init failed.
        try {
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagers, new SecureRandom());
        } catch (NoSuchAlgorithmException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (KeyManagementException e2) {
            ThrowableExtension.printStackTrace(e2);
        }
        return sslContext;
    }

    public static TrustManager getTrustManager() {
        return trustManagers[0];
    }
}
