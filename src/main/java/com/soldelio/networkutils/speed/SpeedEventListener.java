/*
 * OkHttp event listener that times each phase of the speed-test downloads and reports the result.
 * Each hook reads the request tag, and only when the tag is a NetWorkTestModel.NetWorkUrl does it
 * fetch that URL's SpeedModel from the shared SpeedTestHelper singleton and write a wall-clock
 * time into it. OkHttp fires the phases in order: DNS, connect, response headers, response body.
 * responseBodyEnd ends the run through addPingback, which builds a SpeedTestModel from the network
 * type and the derived durations, passes it to EngineStaticsManager and removes the URL's entry
 * from the shared map.
 */
package com.soldelio.networkutils.speed;

import com.soldelio.collector.info.InfoCollector;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.IMEApplication;
import com.soldelio.networkutils.speed.model.NetWorkTestModel;
import com.soldelio.networkutils.speed.model.SpeedTestModel;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Protocol;
import okhttp3.Response;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

/**
 * 检测网络速度监听类
 */
public class SpeedEventListener extends EventListener {

    /**
     * Stamps dnsStartTime for the tracked URL. Every hook in this class acts only when call.request().tag()
     * is a NetWorkTestModel.NetWorkUrl, so other calls through the same client are ignored.
     */
    @Override
    public final void dnsStart(Call call, String domainName) {
        if (call.request().tag() != null && call.request().tag() instanceof NetWorkTestModel.NetWorkUrl) {
            SpeedTestHelper testHelper = SpeedTestHelper.getInstance();
            NetWorkTestModel.NetWorkUrl url = (NetWorkTestModel.NetWorkUrl) call.request().tag();
            // The time is read once, before logging, so the stored stamp belongs to the event; the
            // log line reads the clock again.
            long startTime = System.currentTimeMillis();
            if (url != null) {
                if (SLog.isEnabled()) {
                    SLog.debug("NetWork_SpeedTestHelper_pingback", "setDnsStart Time " + System.currentTimeMillis());
                }
                // getSpeedModel returns null only for a null url and otherwise creates the entry
                // if it is missing, so the first hook that fires for a request allocates the
                // model.
                SpeedTestHelper.SpeedModel model = testHelper.getSpeedModel(url);
                if (model != null) {
                    model.dnsStartTime = startTime;
                }
            }
        }
    }

