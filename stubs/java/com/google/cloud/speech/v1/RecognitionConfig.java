// Stand-in for com.google.cloud.speech.v1.RecognitionConfig of Google Cloud Speech
// (google-cloud-speech's proto classes are full protobuf and clash with protobuf-lite, so this is a
// plain value class). Part of the plain stand-in for the Cloud Speech service (see SpeechGrpc):
// it holds what VoiceInputMgr sets.
package com.google.cloud.speech.v1;

public final class RecognitionConfig {
    public enum AudioEncoding {
        ENCODING_UNSPECIFIED,
        LINEAR16
    }

    private final AudioEncoding encoding;
    private final int sampleRateHertz;
    private final String languageCode;

    private RecognitionConfig(Builder builder) {
        this.encoding = builder.encoding;
        this.sampleRateHertz = builder.sampleRateHertz;
        this.languageCode = builder.languageCode;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private AudioEncoding encoding = AudioEncoding.ENCODING_UNSPECIFIED;
        private int sampleRateHertz;
        private String languageCode = "";

        private Builder() {
        }

        public Builder setEncoding(AudioEncoding encoding) {
            if (encoding == null) {
                throw new NullPointerException();
            }
            this.encoding = encoding;
            return this;
        }

        public Builder setSampleRateHertz(int sampleRateHertz) {
            this.sampleRateHertz = sampleRateHertz;
            return this;
        }

        public Builder setLanguageCode(String languageCode) {
            if (languageCode == null) {
                throw new NullPointerException();
            }
            this.languageCode = languageCode;
            return this;
        }

        public RecognitionConfig build() {
            return new RecognitionConfig(this);
        }
    }
}
