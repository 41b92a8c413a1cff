/*
 * Success listener for the retry on the backup server, with the same steps as SkinContext$1. It
 * times from the retry's own start, stores the parsed categories and sends them as message 4,
 * reaching the SkinContext and handler through the retrying error listener.
 */
package com.soldelio.skin;

import android.os.Message;

import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.http.Response;

import org.xmlpull.v1.XmlPullParser;

class SkinContext$2$1 implements Response.Listener {
	final SkinContext$2 outer;
	final Long startTime;

	SkinContext$2$1(SkinContext$2 errorListener, Long start) {
		outer = errorListener;
		startTime = start;
	}

	@Override
	public final void onResponse(Object response) {
		XmlPullParser parser = (XmlPullParser) response;
		long endTime = System.currentTimeMillis();
		long period = endTime - startTime;
		if (period > 0L)
			EngineStaticsManager.recordDuration("getthemecatelist", period);
		outer.skinContext.mThemeCategoryInfos = ThemeUtils.toThemeCateModel(parser);
		if (outer.handler != null) {
			Message status = new Message();
			status.what = 4;
			status.obj = outer.skinContext.mThemeCategoryInfos;
			outer.handler.sendMessage(status);
		}
	}
}
