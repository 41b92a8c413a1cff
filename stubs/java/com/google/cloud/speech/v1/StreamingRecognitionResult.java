// Stand-in for com.google.cloud.speech.v1.StreamingRecognitionResult of Google Cloud Speech
// (the real proto classes are full protobuf and clash with protobuf-lite, so this is a plain value
// class). Part of the plain stand-in for the Cloud Speech service (see SpeechGrpc).
package com.google.cloud.speech.v1;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class StreamingRecognitionResult {
    private final List<SpeechRecognitionAlternative> alternatives;
    private final boolean isFinal;

    StreamingRecognitionResult(List<SpeechRecognitionAlternative> alternatives, boolean isFinal) {
        this.alternatives = Collections.unmodifiableList(new ArrayList<>(alternatives));
        this.isFinal = isFinal;
    }

    public int getAlternativesCount() {
        return alternatives.size();
    }

    public SpeechRecognitionAlternative getAlternatives(int index) {
        return alternatives.get(index);
    }

    public boolean getIsFinal() {
        return isFinal;
    }
}
