package com.soldelio.utilities.speech;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.google.cloud.speech.v1.SpeechGrpc;
import com.google.cloud.speech.v1.SpeechRecognitionAlternative;
import com.google.cloud.speech.v1.StreamingRecognitionResult;
import com.google.cloud.speech.v1.StreamingRecognizeRequest;
import com.google.cloud.speech.v1.StreamingRecognizeResponse;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.utilities.voice.VoiceConfig;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.grpc.ManagedChannel;
import io.grpc.ManagedChannelBuilder;
import io.grpc.Metadata;
import io.grpc.stub.MetadataUtils;
import io.grpc.stub.StreamObserver;

/**
 * Bound service that streams audio to the Cloud Speech streaming recognizer over gRPC.
 * VoiceInputMgr binds it, opens one streaming call per utterance on {@link #stub} (sending the
 * config, then audio through {@link #requestObserver}), and gets the recognized text through
 * {@link Listener}. The channel goes to the server GlobalConfiguration names and carries the
 * stored voice token; without a token there is no stub and nothing is streamed.
 */
public class SpeechService extends Service {
    private static final String TAG = "SpeechService";

    public interface Listener {
        /**
         * @param text    the best transcript so far
         * @param isFinal whether the recognizer settled on it
         */
        void onSpeechRecognized(String text, boolean isFinal);
    }

    /** Notified on the channel's thread; safe to change from any thread. */
    public final List<Listener> listeners = new CopyOnWriteArrayList<>();

    /** Null until the channel is up. */
    public volatile SpeechGrpc.SpeechStub stub;

    /** The open stream of the current utterance; VoiceInputMgr sets and clears it. */
    public volatile StreamObserver<StreamingRecognizeRequest> requestObserver;

    /** Receives the recognizer's results and passes the best transcript to the listeners. */
    public final StreamObserver<StreamingRecognizeResponse> responseObserver =
            new StreamObserver<StreamingRecognizeResponse>() {
                @Override
                public void onNext(StreamingRecognizeResponse response) {
                    String text = null;
                    boolean isFinal = false;
                    if (response.getResultsCount() > 0) {
                        StreamingRecognitionResult result = response.getResults(0);
                        isFinal = result.getIsFinal();
                        if (result.getAlternativesCount() > 0) {
                            SpeechRecognitionAlternative alternative = result.getAlternatives(0);
                            text = alternative.getTranscript();
                        }
                    }
                    if (text != null) {
                        for (Listener listener : listeners) {
                            listener.onSpeechRecognized(text, isFinal);
                        }
                    }
                }

                @Override
                public void onError(Throwable t) {
                    Log.e(TAG, "Error calling the API.", t);
                }

                @Override
                public void onCompleted() {
                    Log.i(TAG, "API completed.");
                }
            };

    private final IBinder binder = new SpeechBinder();
    private HandlerThread workerThread;
    private Handler worker;
    private ManagedChannel channel;

    /**
     * The service behind a binder this service returned from onBind; null for another binder.
     */
    public static SpeechService from(IBinder binder) {
        if (binder instanceof SpeechBinder) {
            return ((SpeechBinder) binder).getService();
        }
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        workerThread = new HandlerThread("SpeechService");
        workerThread.start();
        worker = new Handler(workerThread.getLooper());
        worker.post(new Runnable() {
            @Override
            public void run() {
                connect();
            }
        });
    }

    /**
     * Opens the channel and the stub if a valid voice token is stored.
     */
    private void connect() {
        String token = VoiceConfig.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            Log.w(TAG, "No voice token; speech API not available.");
            return;
        }
        try {
            Uri server = Uri.parse(GlobalConfiguration.getServerUrl());
            String host = server.getHost();
            boolean secure = "https".equalsIgnoreCase(server.getScheme());
            int port = server.getPort() > 0 ? server.getPort() : (secure ? 443 : 80);
            ManagedChannelBuilder<?> builder = ManagedChannelBuilder.forAddress(host, port);
            if (!secure) {
                builder.usePlaintext();
            }
            channel = builder.build();
            Metadata headers = new Metadata();
            headers.put(Metadata.Key.of("Authorization", Metadata.ASCII_STRING_MARSHALLER), "Bearer " + token);
            stub = SpeechGrpc.newStub(channel)
                    .withInterceptors(MetadataUtils.newAttachHeadersInterceptor(headers));
        } catch (RuntimeException e) {
            Log.e(TAG, "Cannot open the speech channel.", e);
            stub = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stub = null;
        if (workerThread != null) {
            final HandlerThread thread = workerThread;
            worker.post(new Runnable() {
                @Override
                public void run() {
                    stub = null;
                    if (channel != null) {
                        channel.shutdown();
                        try {
                            channel.awaitTermination(5, TimeUnit.SECONDS);
                        } catch (InterruptedException e) {
                            Log.e(TAG, "Error shutting down the gRPC channel.", e);
                        }
                        channel = null;
                    }
                    thread.quit();
                }
            });
            workerThread = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private class SpeechBinder extends Binder {
        SpeechService getService() {
            return SpeechService.this;
        }
    }
}
