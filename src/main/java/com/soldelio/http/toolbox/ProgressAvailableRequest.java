/*
 * Base request that reads the response body itself in chunks of up to 1024 bytes, reporting
 * progress after each chunk and stopping early if the request is canceled. readResponseBody hands
 * the entity to readEntity, which copies it into a pooled stream. parseNetworkResponse only posts
 * a final progress call and returns null, so subclasses call it first and then build their own
 * result.
 */
package com.soldelio.http.toolbox;

import com.soldelio.http.CanceledError;
import com.soldelio.http.NetworkResponse;
import com.soldelio.http.Request;
import com.soldelio.http.Response;
import com.soldelio.http.ServerError;
import com.soldelio.http.VolleyLog;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public abstract class ProgressAvailableRequest<T> extends Request<T> {
	@Override
	public final byte[] readResponseBody(HttpResponse response) {
		return readEntity(response.getEntity());
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		if (response.data != null) {
			// A 2048-byte body reports 2048 of 2048, that is complete.
			postProgress(false, response.data.length, response.data.length);
		} else {
			// With no data, 1 of 1 still reads as complete and gives a nonzero total to divide by.
			postProgress(false, 1, 1);
		}
		
		return null;
	}

	/** Reads the contents of HttpEntity into a byte[]. */
	private byte[] readEntity(HttpEntity entity) {
		try {
			PoolingByteArrayOutputStream bytes =
					new PoolingByteArrayOutputStream(bufferPool, (int) entity.getContentLength());
			byte[] buffer = null;
			try {
				InputStream in = entity.getContent();
				if (in == null) {
					throw new ServerError();
				}
				buffer = bufferPool.getBuf(1024);
				int count;
				int totalCount =0;

				while ((count = in.read(buffer)) != -1) {
					bytes.write(buffer, 0, count);

					// Cancellation is checked after each chunk, and the CanceledError leaves
					// through the finally block and rethrow.
					if (isCanceled()) {
						throw new CanceledError();
					}

					totalCount += count;
					postProgress(false, totalCount, entity.getContentLength());
				}
				return bytes.toByteArray();
			} finally {
				try {
					// Close the InputStream and release the resources by "consuming the content".
					entity.consumeContent();
				} catch (IOException e) {
					VolleyLog.log("Error occured when calling consumingContent");
				}
				// Buffer and stream go back to the pool on every exit, including errors.
				bufferPool.returnBuf(buffer);
				bytes.close();
			}
		} catch (Throwable t) {
			// checked errors are passed on without being declared
			throw rethrow(t);
		}
	}

	/**
	 * Because the generic cast is erased, checked exceptions leave unwrapped even though none are
	 * declared. The RuntimeException return type lets callers write throw rethrow(t), but the
	 * method never returns.
	 */
	@SuppressWarnings("unchecked")
	private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
		throw (E) thrown;
	}

	public ProgressAvailableRequest(int method, String url) {
		super(method, url);
	}

	private static int defaultBufferSize = 4096;
	/**
	 * Each request has its own pool.
	 */
	private ByteArrayPool bufferPool = new ByteArrayPool(defaultBufferSize);
}
