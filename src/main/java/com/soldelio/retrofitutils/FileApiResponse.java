/*
 * Immutable result of a file request, built from a Retrofit Response, a thrown error or a cancel,
 * each turned into code, body, message and headers. canceled tells a cancel apart from an error,
 * since both use code 500.
 */
package com.soldelio.retrofitutils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.IOException;

import okhttp3.Headers;

import retrofit2.Response;

public class FileApiResponse<T> {
	public final int code;
	@Nullable
	public final T body;
	@Nullable
	public final String message;
	public final boolean canceled;
	public final Headers headers;

	public static <ITEM> FileApiResponse<ITEM> fromResponse(@NonNull Response<ITEM> response) {
		return new FileApiResponse<>(response);
	}

	public static <ITEM> FileApiResponse<ITEM> fromError(Throwable error) {
		return new FileApiResponse<>(error);
	}

	public static <ITEM> FileApiResponse<ITEM> createCanceled() {
		return new FileApiResponse<>("canceled");
	}

	private FileApiResponse(String msg) {
		code = 500;
		body = null;
		message = msg;
		canceled = true;
		headers = null;
	}

	private FileApiResponse(Throwable error) {
		code = 500;
		body = null;
		message = error.getMessage();
		canceled = false;
		headers = null;
	}

	private FileApiResponse(@NonNull Response<T> response) {
		code = response.code();
		if (response.isSuccessful()) {
			body = response.body();
			message = null;
			// Headers are kept only for successful responses and are null on every other path.
			headers = response.headers();
		} else {
			String msg = null;
			if (response.errorBody() != null) {
				try {
					msg = response.errorBody().string();
				} catch (IOException ignored) {
				}
			}
			if (msg == null || msg.trim().length() == 0) {
				msg = response.message();
			}
			// A failed response never has a null message: it falls back to the status message,
			// then to an empty string.
			message = msg == null ? "" : msg;
			body = null;
			headers = null;
		}
		canceled = false;
	}
}
