/*
 * Fetches the billing premium switch flag from the server when the action
 * com.soldelio.task.get_billing_switch_config arrives. Under a wake lock it builds a URL from the
 * primary server, the billing config path resource and the common query parameters, then queues a
 * JSON request on the app queue. A reply with code "0" stores the boolean flag. A network error
 * triggers one retry against the backup server, and a failure of that retry is dropped.
 */
package com.soldelio.service.handler;

import android.content.Context;
import android.content.Intent;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.billing.BillingConfigStorage;
import com.soldelio.collector.reportor.BasicInfo;
import com.soldelio.debug.SLog;
import com.soldelio.http.Request;
import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;
import com.soldelio.http.toolbox.JsonObjectRequest;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.service.ITaskHandler;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.utilities.SoldelioPowerManager;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingSwitchChecker implements ITaskHandler {

    static final String logTag = BillingSwitchChecker.class.getSimpleName();
    Context context;

    @Override
    public final void handle(Context ctx, Intent intent) {
        // The context is saved before the intent checks. The runnable below falls back to the
        // application context when the caller passed null.
        this.context = ctx;

        if (intent == null) {
            return;
        }

        if (!intent.getAction().equals("com.soldelio.task.get_billing_switch_config")) {
            return;
        }

        SoldelioPowerManager.runWithWakeLock(new Runnable() {
            @Override
            public void run() {
                if (context == null) {
                    context = IMEApplication.getAppContext();
                }

                // The query is "?" followed by BasicInfo's common parameters and then
                // restype=billing. Both URLs reuse this same query and differ only in the server
                // prefix.
                String content = "?"
                        + new BasicInfo(context).buildCommonParams() + "&restype=billing";

                final String primaryUrl = GlobalConfiguration.getPrimaryServerUrl() + context.getText(R.string.get_billing_config_url).toString() + content;
                if (SLog.isDebugEnabled()) {
                    SLog.debug(logTag, "request url: " + primaryUrl);
                }
                final String backupUrl = GlobalConfiguration.getBackupServerUrl() + context.getText(R.string.get_billing_config_url).toString() + content;

                Request request = new JsonObjectRequest(primaryUrl,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public final void onResponse(JSONObject jsonObject) {
                                try {
                                    String code = jsonObject.getString("code");
                                    String msg = jsonObject.getString("msg");
                                    // getString and getBoolean throw JSONException when a key is
                                    // missing, so all three keys must be present for any update.
                                    // org.json's getBoolean also accepts the strings "true" and
                                    // "false".
                                    boolean data = jsonObject.getBoolean("data");
                                    if (code.equalsIgnoreCase("0")) {
                                        // The flag is saved as the text "true" or "false" through
                                        // String.valueOf, next to the in-memory copy in
                                        // BillingConfigStorage.
                                        SettingMgr.getInstance().putString(SettingField.PREMIUM_SWITCH_STATUS, String.valueOf(data));
                                        BillingConfigStorage.getInstance().setPremiumSwitchStatus(data);
                                    }
                                } catch (JSONException e) {
                                    // A malformed reply is only printed, and the previously stored
                                    // status stays in force.
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }
                        }, new Response.ErrorListener() {
                    // Runs once for a failed primary request and goes no further. The backup
                    // request's own error listener does nothing, so two failures in a row end the
                    // task with no change.
                    @Override
                    public final void onErrorResponse(VolleyError error) {
                        // try backup
                        Request request = new JsonObjectRequest(backupUrl, new Response.Listener<JSONObject>() {
                            @Override public void onResponse(JSONObject jsonObject) {
                                try {
                                    String code = jsonObject.getString("code");
                                    String msg = jsonObject.getString("msg");
                                    boolean data = jsonObject.getBoolean("data");
                                    // On this path a success updates only BillingConfigStorage;
                                    // the PREMIUM_SWITCH_STATUS setting is not written here.
                                    if (code.equalsIgnoreCase("0")) {
                                        BillingConfigStorage.getInstance().setPremiumSwitchStatus(data);
                                    }
                                } catch (JSONException e) {
                                    ThrowableExtension.printStackTrace(e);
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override public void onErrorResponse(VolleyError volleyError) {
                            }
                        });

                        request.cacheKey = "";
                        Volley.getAppQueue(context).add(request);
                    }
                });

                request.cacheKey = "";

                Volley.getAppQueue(context).add(request);
            }
        });
    }
}
