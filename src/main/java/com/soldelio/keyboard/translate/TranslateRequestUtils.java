/*
 * Forwards a translation request and passes back only replies for the caller's own query: results
 * and errors reach the listener when the echoed input matches the query ignoring case, so replies
 * for other inputs are dropped.
 */
package com.soldelio.keyboard.translate;

import com.soldelio.debug.SLog;

public class TranslateRequestUtils
{
    private static final String logTag = "TranslateRequestUtils";

    /**
     * A mismatched reply is only logged; the listener gets no callback for it.
     */
    public static void requestTranslation(final String query, final FinalTranslateListener listener)
    {
        TranslateSecRequest.requestTranslation(query, new OnRequestListener()
        {
            @Override
            public final void onLoaded(String input, String result)
            {
                if (SLog.isLoggable())
                {
                    SLog.debug(logTag, "onLoaded inpupt = " + input + " result " + result + " searchInput = " + query);
                }

                if (query.equalsIgnoreCase(input))
                {
                    listener.onTranslateResult(input, result);
                }
            }

            @Override
            public final void onError(String input, String error)
            {
                if (SLog.isLoggable())
                {
                    SLog.debug(logTag, "onError = " + error);
                }

                if (query.equalsIgnoreCase(input))
                {
                    listener.onTranslateError(error);
                }
            }
        });
    }


    /**
     * Raw callback from TranslateSecRequest, carrying the input each reply belongs to.
     */
    public interface OnRequestListener
    {
        void onLoaded(String input, String result);
        void onError(String input, String error);
    }

    /**
     * Filtered callback for callers; the error form omits the input since it matched the query.
     */
    public interface FinalTranslateListener
    {
        public void onTranslateError(String errorText);
        public void onTranslateResult(String input, String result);
    }
}
