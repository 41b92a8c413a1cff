// Stand-in for com.google.cloud.speech.v1.StreamingRecognizeResponse of Google Cloud Speech
// (the real proto classes are full protobuf and clash with protobuf-lite, so this is a plain value
// class). Part of the plain stand-in for the Cloud Speech service (see SpeechGrpc).
package com.google.cloud.speech.v1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StreamingRecognizeResponse {
    private final List<StreamingRecognitionResult> results;

    StreamingRecognizeResponse(List<StreamingRecognitionResult> results) {
        this.results = Collections.unmodifiableList(new ArrayList<>(results));
    }

    public int getResultsCount() {
        return results.size();
    }

    public StreamingRecognitionResult getResults(int index) {
        return results.get(index);
    }
}
