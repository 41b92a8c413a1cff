/*
 * Handles a successful theme-category request. It records the time elapsed since the request
 * started, parses the XML reply into the SkinContext's category list, and then passes that list to
 * the caller's handler as message 4.
 */
package com.soldelio.skin;

import android.os.Handler;
import android.os.Message;

import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.http.Response;

import org.xmlpull.v1.XmlPullParser;

class SkinContext$1 implements Response.Listener {
	final SkinContext skinContext;
	final Long startTime;
	final Handler handler;

	SkinContext$1(SkinContext context, Long start, Handler handler) {
		skinContext = context;
		startTime = start;
		this.handler = handler;
	}

	@Override
	public final void onResponse(Object response) {
		XmlPullParser parser = (XmlPullParser) response;
		long endTime = System.currentTimeMillis();
		long period = endTime - startTime;
		// A zero or negative period, as when the clock steps back, is not recorded.
		if (period > 0L)
			EngineStaticsManager.recordDuration("getthemecatelist", period);
		skinContext.mThemeCategoryInfos = ThemeUtils.toThemeCateModel(parser);
		// The handler is optional; without one, the list is only stored for getThemeCategories.
		if (handler != null) {
			Message status = new Message();
			status.what = 4;
			status.obj = skinContext.mThemeCategoryInfos;
			handler.sendMessage(status);
		}
	}
}
