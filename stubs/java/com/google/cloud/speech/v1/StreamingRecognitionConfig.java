// Stand-in for com.google.cloud.speech.v1.StreamingRecognitionConfig of Google Cloud Speech
// (the real proto classes are full protobuf and clash with protobuf-lite, so this is a plain value
// class). Part of the plain stand-in for the Cloud Speech service (see SpeechGrpc).
package com.google.cloud.speech.v1;

public final class StreamingRecognitionConfig {
    private final RecognitionConfig config;
    private final boolean singleUtterance;
    private final boolean interimResults;

    private StreamingRecognitionConfig(Builder builder) {
        this.config = builder.config;
        this.singleUtterance = builder.singleUtterance;
        this.interimResults = builder.interimResults;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private RecognitionConfig config;
        private boolean singleUtterance;
        private boolean interimResults;

        private Builder() {
        }

        public Builder setConfig(RecognitionConfig config) {
            if (config == null) {
                throw new NullPointerException();
            }
            this.config = config;
            return this;
        }

        public Builder setSingleUtterance(boolean singleUtterance) {
            this.singleUtterance = singleUtterance;
            return this;
        }

        public Builder setInterimResults(boolean interimResults) {
            this.interimResults = interimResults;
            return this;
        }

        public StreamingRecognitionConfig build() {
            return new StreamingRecognitionConfig(this);
        }
    }
}