    /**
     * Pairs with dnsStart: getDnsTime later takes dnsEndTime minus dnsStartTime, so stamps of 1000
     * and 1040 give 40 ms. OkHttp fires neither DNS event when it reuses a pooled connection.
     */
    @Override
    public final void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        if (call.request().tag() != null && call.request().tag() instanceof NetWorkTestModel.NetWorkUrl) {
            SpeedTestHelper testHelper = SpeedTestHelper.getInstance();
            NetWorkTestModel.NetWorkUrl url = (NetWorkTestModel.NetWorkUrl) call.request().tag();
            long endTime = System.currentTimeMillis();
            if (url != null) {
                if (SLog.isEnabled()) {
                    SLog.debug("NetWork_SpeedTestHelper_pingback", "setDnsEnd Time " + System.currentTimeMillis());
                }
                SpeedTestHelper.SpeedModel model = testHelper.getSpeedModel(url);
                if (model != null) {
                    model.dnsEndTime = endTime;
                }
            }
        }
    }

    /**
     * OkHttp can fire this once per route it tries, and each call overwrites connectStartTime, so
     * the measured connect time covers only the last attempt.
     */
    @Override
    public final void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        if (call.request().tag() != null && call.request().tag() instanceof NetWorkTestModel.NetWorkUrl) {
            SpeedTestHelper testHelper = SpeedTestHelper.getInstance();
            NetWorkTestModel.NetWorkUrl url = (NetWorkTestModel.NetWorkUrl) call.request().tag();
            long startTime = System.currentTimeMillis();
            if (url != null) {
                if (SLog.isEnabled()) {
                    SLog.debug("NetWork_SpeedTestHelper_pingback", "setConnectStart Time " + System.currentTimeMillis());
                }
                SpeedTestHelper.SpeedModel model = testHelper.getSpeedModel(url);
                if (model != null) {
                    model.connectStartTime = startTime;
                }
            }
        }
    }

    /**
     * Fires only when a connection succeeds; failed attempts raise connectFailed, which this class
     * does not override.
     */
    @Override
    public final void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        if (call.request().tag() != null && call.request().tag() instanceof NetWorkTestModel.NetWorkUrl) {
            SpeedTestHelper testHelper = SpeedTestHelper.getInstance();
            NetWorkTestModel.NetWorkUrl url = (NetWorkTestModel.NetWorkUrl) call.request().tag();
            long endTime = System.currentTimeMillis();
            if (url != null) {
                if (SLog.isEnabled()) {
                    SLog.debug("NetWork_SpeedTestHelper_pingback", "setConnectEnd Time " + System.currentTimeMillis());
                }
                SpeedTestHelper.SpeedModel model = testHelper.getSpeedModel(url);
                if (model != null) {
                    model.connectEndTime = endTime;
                }
            }
        }
    }

    @Override
    public final void responseHeadersStart(Call call) {
        if (call.request().tag() != null && call.request().tag() instanceof NetWorkTestModel.NetWorkUrl) {
            SpeedTestHelper testHelper = SpeedTestHelper.getInstance();
            NetWorkTestModel.NetWorkUrl url = (NetWorkTestModel.NetWorkUrl) call.request().tag();
            long startTime = System.currentTimeMillis();
            if (url != null) {
                if (SLog.isEnabled()) {
                    SLog.debug("NetWork_SpeedTestHelper_pingback", "setResponseHeadersStart Time " + System.currentTimeMillis());
                }
                SpeedTestHelper.SpeedModel model = testHelper.getSpeedModel(url);
                if (model != null) {
                    // DNS and connect phases may be skipped; treat them as taking no time
                    if (model.dnsStartTime == 0 && model.dnsEndTime == 0) {
                        model.dnsEndTime = startTime;
                        model.dnsStartTime = startTime;
                    }
                    if (model.connectStartTime == 0 && model.connectEndTime == 0) {
                        model.connectEndTime = startTime;
                        model.connectStartTime = startTime;
                    }
                    // Stamped after the fill-in, so one startTime anchors all of these values.
                    // Example: if this event at 5000 is the first one seen, DNS and connect both
                    // read 0 ms and the total time counts from 5000.
                    model.responseHeadersStartTime = startTime;
                }
            }
        }
    }

    /**
     * Ends the header phase. With dnsStart 1000, headersStart 1100 and headersEnd 1180,
     * getResponseHeaderTime gives 80 ms and getTotalConnectTime gives 180 ms.
     */
    @Override
    public final void responseHeadersEnd(Call call, Response response) {
        if (call.request().tag() != null && call.request().tag() instanceof NetWorkTestModel.NetWorkUrl) {
            SpeedTestHelper testHelper = SpeedTestHelper.getInstance();
            NetWorkTestModel.NetWorkUrl url = (NetWorkTestModel.NetWorkUrl) call.request().tag();
            long endTime = System.currentTimeMillis();
            if (url != null) {
                if (SLog.isEnabled()) {
                    SLog.debug("NetWork_SpeedTestHelper_pingback", "setResponseHeadersEnd Time " + System.currentTimeMillis());
                }
                SpeedTestHelper.SpeedModel model = testHelper.getSpeedModel(url);
                if (model != null) {
                    model.responseHeadersEndTime = endTime;
                }
            }
        }
    }

    /**
     * Marks the start of body reading; the download speed divides by the gap between this stamp
     * and responseBodyEndTime.
     */
    @Override
    public final void responseBodyStart(Call call) {
        if (call.request().tag() != null && call.request().tag() instanceof NetWorkTestModel.NetWorkUrl) {
            SpeedTestHelper testHelper = SpeedTestHelper.getInstance();
            NetWorkTestModel.NetWorkUrl url = (NetWorkTestModel.NetWorkUrl) call.request().tag();
            long startTime = System.currentTimeMillis();
            if (url != null) {
                if (SLog.isEnabled()) {
                    SLog.debug("NetWork_SpeedTestHelper_pingback", "setResponseBodyStart Time " + System.currentTimeMillis());
                }
                SpeedTestHelper.SpeedModel model = testHelper.getSpeedModel(url);
                if (model != null) {
                    model.responseBodyStartTime = startTime;
                }
            }
        }
    }

    /**
     * j is the number of body bytes OkHttp read. The run is reported even for an empty body, in
     * which case getDownloadSpeed returns 0.
     */
    @Override
    public final void responseBodyEnd(Call call, long j) {
        if (call.request().tag() != null && call.request().tag() instanceof NetWorkTestModel.NetWorkUrl) {
            SpeedTestHelper testHelper = SpeedTestHelper.getInstance();
            NetWorkTestModel.NetWorkUrl url = (NetWorkTestModel.NetWorkUrl) call.request().tag();
            long endTime = System.currentTimeMillis();
            if (url != null) {
                if (SLog.isEnabled()) {
                    SLog.debug("NetWork_SpeedTestHelper_pingback", "setResponseBodyEnd Time " + System.currentTimeMillis());
                }
                SpeedTestHelper.SpeedModel model = testHelper.getSpeedModel(url);
                if (model != null) {
                    model.responseBodyEndTime = endTime;
                    model.responseBodyBytes = j;
                }
                // Reached only for tracked URLs. It removes the model, so a later request for the
                // same NetWorkUrl starts from a new SpeedModel.
                addPingback(url);
            }
        }
    }

    /**
     * Turns a finished SpeedModel into a SpeedTestModel, records it, and then frees the URL's map
     * entry.
     */
    private void addPingback(NetWorkTestModel.NetWorkUrl url) {
        SpeedTestHelper testHelper = SpeedTestHelper.getInstance();
        // Returns the same entry that responseBodyEnd just filled; the url is non-null here, so
        // the model is never null.
        SpeedTestHelper.SpeedModel model = testHelper.getSpeedModel(url);

        if (model != null) {
            SpeedTestModel testModel = new SpeedTestModel();
            if (SLog.isEnabled()) {
                SLog.debug("NetWork_SpeedTestHelper_pingback", "addPingback Model " + model.toString());
            }
            testModel.setType(url.getType());

            // The collector is created on the first report and kept on the shared helper for later
            // runs.
            if (testHelper.infoCollector == null) {
                testHelper.infoCollector = new InfoCollector(IMEApplication.getAppContext());
            }

            InfoCollector collector = testHelper.infoCollector;
            int netType = collector.getNetworkType();

            String result = "unknown";

            // A netType of 1 maps to wifi, and 0 maps to mobile- plus the mobile subtype; any
            // other value keeps unknown.
            if (netType == 1) {
                result = "wifi";
            } else if (netType == 0) {
                result = "mobile-" + collector.getMobileNetworkType();

            }


            testModel.setNetType(result);
            testModel.setConnectTime(model.getConnectTime());
            testModel.setDnsTime(model.getDnsTime());
            testModel.setResponseHeaderTime(model.getResponseHeaderTime());
            testModel.setTotalConnectTime(model.getTotalConnectTime());
            testModel.setDownloadSpeed(model.getDownloadSpeed());
            // domainType is always sent empty.
            testModel.setDomainType("");
            EngineStaticsManager.addSpeedTest(testModel);
            // Uses the same map monitor as getSpeedModel, so this removal cannot interleave with a
            // lookup from another OkHttp thread.
            synchronized (testHelper.speedModels) {
                if (testHelper.speedModels.containsKey(url)) {
                    testHelper.speedModels.remove(url);
                }
            }
        }
    }


}
