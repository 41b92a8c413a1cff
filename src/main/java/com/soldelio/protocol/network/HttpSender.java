/*
 * Posts an HTTP entity to a fixed URI and returns the response status code as an int. send first
 * resolves the URI's host on a separate thread through isHostReachable and DNSResolver, and gives
 * up after one second. Only after that does it build the POST with the optional headers and a
 * client carrying its own timeouts. Failures never throw: an unresolved host gives 408, and a null
 * response or any exception gives 0. Each call creates and tunes its own client, so an instance
 * holds only the parsed URI and the header map.
 */
package com.soldelio.protocol.network;

import android.net.Uri;

import com.soldelio.debug.SLog;
import com.soldelio.utilities.oem.NetworkUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpSender {
    private static final String TAG = "HttpSender";
    /**
     * Parsed once; send uses its host for the DNS check and its full string as the POST target.
     */
    private final Uri uri;
    /**
     * Null when built with the one-argument constructor, in which case send adds no headers.
     */
    private final Map<String, String> headers;

    public HttpSender(String uri, Map<String, String> headers) {
        this.uri = Uri.parse(uri);
        this.headers = headers;
    }

    public HttpSender(String uri) {
        this.uri = Uri.parse(uri);
        this.headers = null;
    }

    public final int send(HttpEntity entity) {
        DefaultHttpClient httpclient;
        HttpClient client;
        // A host that doesn't resolve within a second stops the call before any connection work
        // and is reported as 408 rather than as an exception.
        if (!isHostReachable(uri.getHost())) {
            return HttpStatus.SC_REQUEST_TIMEOUT;
        }
        {
            final HttpPost post = new HttpPost(uri.toString());
            if (headers != null) {
                for (final String key : headers.keySet()) {
                    post.addHeader(key, headers.get(key));
                }
            }
            post.setEntity(entity);

            httpclient = NetworkUtils.createHttpClient();
            {
                // Replaces the client's parameters with a fresh set holding 20-second connect and
                // read timeouts and an 8192-byte socket buffer.
                final BasicHttpParams params = new BasicHttpParams();
                HttpConnectionParams.setConnectionTimeout(params, 20000);
                HttpConnectionParams.setSoTimeout(params, 20000);
                HttpConnectionParams.setSocketBufferSize(params, 8192);
                httpclient.setParams(params);
            }
            client = httpclient;

            HttpResponse response = null;
            // Stays 0 when execute returns null or throws, so callers can't tell those cases apart
            // from the returned value alone.
            int status = 0;
            try {
                response = client.execute(post);
                if (response == null) {
                    if (SLog.isLoggable()) {
                        SLog.warn(TAG, "no response.");
                    }
                    status = 0;
                } else {
                    final StatusLine statusLine = response.getStatusLine();
                    status = statusLine.getStatusCode();
                    if (SLog.isLoggable()) {
                        SLog.debug(TAG, "response status code = " + status);
                    }
                }
            } catch (IOException e) {
                if (SLog.isLoggable()) {
                    SLog.error(TAG, "send failed because of io exception", e);
                }
            } catch (Throwable t) {
                if (SLog.isLoggable()) {
                    SLog.error(TAG, "send failed because of other exception", t);
                }
            } finally {
                // Reading the rest of the response body lets the connection go back to the
                // client's manager. A failure here is only logged, since the status is already
                // known.
                if (response != null) {
                    final HttpEntity responseEntity = response.getEntity();
                    if (responseEntity != null) {
                        try {
                            responseEntity.consumeContent();
                        } catch (IOException e) {
                            if (SLog.isLoggable()) {
                                SLog.debug(TAG, "Consume content failed.", e);
                            }
                        }
                    }
                }
                // Runs on every path out of the try, including after exceptions.
                client.getConnectionManager().closeExpiredConnections();
            }
            return status;
        }
    }

    public interface HttpSenderObserver {
    }

    /**
     * Determines whether or not a host name resolves. This function times out
     * after a second, so it should not be called in a loop.
     *
     * @param host the host name to resolve
     * @return True if the host name resolved in time, false otherwise.
     */
    private static boolean isHostReachable(String host) {
        try {
            // The lookup runs on its own thread so that join can bound the wait. If the lookup is
            // still running after 1000 ms, the thread is left to finish on its own, getAddress
            // still returns null, and the host counts as unreachable.
            DNSResolver resolver = new DNSResolver(host);
            Thread thread = new Thread(resolver);
            thread.start();
            thread.join(1000);
            InetAddress dnsAddress = resolver.getAddress();
            if (dnsAddress != null) {
                return true;
            }
        } catch (Throwable t) {
            // Any failure counts as unreachable.
        }
        return false;
    }

    /**
     * Carries a lookup result from the worker thread back to the caller. The synchronized setter
     * and getter make the address written in run visible to the thread that called join.
     */
    private static class DNSResolver implements Runnable {
        private String host;
        private InetAddress address;

        public DNSResolver(String host) {
            this.host = host;
        }

        @Override
        public void run() {
            // Every failure is swallowed, so address stays null, which isHostReachable reads as
            // unresolved.
            try {
                InetAddress address = InetAddress.getByName(host);
                setAddress(address);
            } catch (UnknownHostException uhe) {
            } catch (Throwable t) {
            }
        }

        private synchronized void setAddress(InetAddress address) {
            this.address = address;
        }

        public final synchronized InetAddress getAddress() {
            return address;
        }
    }
}
