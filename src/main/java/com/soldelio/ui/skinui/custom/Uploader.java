package com.soldelio.ui.skinui.custom;

import android.content.Context;

import com.soldelio.ads.utils.SystemUtils;
import com.soldelio.collector.info.InfoCollector;
import com.soldelio.http.RequestParams;
import com.soldelio.http.toolbox.StringRequest;
import com.soldelio.ime.IMEApplication;
import com.soldelio.protocol.network.SogouHttpProtocol;
import com.soldelio.utilities.PMUtils;

import java.io.File;

/**
 * Holds the upload state, the current request, and the listener that the request callbacks report
 * to.
 */
public class Uploader {
	EUploadState state = EUploadState.NORMAL;
	StringRequest request;
	Context context;
	UploadListener listener;
	private InfoCollector infoCollector;

	public Uploader(Context context) {
		// The application context is kept so that no activity is held.
		this.context = context.getApplicationContext();
		infoCollector = new InfoCollector(this.context);
	}

	/**
	 * Builds the upload form fields; the image is attached only if the file exists, otherwise the
	 * form is sent without it.
	 */
	public static RequestParams buildParams(String label, String tag, File img) {
		RequestParams params = new RequestParams();
		params.b("SOGOU_PLATFORM", "Android");
		params.b("SOGOU_VERSION", PMUtils.getVersionName(IMEApplication.getAppContext()));
		params.b("SOGOU_BIULDID", SogouHttpProtocol.timestamp());
		params.b("label", label);
		params.b("aid", SystemUtils.getAndroidId(IMEApplication.getAppContext()));
		params.b("tag", tag);
		params.a("encytpe", "multipart/form-data");
		if (img != null && img.exists()) {
			params.a("upfile", img);
		}
		return params;
	}


	enum EUploadState {
		NORMAL,
		UPLOADING
	}
}
