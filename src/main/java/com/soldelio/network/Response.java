/*
 * Carries one step of a network call as a LiveData payload: progress steps are incomplete and
 * unsuccessful, while success and error both mark the call completed. The factories fix the field
 * combinations; success reports progress 100 with a body, and error reports a message with a null
 * body.
 */
package com.soldelio.network;

public class Response<ResultType> {
    public boolean successful = false;
    public boolean completed = false;
    public int progressValue = 0;
    public ResultType body;
    public String errorMessage;

    private Response(boolean successful, boolean completeReponse, String errorMessage, int progress, ResultType data) {
        this.body = data;
        this.progressValue = progress;
        this.errorMessage = errorMessage;
        this.completed = completeReponse;
        this.successful = successful;
    }

    public static <ResultType> Response<ResultType> success(ResultType data) {
        return new Response<ResultType>(true, true, null, 100, data);
    }

    public static <ResultType> Response<ResultType> error(String msg) {
        return new Response<ResultType>(false, true, msg, 0, null);
    }

    /**
     * Incomplete, so the resource classes republish it as LOADING rather than treating successful
     * false as a failure.
     */
    public static <ResultType> Response<ResultType> progress(int progressValue) {
        return new Response<>(false, false, null, progressValue, null);
    }
}
