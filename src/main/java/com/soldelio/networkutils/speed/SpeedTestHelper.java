/*
 * Process-wide holder for the per-URL timing records of the speed test. speedModels maps each
 * tracked NetWorkUrl to a SpeedModel that SpeedEventListener fills with wall-clock stamps and
 * later removes, and the InfoCollector that listener uses is cached here. SpeedModel turns pairs
 * of stamps into millisecond durations and returns 0 when a stamp is missing or the pair is out of
 * order.
 */
package com.soldelio.networkutils.speed;

import com.soldelio.collector.info.InfoCollector;
import com.soldelio.networkutils.speed.model.NetWorkTestModel;

import java.util.HashMap;
import java.util.Map;

public class SpeedTestHelper {

    /**
     * Creates the instance on first use, inside a lock on the class.
     */
    public static SpeedTestHelper getInstance() {
        if (instance == null) {
            synchronized (SpeedTestHelper.class) {
                if (instance == null) {
                    instance = new SpeedTestHelper();
                }
            }
        }
        return instance;
    }

    private static SpeedTestHelper instance;

    /**
     * Guarded by its own monitor in getSpeedModel and in SpeedEventListener.addPingback;
     * package-private so the listener can remove finished entries.
     */
    final Map<NetWorkTestModel.NetWorkUrl, SpeedModel> speedModels = new HashMap<>();

    /**
     * Created on first use by SpeedEventListener and reused after that.
     */
    InfoCollector infoCollector = null;

    /**
     * Every stamp is a System.currentTimeMillis value, and 0 means that event was not seen.
     */
    class SpeedModel {
        long dnsStartTime;
        long dnsEndTime;
        long connectStartTime;
        long connectEndTime;
        long responseHeadersStartTime;
        long responseHeadersEndTime;
        long responseBodyStartTime;
        long responseBodyEndTime;
        long responseBodyBytes;

        private SpeedModel() {
        }

        public final long getDnsTime() {
            // Equal stamps are allowed and give 0, which is what the listener's fill-in for a
            // skipped DNS phase produces.
            if (dnsStartTime != 0 && dnsEndTime != 0 && (dnsEndTime >= dnsStartTime)) {
                return dnsEndTime - dnsStartTime;
            }

            return 0;
        }

        public final long getConnectTime() {
            if (connectEndTime != 0 && connectStartTime != 0 && connectEndTime >= connectStartTime) {
                return connectEndTime - connectStartTime;
            }

            return 0;
        }

        public final long getResponseHeaderTime() {
            // Needs a strictly later end, so equal stamps also give 0.
            if (responseHeadersEndTime != 0 && responseHeadersStartTime != 0 && responseHeadersEndTime > responseHeadersStartTime) {
                return responseHeadersEndTime - responseHeadersStartTime;
            }

            return 0;
        }

        public final long getTotalConnectTime() {
            // Covers DNS start to the end of headers; for example, 1000 to 1180 gives 180 ms.
            if (responseHeadersEndTime != 0 && dnsStartTime != 0 && (responseHeadersEndTime > dnsStartTime)) {
                return responseHeadersEndTime - dnsStartTime;
            }

            return 0;
        }

        public final long getDownloadSpeed() {
            // Example: 500000 bytes over 2000 ms gives 500000 * 1000 / 2000 = 250000; integer
            // division drops any remainder.
            if (responseBodyBytes != 0 && responseBodyEndTime != 0 && responseBodyStartTime != 0 && (responseBodyEndTime > responseBodyStartTime)) {
                // bytes per second
                return responseBodyBytes * 1000 / (responseBodyEndTime - responseBodyStartTime);
            }

            return 0;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("DNS ").append(getDnsTime()).append(" CONNECT ").append(getConnectTime())
                    .append(" HEADER ").append(getResponseHeaderTime()).append(" TOTAL ").append(getTotalConnectTime())
                    .append(" SPEED ").append(getDownloadSpeed());
            return builder.toString();
        }
    }


    /**
     * Returns the existing model or inserts a new one, so any hook can be the first to touch a
     * URL.
     */
    final SpeedModel getSpeedModel(NetWorkTestModel.NetWorkUrl url) {
        if (url == null) return null;

        synchronized (speedModels) {
            if (speedModels.containsKey(url) && speedModels.get(url) != null) {
                return speedModels.get(url);
            } else {
                final SpeedModel model = new SpeedModel();
                speedModels.put(url, model);
                return model;
            }
        }
    }

}
