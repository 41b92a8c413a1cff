/*
 * Posts an app-update notification when a config entry of type "notify" carries a version code
 * newer than the installed one. The "LastCheckInfo" entry in "global_config" throttles these
 * notifications and is stored as "version:milliseconds". The first run only seeds this record.
 * Later runs notify once per new version, and not within seven hours of the last record. The
 * notification opens this package's store page, or falls back to the apk link built from the
 * payload url.
 */
package com.soldelio.service.handler.configprocessor;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.soldelio.debug.SLog;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.skin.SkinConstants;
import com.soldelio.ui.ads.AdUtils;
import com.soldelio.utilities.FileUtils;
import com.soldelio.utilities.PMUtils;
import com.soldelio.utilities.SoftWareCheckUtils;
import com.soldelio.utilities.StringUtils;
import com.soldelio.utilities.notification.NotificationUtils;

import java.util.Date;

public class NotifyProcessor implements ConfigProcessor {

	@Override
	public final void process(final Context context, final ConfigModel configModel) {
		// value: notification text, optionally "title;content"
		// payload: url=<apk url>
		// version: latest version code of the apk
		String type = configModel.type;
		if (!type.toLowerCase().equals("notify"))
			return;

		if (SLog.isEnabled())
			SLog.debug("NotifyProcessor", "start to run ConfigProcess for notify");

		final int v = configModel.version;
        String url = StringUtils.extractValue(configModel.payload, "url");
        String fullUrl = null;
        if (!TextUtils.isEmpty(url))
        {
            // Absolute http(s) urls are used as given. Anything else is treated as relative to the
            // skin directory, with one slash dropped so that "dir/" plus "/a.apk" gives
            // "dir/a.apk".
            if (url.startsWith("http://") || url.startsWith("https://"))
                fullUrl = url;
            else
            {
                if (SkinConstants.skinDirectory.endsWith("/") && url.startsWith("/"))
                    fullUrl = SkinConstants.skinDirectory + url.substring(1);
                else
                    fullUrl = SkinConstants.skinDirectory + url;
            }
        }
        if (SLog.isEnabled())
        {
            SLog.debug("NotifyProcessor", "get down load apk url: " +fullUrl);
        }

		// A config version equal to or below the installed version code does nothing beyond
		// logging.
		if (v > PMUtils.getVersionCode(IMEApplication.getAppContext())) {
			if (SLog.isEnabled())
				SLog.debug("NotifyProcessor", "trigger notify ");

			String key = "LastCheckInfo";
			String value = FileUtils.getString("global_config", key, "");

			long current = new Date().getTime();

			// If there is no stored record, or the record lacks ':', the else branch only saves
			// the installed version and the current time. So the first qualifying run shows
			// nothing.
			if (!TextUtils.isEmpty(value) && value.contains(":")) {
				int local = Integer.parseInt(value.split(":")[0]);
				long lastTime = Long.parseLong(value.split(":")[1]);

				// notify only if this version was not notified yet and at least 7 hours passed since the last check
				if (local != v && lastTime <= current - 7 * 60 * 60 * 1000) {
					// notify user for update
					Resources res = context.getResources();
					NotificationCompat.Builder ncb = NotificationUtils.createNotificationBuilder(context); // with a channel from Android O on

					String notifyTitle = "";
					String notifyContent;
					if (!TextUtils.isEmpty(configModel.value)) {
						notifyContent = configModel.value;
						// When the text contains ';' it is split into title and content:
						// "Update;Fix" gives title "Update" and content "Fix". Only the first two
						// pieces are used. Without ';' the title stays empty.
						if (notifyContent.contains(";")) {
							String[] items = notifyContent.split(";", -1);
							notifyTitle = items[0];
							notifyContent = items[1];
						}
					} else {
						notifyTitle = res.getText(R.string.notification_title).toString();
						notifyContent = res.getText(R.string.notification_text).toString();
					}

					ncb.setAutoCancel(true);
					ncb.setContentText(notifyContent);
					ncb.setContentTitle(notifyTitle);
					ncb.setSmallIcon(R.drawable.notify);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
						ncb.setColor(Color.parseColor("#3AB398"));

					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details" + "?id=" + context.getPackageName()));

					ComponentName comp = SoftWareCheckUtils.findMarketComponent(context, intent);

					// Falls back to viewing the apk link when Play Services is missing or no store
					// app handles the details intent. If there is no link, the Uri is empty.
					if (!AdUtils.isPlayServicesAvailable(context)|| comp == null) {
						intent = new Intent(Intent.ACTION_VIEW, Uri
								.parse(fullUrl == null ? "" : fullUrl));
					} else {
						intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setComponent(comp);
					}

					// If no app can open the chosen intent, no notification is posted. The record
					// below is still updated, so this version is not retried.
					if (!SoftWareCheckUtils.canResolveIntent(context, intent)) {
						if (SLog.isEnabled())
							SLog.debug("NotifyProcessor", "can't find app can accept intent, return. ");
					} else {
						PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
						ncb.setContentIntent(pendingIntent);

						NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
						// Builds a Notification object from the builder, and passes it to the NotificationManager
						mNotificationManager.notify(GlobalConfiguration.NOTIFICATION_TAG, 132306, ncb.build());
					}

					// Saving the config version marks it as handled. For example, "105:<now>"
					// blocks further notices until a version other than 105 arrives and at least
					// 25,200,000 ms (seven hours) have passed.
					FileUtils.putString("global_config", key, v + ":" + current);
				}
			} else {
				// no previous check recorded
				FileUtils.putString("global_config", key, PMUtils.getVersionCode(context) + ":" + current);
			}
		}

		if (SLog.isEnabled())
			SLog.debug("NotifyProcessor", "run configProcessor latestversion finished. ");
	}

}
