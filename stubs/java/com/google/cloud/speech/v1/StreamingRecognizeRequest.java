// Stand-in for com.google.cloud.speech.v1.StreamingRecognizeRequest of Google Cloud Speech
// (the real proto classes are full protobuf and clash with protobuf-lite, so this is a plain value
// class). One request carries either the streaming config (the first one of a stream) or a piece
// of audio, as in the real API. Part of the plain stand-in for the Cloud Speech service (see
// SpeechGrpc).
package com.google.cloud.speech.v1;

import com.google.protobuf.ByteString;

public final class StreamingRecognizeRequest {
    private final StreamingRecognitionConfig streamingConfig;
    private final ByteString audioContent;

    private StreamingRecognizeRequest(Builder builder) {
        this.streamingConfig = builder.streamingConfig;
        this.audioContent = builder.audioContent;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public boolean hasStreamingConfig() {
        return streamingConfig != null;
    }

    public ByteString getAudioContent() {
        return audioContent != null ? audioContent : ByteString.EMPTY;
    }

    public static final class Builder {
        private StreamingRecognitionConfig streamingConfig;
        private ByteString audioContent;

        private Builder() {
        }

        /** Like the real oneof: setting the config clears the audio. */
        public Builder setStreamingConfig(StreamingRecognitionConfig streamingConfig) {
            if (streamingConfig == null) {
                throw new NullPointerException();
            }
            this.streamingConfig = streamingConfig;
            this.audioContent = null;
            return this;
        }

        /** Like the real oneof: setting the audio clears the config. */
        public Builder setAudioContent(ByteString audioContent) {
            if (audioContent == null) {
                throw new NullPointerException();
            }
            this.audioContent = audioContent;
            this.streamingConfig = null;
            return this;
        }

        public StreamingRecognizeRequest build() {
            return new StreamingRecognizeRequest(this);
        }
    }
}
