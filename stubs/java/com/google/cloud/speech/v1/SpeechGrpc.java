// Stand-in for com.google.cloud.speech.v1.SpeechGrpc, the gRPC client of Google's Cloud Speech
// service (google-cloud-speech's generated classes use full protobuf, which clashes with
// protobuf-lite). This is a plain stand-in for the service itself: it can't recognise speech.
// A stub made by newStub keeps the channel it is given but answers StreamingRecognize in the
// process, plainly, without sending anything over the network: it takes the config and the audio,
// and when the client half-closes the stream it answers one final result whose transcript is the
// system property "speech.standin.transcript" (empty when unset, so nothing gets committed), then
// closes the call with OK. Only the members SpeechService and VoiceInputMgr call are here.
package com.google.cloud.speech.v1;

import com.google.protobuf.ByteString;

import java.io.InputStream;
import java.util.Collections;

import io.grpc.CallOptions;
import io.grpc.Channel;
import io.grpc.ClientCall;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.Status;
import io.grpc.stub.AbstractStub;

public final class SpeechGrpc {
    public static final String SERVICE_NAME = "google.cloud.speech.v1.Speech";
    /** The transcript the stand-in answers with; a run or test may set it. */
    public static final String TRANSCRIPT_PROPERTY = "speech.standin.transcript";

    private static volatile MethodDescriptor<StreamingRecognizeRequest, StreamingRecognizeResponse>
            streamingRecognizeMethod;

    private SpeechGrpc() {
    }

    public static MethodDescriptor<StreamingRecognizeRequest, StreamingRecognizeResponse> getStreamingRecognizeMethod() {
        MethodDescriptor<StreamingRecognizeRequest, StreamingRecognizeResponse> method = streamingRecognizeMethod;
        if (method == null) {
            synchronized (SpeechGrpc.class) {
                method = streamingRecognizeMethod;
                if (method == null) {
                    method = MethodDescriptor.<StreamingRecognizeRequest, StreamingRecognizeResponse>newBuilder()
                            .setType(MethodDescriptor.MethodType.BIDI_STREAMING)
                            .setFullMethodName(MethodDescriptor.generateFullMethodName(SERVICE_NAME, "StreamingRecognize"))
                            .setRequestMarshaller(new LocalOnlyMarshaller<StreamingRecognizeRequest>())
                            .setResponseMarshaller(new LocalOnlyMarshaller<StreamingRecognizeResponse>())
                            .build();
                    streamingRecognizeMethod = method;
                }
            }
        }
        return method;
    }

    public static SpeechStub newStub(Channel channel) {
        return new SpeechStub(new AnsweringChannel(channel), CallOptions.DEFAULT);
    }

    public static final class SpeechStub extends AbstractStub<SpeechStub> {
        private SpeechStub(Channel channel, CallOptions callOptions) {
            super(channel, callOptions);
        }

        @Override
        protected SpeechStub build(Channel channel, CallOptions callOptions) {
            return new SpeechStub(channel, callOptions);
        }
    }

    /** The messages never leave the process, so they are never marshalled. */
    private static final class LocalOnlyMarshaller<T> implements MethodDescriptor.Marshaller<T> {
        @Override
        public InputStream stream(T value) {
            throw new UnsupportedOperationException("Cloud Speech stand-in: messages are not sent over the wire");
        }

        @Override
        public T parse(InputStream stream) {
            throw new UnsupportedOperationException("Cloud Speech stand-in: messages are not sent over the wire");
        }
    }

    /** Answers StreamingRecognize in the process; any other method goes to the wrapped channel. */
    private static final class AnsweringChannel extends Channel {
        private final Channel delegate;

        AnsweringChannel(Channel delegate) {
            this.delegate = delegate;
        }

        @Override
        @SuppressWarnings("unchecked")
        public <ReqT, RespT> ClientCall<ReqT, RespT> newCall(MethodDescriptor<ReqT, RespT> method, CallOptions callOptions) {
            if (getStreamingRecognizeMethod().getFullMethodName().equals(method.getFullMethodName())) {
                return (ClientCall<ReqT, RespT>) new PlainRecognizeCall();
            }
            return delegate.newCall(method, callOptions);
        }

        @Override
        public String authority() {
            return delegate.authority();
        }
    }

    /** One StreamingRecognize stream, answered plainly when the client half-closes. */
    private static final class PlainRecognizeCall extends ClientCall<StreamingRecognizeRequest, StreamingRecognizeResponse> {
        private Listener<StreamingRecognizeResponse> listener;
        private boolean configured;
        private long audioBytes;
        private boolean closed;

        @Override
        public synchronized void start(Listener<StreamingRecognizeResponse> responseListener, Metadata headers) {
            if (listener != null) {
                throw new IllegalStateException("Already started");
            }
            listener = responseListener;
            listener.onHeaders(new Metadata());
        }

        @Override
        public void request(int numMessages) {
        }

        @Override
        public synchronized void cancel(String message, Throwable cause) {
            close(Status.CANCELLED.withDescription(message).withCause(cause));
        }

        @Override
        public synchronized void halfClose() {
            if (closed || listener == null) {
                return;
            }
            if (!configured) {
                close(Status.INVALID_ARGUMENT.withDescription("The first request must carry the streaming config"));
                return;
            }
            String transcript = System.getProperty(TRANSCRIPT_PROPERTY, "");
            StreamingRecognitionResult result = new StreamingRecognitionResult(
                    Collections.singletonList(new SpeechRecognitionAlternative(transcript)), true);
            listener.onMessage(new StreamingRecognizeResponse(Collections.singletonList(result)));
            close(Status.OK);
        }

        @Override
        public synchronized void sendMessage(StreamingRecognizeRequest message) {
            if (closed) {
                return;
            }
            if (message.hasStreamingConfig()) {
                configured = true;
            } else {
                ByteString audio = message.getAudioContent();
                audioBytes += audio.size();
            }
        }

        private void close(Status status) {
            if (closed || listener == null) {
                return;
            }
            closed = true;
            listener.onClose(status, new Metadata());
        }
    }
}
