/*
 * Sends the accumulated usage statistics as a pingback, or stores them for later when there is no
 * network. Both paths save statistics, build one query from basic info, settings, engine counters
 * and the Firebase token, then reset and clear the engine counters. The work runs on the PINGBACK
 * thread. With a network, the task is posted under a wake lock; the query is encrypted and posted,
 * and saved if the post fails. Afterwards, the stored pingbacks are handed to the reporter.
 */
package com.soldelio.service.handler;

import android.content.Context;
import android.content.Intent;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.collector.info.InfoCollector;
import com.soldelio.collector.reportor.BasicInfo;
import com.soldelio.collector.reportor.IReportor;
import com.soldelio.collector.reportor.ReportorHolder;
import com.soldelio.collector.reportor.SendLogKeeper;
import com.soldelio.collector.reportor.SettingInfo;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplication;
import com.soldelio.observer.ConnectivityObserver;
import com.soldelio.protocol.encrypt.SoldelioUrlEncrypt;
import com.soldelio.protocol.network.HttpSender;
import com.soldelio.service.ITaskHandler;
import com.soldelio.thread.IMEThread;
import com.soldelio.utilities.SoldelioPowerManager;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.entity.StringEntity;

public class PingBackSender implements ITaskHandler {

    /**
     * One encryptor per handler instance, reused for every pingback this handler sends.
     */
    final SoldelioUrlEncrypt encrypt = new SoldelioUrlEncrypt();

    @Override
    public final void handle(Context arg0, Intent incomingIntent) {
        if (incomingIntent == null) {
            return;
        }
        if (!incomingIntent.getAction().equals("com.soldelio.task.pingback_sender")) {
            return;
        }

        final Context appContext = IMEApplication.getAppContext();
        // A missing observer is treated the same as having no network.
        if ( null == ConnectivityObserver.getInstance() || !ConnectivityObserver.getInstance().networkAvailable) {
            IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {
            	
            	@Override
				public void run() {
            		// no need to send here now.
                    EngineStaticsManager.saveStatistics(appContext);

                    BasicInfo basicInfo = new BasicInfo(appContext);
                    String basicInfoQuery = basicInfo.getReportQuery(true);

                    SettingInfo settingInfo = new SettingInfo(appContext);
                    String settingInfoQuery = settingInfo.buildQueryString();

                    String enginePBQuery = EngineStaticsManager
                            .buildPingbackQuery(appContext);

                    String fatoken = InfoCollector.getFirebaseToken();
                    // The query joins four parts with "&", for example "a=1&b=2&c=3&fatoken=T". A
                    // null token is appended as the text "null".
                    String queryString = basicInfoQuery + "&" + settingInfoQuery + "&" + enginePBQuery + "&" + "fatoken=" + fatoken;

                    SendLogKeeper
                            .saveRequest(GlobalConfiguration.getServerUrl() + "pingback.gif" + '#' + queryString);

                    // The counters are reset only after the query built from them has been saved,
                    // so the values it read are kept in the stored entry.
                    EngineStaticsManager.resetCounterPrefs();

                    EngineStaticsManager.clearStaticData();
				}
			}, "PingBackSender:handle:savePb");
            return;
        }
        
        // The runnable given to the wake lock helper only posts the task; the send itself happens
        // later on the PINGBACK thread.
        SoldelioPowerManager.runWithWakeLock(new Runnable() {

            @Override
            public void run() {
            	IMEThread.post(IMEThread.ID.PINGBACK, new Runnable() {

    				@Override
    				public void run() {
    					EngineStaticsManager.saveStatistics(appContext);

                        BasicInfo basicInfo = new BasicInfo(appContext);
                        String basicInfoQuery = basicInfo.getReportQuery(true);

                        SettingInfo settingInfo = new SettingInfo(appContext);
                        String settingInfoQuery = settingInfo.buildQueryString();

                        String enginePBQuery = EngineStaticsManager
                                .buildPingbackQuery(appContext);

                        String fatoken = InfoCollector.getFirebaseToken();
                        String queryString = basicInfoQuery + "&" + settingInfoQuery + "&" + enginePBQuery + "&" + "fatoken=" + fatoken;
                        
                        // try to sending here.
                        int hresult = postPingBack(GlobalConfiguration.getServerUrl() + "q", encrypt.encryptUrl(GlobalConfiguration.getServerUrl() + "pingback.gif",
                        		queryString, null));
                        // Only status 200 counts as sent; -1 and any other status lead to saving
                        // the query instead.
                        boolean bResult = hresult == -1 ? false : (hresult == 200) ? true : false;

                        if (bResult) {
                    		// The query is logged in 1000-character pieces; for example, 2500
                    		// characters give pieces of 1000, 1000 and 500. The loop also shortens
                    		// queryString, which is not used after this branch.
                    		while (queryString.length() > 1000) {
                    			if (SLog.isDebugEnabled()) {
    	                            SLog.debug("PingBack ==> ",
    	                                    queryString.substring(0, 1000));
    	                        }
    	                        queryString = queryString.substring(1000);
                    		}
                            if (SLog.isDebugEnabled()) {
                                SLog.debug("PingBack ==> ", queryString);
                            }
                        } else {
                            // save it now.
                            SendLogKeeper
                                    .saveRequest(GlobalConfiguration.getServerUrl() + "pingback.gif" + '#' + queryString);
                        }
                        
                        if (SLog.isDebugEnabled()) {
                            SLog.debug("PingBackSender", "clear static data.");
                        }
                        EngineStaticsManager.resetCounterPrefs();
                        EngineStaticsManager.clearStaticData();

                        // Stored backend pingbacks are loaded and passed to the reporter after
                        // every send attempt, whether that attempt succeeded or not.
                        List<String> reqQueue = SendLogKeeper.loadRequests(
                                SendLogKeeper.RequestType.PingBack, SendLogKeeper.RequestTarget.BACKEND);
                        IReportor reportor = ReportorHolder.getInstance();
                        reportor.report(reqQueue);
    				}
                	
                }, "PingBackSender:handle:sendPb");
            }
        });
    }

    /**
     * Posts the query string as a form-encoded body.
     *
     * @return the HTTP status code, or -1 if the body could not be built
     **/
	static int postPingBack(String url, String queryString) {
        if (queryString == null) {
            // encryptUrl gives null when the payload cannot be encrypted
            return -1;
        }
    	HttpSender sender = new HttpSender(url);

        StringEntity entity = null;
        try {
            entity = new StringEntity(queryString);
            entity.setContentType("application/x-www-form-urlencoded");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }
        // entity is null only when the StringEntity constructor threw, and that case also gives
        // -1.
        if (entity != null) {
            return sender.send(entity);
        }
        return -1;
    }
}
