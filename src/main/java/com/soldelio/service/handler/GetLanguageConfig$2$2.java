/*
 * Error listener for the backup download; it only logs, so when both URLs fail nothing retries
 * before a later handle call.
 */
package com.soldelio.service.handler;

import com.soldelio.debug.SLog;
import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;

class GetLanguageConfig$2$2 implements Response.ErrorListener
{
    final GetLanguageConfig$2 owner;

    GetLanguageConfig$2$2(GetLanguageConfig$2 owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onErrorResponse(VolleyError error)
    {
        SLog.i("GetLanguageConfig", "error " + error.toString());
    }
}
