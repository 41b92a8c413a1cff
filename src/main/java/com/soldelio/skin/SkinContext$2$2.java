/*
 * Error listener for the backup-server retry: it sends empty message 5 to the handler, if any, and
 * prints the error; no further retry follows.
 */
package com.soldelio.skin;

import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;

class SkinContext$2$2 implements Response.ErrorListener {
	final SkinContext$2 outer;

	SkinContext$2$2(SkinContext$2 errorListener) {
		outer = errorListener;
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		if (outer.handler != null)
			outer.handler.sendEmptyMessage(5);
		error.printStackTrace();
	}
}
