// Stand-in for com.google.cloud.speech.v1.SpeechRecognitionAlternative of Google Cloud Speech
// (the real proto classes are full protobuf and clash with protobuf-lite, so this is a plain value
// class). Part of the plain stand-in for the Cloud Speech service (see SpeechGrpc).
package com.google.cloud.speech.v1;

public final class SpeechRecognitionAlternative {
    private final String transcript;

    SpeechRecognitionAlternative(String transcript) {
        this.transcript = transcript != null ? transcript : "";
    }

    public String getTranscript() {
        return transcript;
    }
}
