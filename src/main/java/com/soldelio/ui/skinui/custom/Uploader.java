/*
 * Uploads a theme file as a multipart POST and reports to an UploadListener. upload sets the state
 * to UPLOADING, builds the URL from the base URL and a device query string, and queues an
 * Uploader$3. That request uses Uploader$1 for the response and Uploader$2 for errors. Those
 * callbacks read the package-private context, listener and request fields and set state back to
 * NORMAL. A null listener means the callbacks only update the state.
 */
package com.soldelio.ui.skinui.custom;

import android.content.Context;

import com.soldelio.ads.utils.SystemUtils;
import com.soldelio.collector.info.InfoCollector;
import com.soldelio.collector.reportor.BasicInfo;
import com.soldelio.http.RequestParams;
import com.soldelio.http.toolbox.StringRequest;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ui.skinui.SkinVolleyQueue;
import com.soldelio.protocol.network.SogouHttpProtocol;
import com.soldelio.utilities.PMUtils;

import java.io.File;

public class Uploader {
	EUploadState state = EUploadState.NORMAL;
	StringRequest request;
	Context context;
	UploadListener listener;
	private InfoCollector infoCollector;

	public Uploader(Context context) {
		// Keeps the application context rather than the caller's, so the uploader does not hold on
		// to an activity.
		this.context = context.getApplicationContext();
		infoCollector = new InfoCollector(this.context);
	}

	/**
	 * Static so Uploader$2 can rebuild the same parameters for its retry. Fixed platform and
	 * version fields come first, then label, Android ID and tag.
	 */
	public static RequestParams buildParams(String label, String tag, File img) {
		RequestParams params = new RequestParams();
		params.putParam("SOGOU_PLATFORM", "Android");
		params.putParam("SOGOU_VERSION", PMUtils.getVersionName(IMEApplication.getAppContext()));
		params.putParam("SOGOU_BIULDID", SogouHttpProtocol.timestamp());
		params.putParam("label", label);
		params.putParam("aid", SystemUtils.getAndroidId(IMEApplication.getAppContext()));
		params.putParam("tag", tag);
		// Marks the request body as multipart/form-data.
		params.putAttribute("encytpe", "multipart/form-data");
		// The file is attached only when it is non-null and exists; otherwise the request is sent
		// without "upfile" and no error is raised.
		if (img != null && img.exists()) {
			params.putFile("upfile", img);
		}
		return params;
	}


	/**
	 * Sends the theme file (label = theme id, tag = chosen tag) to uploadtheme on the server;
	 * on a failure Uploader$2 retries once on cusuploadtheme. The listener hears progress and
	 * the answer.
	 */
	public final void upload(String label, String tag, File file) {
		// The state is not checked first, so calling again while UPLOADING queues another request,
		// and request then refers to the newer one.
		state = EUploadState.UPLOADING;
		String query = new BasicInfo(context).toQueryString();
		// The same boxed start time goes to both callbacks, so success timing also covers a retry.
		Long startTime = System.currentTimeMillis();
		String url = GlobalConfiguration.getBaseUrl() + "uploadtheme?" + query;
		request = new Uploader$3(this, url, new Uploader$1(this, startTime),
				new Uploader$2(this, label, tag, file, query, startTime));
		request.setParams(buildParams(label, tag, file));
		request.tag = "UPLOAD_SKIN_TAG";
		SkinVolleyQueue.getSecondaryQueue(context).add(request);
	}

	/**
	 * NORMAL means idle; the response and error callbacks set it back from UPLOADING.
	 */
	enum EUploadState {
		NORMAL,
		UPLOADING
	}
}
