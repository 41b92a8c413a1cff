/*
 * Receives byte progress counts and the success or failure outcome of an upload.
 */
package com.soldelio.ui.skinui.custom;

interface UploadListener {
	void onProgress(long current, long total);


	void onSuccess(String response);


	void onFailure(String msg);
}
