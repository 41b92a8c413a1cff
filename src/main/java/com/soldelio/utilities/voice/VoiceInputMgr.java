/*
 * Runs a popup panel for speech input on the keyboard: the mic button toggles recording,
 * microphone audio is streamed over gRPC to a cloud speech recognizer, and final transcripts are
 * committed through an action listener. A mic tap passes a permission check, then a worker thread
 * posts message 1 to messageHandler, which builds a VoiceRecorder on the handler's thread. The
 * recorder callback opens the streaming call on voice start, forwards each audio chunk and its
 * level, and closes the stream on voice end. The speech service arrives asynchronously through
 * speechConnection and reports text back through speechListener. The fields recording,
 * audioBuffer, finalResult and recognizedResults are shared by these callbacks, the handler and
 * the background thread started by dismiss(), and initPopup() must run before any code that
 * touches the panel views.
 */
package com.soldelio.utilities.voice;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.inputmethodservice.InputMethodService;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.cloud.speech.v1.RecognitionConfig;
import com.google.cloud.speech.v1.SpeechGrpc;
import com.google.cloud.speech.v1.StreamingRecognitionConfig;
import com.google.cloud.speech.v1.StreamingRecognizeRequest;
import com.google.protobuf.ByteString;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.R;
import com.soldelio.ime.SoldelioIme;
import com.soldelio.keyboard.KeyPressEffectHelper;
import com.soldelio.keyboard.expression.guide.VoiceDeleteView;
import com.soldelio.keyboard.views.keyboard.model.KeyboardViewModel;
import com.soldelio.runtime.AppRuntime;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.sound.play.SoundPlayer;
import com.soldelio.ui.skinui.PermissionTask;
import com.soldelio.utilities.ByteUtils;
import com.soldelio.utilities.HomeKeyBroadcastReceiver;
import com.soldelio.utilities.speech.SpeechService;
import com.soldelio.utilities.speech.VoiceRecorder;

import io.grpc.stub.AbstractStub;
import io.grpc.stub.ClientCalls;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VoiceInputMgr {
    public static final String TAG = VoiceInputMgr.class.getSimpleName();
    public InputMethodService inputMethodService;
    public ViewGroup popupView;
    public int popupHeight;
    public int offsetX;
    public int offsetY;
    public OnRichKeyboardActionListener actionListener;
    public Context context;
    public View anchorView;
    public PopupWindow popupWindow;
    public ImageButton micButton;
    public ImageButton settingButton;
    /**
     * Set when message 1 starts a recording and cleared by stopVoiceInput(); the mic click and
     * VoiceStartRunnable read it to choose between starting and stopping.
     */
    boolean recording = false;
    /**
     * Sum of the length values the recorder reports for the current utterance; onVoiceEnd turns it
     * into milliseconds for the usage quota and the usage report.
     */
    private double recordedSeconds = 0;
    /**
     * Bound by VoiceStartRunnable; on connect it adopts the service and registers speechListener,
     * and on disconnect it only drops the reference.
     */
    final ServiceConnection speechConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            if (SLog.isEnabled()) SLog.debug(TAG, "onServiceConnected " + componentName + " binder " + binder);
            // Listener registration is skipped when the binder yields no service.
            speechService = SpeechService.from(binder);
            if (speechService != null) {
                speechService.listeners.add(speechListener);
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            if (SLog.isEnabled()) SLog.debug(TAG, "onServiceDisconnected " + componentName);
            VoiceInputMgr.this.speechService = null;
        }

    };
    private SpeechService speechService;
    private TextView titleText;
    private TextView summaryText;
    private ImageView micCenterImage;
    private VoiceDeleteView deleteView;
    private ImageView closeImage;
    private VoiceRecorder voiceRecorder;
    /**
     * Latest final transcript; dismiss() saves it with the recorded audio and then clears it.
     */
    private String finalResult;
    /**
     * Recorder events drive the recognition stream: start opens a call, each chunk is sent and
     * kept, and end charges the quota and completes the call.
     */
    private final VoiceRecorder.Callback recorderCallback = new VoiceRecorder.Callback() {

        @Override
        public final void onVoiceStart() {
            if (SLog.isEnabled()) SLog.trace(TAG);
            // Reset here so the time charged at voice end covers only this utterance.
            recordedSeconds = 0;
            if (speechService != null && VoiceInputMgr.this.voiceRecorder != null) {
                SpeechService service = speechService;
                VoiceRecorder recorder = VoiceInputMgr.this.voiceRecorder;
                // The config must state the rate the AudioRecord actually opened at; 0 is sent
                // when the recorder has none.
                int sampleRate = recorder.audioRecord != null ? recorder.audioRecord.getSampleRate() : 0;
                if (service.stub == null) {
                    Log.w("SpeechService", "API not ready. Ignoring the request.");
                    return;
                }
                // Open the streaming call and send the recognition config first
                AbstractStub stub = service.stub;
                // Replaces any earlier request stream; server responses go to the service's own
                // responseObserver.
                service.requestObserver = ClientCalls.asyncBidiStreamingCall(
                        stub.getChannel().newCall(SpeechGrpc.getStreamingRecognizeMethod(), stub.getCallOptions()),
                        service.responseObserver);
                // Builds a tag such as en-US from the default locale; a locale with no country
                // gives just the language, for example en.
                Locale locale = Locale.getDefault();
                StringBuilder languageCode = new StringBuilder(locale.getLanguage());
                String country = locale.getCountry();
                if (!TextUtils.isEmpty(country)) {
                    languageCode.append("-");
                    languageCode.append(country);
                }
                // The first message on a streaming call carries only the config; interim results
                // give partial transcripts before the final one, and single utterance lets the
                // server end recognition after one phrase.
                service.requestObserver.onNext(StreamingRecognizeRequest.newBuilder()
                        .setStreamingConfig(StreamingRecognitionConfig.newBuilder()
                                .setConfig(RecognitionConfig.newBuilder()
                                        .setLanguageCode(languageCode.toString())
                                        .setEncoding(RecognitionConfig.AudioEncoding.LINEAR16)
                                        .setSampleRateHertz(sampleRate)
                                        .build())
                                .setInterimResults(true)
                                .setSingleUtterance(true)
                                .build())
                        .build());
            }
        }

        @Override
        public final void onVoice(byte[] data, int size, double value, double length) {
            if (SLog.isEnabled()) SLog.trace(TAG);
            if (SLog.isEnabled())
                SLog.debug(TAG, "onVoice " + data + " size " + size + " value " + value + " length " + length);
            // A nonzero level goes to messageHandler as message 2, stored as a string, where it is
            // parsed back to drive the mic background pulse.
            if (value != 0) {
                Message m = new Message();
                m.what = 2;
                Bundle d = new Bundle();
                d.putString("value", String.valueOf(value));
                m.setData(d);
                messageHandler.sendMessage(m);
            }
            if (speechService != null) {
                // Lengths are summed only while a service is bound, so audio recorded without one
                // is not charged.
                recordedSeconds += length;
                SpeechService service = speechService;
                if (service.requestObserver != null) {
                    // Only the first size bytes of data are sent, and only while a call is open;
                    // after onVoiceEnd clears requestObserver, chunks are no longer streamed.
                    service.requestObserver.onNext(StreamingRecognizeRequest.newBuilder()
                            .setAudioContent(ByteString.copyFrom(data, 0, size))
                            .build());
                }
                // Appends each chunk to audioBuffer so dismiss() can save the recording; the first
                // chunk is kept as the array itself, and later ones are joined through
                // ByteUtils.concat.
                if (audioBuffer == null || audioBuffer.length == 0) {
                    audioBuffer = data;
                } else {
                    audioBuffer = ByteUtils.concat(audioBuffer, data);
                }
            }
        }

        @Override
        public final void onVoiceEnd() {
            if (SLog.isEnabled()) SLog.trace(TAG);
            VoiceConfig config = VoiceConfig.getInstance();
            // For example, 2.5 recorded seconds gives a usedTime of 2500.
            long usedTime = (long) (recordedSeconds * 1000);
            if (SLog.isEnabled()) SLog.debug(VoiceConfig.TAG, "setUsedTime " + usedTime);
            // The quota is updated only when a quota period has started and time was used; it is
            // saved as start time and remaining milliseconds joined by a semicolon, for example
            // 1000;57500 after using 2500 of 60000.
            if (config.startTime != 0 && usedTime != 0) {
                // The compound assignment lowers the shared VoiceConfig duration in memory as well
                // as giving the value that is saved.
                long remaining = config.duration -= usedTime;
                StringBuffer buffer = new StringBuffer().append(config.startTime).append(";").append(remaining);
                SettingMgr.getInstance().setString(SettingField.LAST_VOICE_INPUT_CONFIG, buffer.toString());
            }
            // The usage report runs even when the quota condition above is false.
            EngineStaticsManager.reportGoogleCloudUsed((long) (recordedSeconds * 1000));
            if (speechService != null) {
                SpeechService service = speechService;
                if (service.requestObserver != null) {
                    // Completing the request stream tells the server no more audio follows;
                    // clearing the field stops onVoice from sending until the next onVoiceStart
                    // opens a new call.
                    service.requestObserver.onCompleted();
                    service.requestObserver = null;
                }
            }
        }

    };
    private byte[] audioBuffer;
    /**
     * A final result stops the recorder even when its text is empty; nonempty final text is
     * committed with a trailing space, and every nonempty result, interim or final, is kept in
     * recognizedResults for saving.
     */
    private final SpeechService.Listener speechListener = new SpeechService.Listener() {

        @Override
        public final void onSpeechRecognized(final String text, final boolean isFinal) {
            if (SLog.isEnabled())
                SLog.debug(TAG, "onSpeechRecognized text " + text + " final " + isFinal);
            if (isFinal && voiceRecorder != null) {
                voiceRecorder.dismiss();
            }
            if (!TextUtils.isEmpty(text)) {
                if (isFinal) {
                    finalResult = text;
                    actionListener.onVoiceTextCommitted(finalResult + " ");
                }
                recognizedResults.add(text);
            }
        }

    };
    /**
     * Transcripts of the session in arrival order; dismiss() saves and clears them together with
     * audioBuffer.
     */
    private ArrayList<String> recognizedResults = new ArrayList<>();
    ImageView micBgImage;
    /**
     * Message 1 starts a recording and switches the panel to its recording look; message 2 carries
     * a sound level that pulses the mic background; other codes are ignored.
     */
    Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == 1) {
                if (SLog.isEnabled()) SLog.trace(TAG);
                // The panel changes before the recorder is opened, so when no recorder can be
                // opened, stopVoiceInput() below puts it back to idle.
                titleText.setText(R.string.ime_hint_tap_to_pause);
                summaryText.setVisibility(View.INVISIBLE);
                micButton.setSelected(true);
                setMicTint(true);
                recording = true;
                // An earlier recorder is stopped first so it is not left reading the microphone
                // alongside the new one.
                if (voiceRecorder != null) {
                    voiceRecorder.stop();
                }
                voiceRecorder = new VoiceRecorder(recorderCallback);
                VoiceRecorder recorder = voiceRecorder;
                recorder.stop();
                // Use the first sample rate the device can record with
                AudioRecord audioRecord = null;
                // Rates from VoiceRecorder.SAMPLE_RATES are tried in order, each as mono 16-bit
                // PCM; a rate is skipped when the platform rejects its buffer size, and a recorder
                // that fails to initialize is released before the next rate is tried.
                for (int sampleRate : VoiceRecorder.SAMPLE_RATES) {
                    int minBufferSize = AudioRecord.getMinBufferSize(sampleRate,
                            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                    if (minBufferSize == AudioRecord.ERROR_BAD_VALUE) {
                        continue;
                    }
                    AudioRecord candidate = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
                            AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize);
                    if (candidate.getState() == AudioRecord.STATE_INITIALIZED) {
                        // The read buffer takes the same minimum size the AudioRecord was created
                        // with.
                        recorder.buffer = new byte[minBufferSize];
                        audioRecord = candidate;
                        break;
                    }
                    candidate.release();
                }
                recorder.audioRecord = audioRecord;
                if (recorder.audioRecord == null) {
                    // No rate gave a usable recorder, so the UI goes back to the idle state.
                    Log.w(TAG, "Cannot instantiate VoiceRecorder");
                    stopVoiceInput();
                    return;
                }
                // Recording starts before the processing thread is created; the thread is an inner
                // class of the recorder instance.
                recorder.audioRecord.startRecording();
                recorder.thread = recorder.new ProcessVoiceThread();
                recorder.thread.start();
            } else if (msg.what == 2) {
                // Missing data gives "0"; any parse failure falls back to doBgScale(0), which
                // makes no pulse.
                String sValue = msg.getData().getString("value", "0");
                if (sValue != null) {
                    try {
                        float v = Float.parseFloat(sValue);
                        if (SLog.isEnabled()) SLog.debug("Record", "分贝值:" + v);
                        // Levels are shifted down by 30 before scaling, so 50 becomes 20, while
                        // any level of 32 or less ends at 2 or below and causes no pulse.
                        v = v - 30;
                        doBgScale(v);
                    } catch (Exception e) {
                        if (SLog.isEnabled()) SLog.debug("Record", "error: " + e.getMessage());
                        doBgScale(0);
                    }
                }
            }
        }
    };
    /**
     * Shared click handler that picks its action by view id; initPopup() attaches it only to the
     * close image and the mic button.
     */
    public View.OnClickListener micClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.btn_voice_input_mic:
                    // The mic toggles: while recording it stops; otherwise the permission check
                    // runs and a new thread posts message 1, so the recorder is built on
                    // messageHandler's thread and not here.
                    if (recording) {
                        stopVoiceInput();
                    } else {
                        startWithPermission(new PermissionTask() {
                            @Override
                            public final void onGranted() {
                                final Thread thread = new Thread() {

                                    @Override
                                    public void run() {
                                        if (SLog.isEnabled()) SLog.info(TAG, "action");
                                        messageHandler.sendEmptyMessage(1);
                                    }

                                };
                                thread.start();
                            }

                            @Override
                            public final void onDenied() {
                                if (SLog.isEnabled()) SLog.info(TAG, "denied");
                            }
                        });
                    }
                    break;
                case R.id.iv_voice_input_close:
                    dismiss();
                    break;
                case R.id.tv_voice_input_title:
                    // Tapping the title opens the permission activity in a new task, as the
                    // manager context need not be an activity.
                    Intent intent = new Intent(context, PermissioActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    break;
                case R.id.btn_voice_input_setting:
                    // Opens the system voice input settings for the first enabled input method
                    // from a com.google.android package that has a voice subtype; found or not,
                    // message 10046 is then sent through AppRuntime after 100 ms.
                    if (inputMethodService != null && context != null) {
                        InputMethodManager imeManager = (InputMethodManager) inputMethodService
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imeManager != null) {
                            List<InputMethodInfo> enabledInputMethodList = imeManager
                                    .getEnabledInputMethodList();
                            InputMethodInfo info = null;
                            // Find the first enabled Google IME that offers a voice subtype
                            search:
                            for (InputMethodInfo m : enabledInputMethodList) {

                                for (int i = 0; i < m.getSubtypeCount(); i++) {
                                    if ("voice".equals(m.getSubtypeAt(i).getMode())) {
                                        String packageName = m.getComponent().getPackageName();
                                        if (packageName.startsWith("com.google.android")) {
                                            info = m;
                                            break search;
                                        }
                                    }
                                }

                            }
                            if (info != null) {
                                final Intent settingsIntent = new Intent(
                                        Settings.ACTION_VOICE_INPUT_SETTINGS);
                                settingsIntent.putExtra("input_method_id", info.getId());
                                settingsIntent.putExtra(Intent.EXTRA_TITLE, "voice");
                                settingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(settingsIntent);
                            }
                        }
                        AppRuntime.getInstance()
                                .sendMessageDelayed(10046, null, 100);
                    }
                    break;
            }
        }
    };
    public HomeKeyBroadcastReceiver homeKeyReceiver = null;
    /**
     * Set while a pulse runs, so new levels are ignored until the 500 ms shrink-back clears it.
     */
    boolean bgScaling = false;
    /**
     * Delete key in the panel: a press fires onVoiceStart once with key feedback and schedules
     * repeatRunnable after 400 ms, which then calls onVoiceTick every 200 ms until release; a key
     * held for 1 second gives ticks at 400, 600, 800 and 1000 ms.
     */
    private final VoiceDeleteView.OnMotionEventListener motionListener = new VoiceDeleteView.OnMotionEventListener() {
        @Override
        public final void onPress() {
            if (actionListener != null) {
                actionListener.onVoiceStart();
            }
            // Removing any pending repeat first keeps a second press from starting a parallel
            // repeat chain.
            uiHandler.removeCallbacks(repeatRunnable);
            uiHandler
                    .postDelayed(repeatRunnable, 400);
            KeyPressEffectHelper.getInstance().performKeyPressEffect();
            SoundPlayer.getInstance().playKeySound(50000, 0);
        }

        @Override
        public final void onRelease() {
            uiHandler.removeCallbacks(repeatRunnable);
        }
    };
    private Handler uiHandler = new Handler();
    /**
     * Reschedules itself after each tick, so only removeCallbacks in onRelease or a new press ends
     * the chain.
     */
    private Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (actionListener != null) {
                actionListener.onVoiceTick();
            }
            uiHandler
                    .postDelayed(repeatRunnable, 200);
        }
    };
    /**
     * Task from the latest startWithPermission call; it is run at once when the permission is
     * already held.
     */
    private PermissionTask pendingPermissionTask;
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (actionListener != null) {
                actionListener.onVoiceStart();
            }
            if (SLog.isEnabled()) SLog.debug(TAG, "onClickListener");
        }
    };
    private View.OnLongClickListener backLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (actionListener != null) {
                actionListener.onVoiceTick();
            }
            if (SLog.isEnabled()) SLog.debug(TAG, "onLongClickListener");
            return false;
        }
    };

    /**
     * Stores only the context and anchor; initPopup() must be called before any method that uses
     * the panel views.
     */
    public VoiceInputMgr(Context context, View anchorView) {
        super();
        this.context = context;
        this.anchorView = anchorView;
    }

    public static float getKeyboardHeightRatio() {
        // Current key scale from the keyboard view model, unboxed from the observed value.
        return SoldelioIme.getViewModel(KeyboardViewModel.class).keyScale.getValue();
    }

    /**
     * Reads the internal status_bar_height dimension id by reflection and resolves it to pixels;
     * any failure is printed and 0 is returned.
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object o = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(o).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**
     * Unregisters the home key receiver and hides the popup, then on a new thread stops recording,
     * saves the session when audio and a nonempty final transcript both exist, and unbinds the
     * speech service. Saving clears finalResult, audioBuffer and recognizedResults; without a
     * final transcript they are kept for the next dismiss.
     */
    public final void dismiss() {
        if (SLog.isEnabled()) SLog.debug(TAG, "dismiss");
        unregisterHomeKeyReceiver(context);
        try {
            // A failure while hiding is only logged, so the teardown below still runs.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            if (SLog.isEnabled()) SLog.debug(TAG, "e " + e.getMessage());
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                stopVoiceInput();
                if (audioBuffer != null && finalResult != null && finalResult.length() > 0) {
                    if (SLog.isEnabled()) SLog.debug(TAG, "VoiceHelper save voice result" + finalResult + "\n result List " + String.valueOf(recognizedResults) + "\n buffer " + audioBuffer.length + " " + audioBuffer);
                    VoiceHelper.getInstance().saveRecording(finalResult, recognizedResults, audioBuffer);
                    finalResult = null;
                    audioBuffer = null;
                    recognizedResults.clear();
                }
                if (speechService != null) {
                    // The listener is removed and the reference dropped as the service is unbound,
                    // so a later dismiss() skips this block.
                    speechService.listeners.remove(speechListener);
                    context.unbindService(speechConnection);
                    speechService = null;
                }
            }
        }).start();

    }

    /**
     * Returns false until initPopup() has created the window.
     */
    public final boolean isShowing() {
        if (popupWindow == null) {
            return false;
        } else {
            return popupWindow.isShowing();
        }
    }

    /**
     * Builds the PopupWindow from the anchor's context and inflates the panel layout, keeping its
     * views; only the close image, mic button and delete view get listeners here, and the summary
     * starts hidden.
     */
    public final void initPopup() {
        this.popupWindow = new PopupWindow(anchorView.getContext());
        popupView = (ViewGroup) (View.inflate(this.context, R.layout.voice_input_popup,
                null));
        titleText = (TextView) (popupView.findViewById(R.id.tv_voice_input_title));
        summaryText = (TextView) (popupView.findViewById(R.id.tv_voice_input_summary));
        micButton = (ImageButton) popupView.findViewById(R.id.btn_voice_input_mic);
        micCenterImage = (ImageView) popupView.findViewById(R.id.iv_voice_input_mic_center);
        micBgImage = (ImageView) popupView.findViewById(R.id.iv_voice_input_mic_bg);
        closeImage = (ImageView) popupView.findViewById(R.id.iv_voice_input_close);
        deleteView = (VoiceDeleteView) popupView.findViewById(R.id.btn_voice_input_back);
        settingButton = (ImageButton) popupView.findViewById(R.id.btn_voice_input_setting);
        closeImage.setOnClickListener(micClickListener);
        micButton.setOnClickListener(micClickListener);
        deleteView.setOnMotionEventListener(motionListener);
        summaryText.setVisibility(View.INVISIBLE);
    }

    /**
     * Puts the panel back to idle and stops the recorder; exceptions from the view updates are
     * swallowed so the recorder is still stopped, and a call with no recorder only resets the
     * panel.
     */
    final void stopVoiceInput() {
        try {
            recording = false;
            setMicTint(false);
            micButton.setSelected(false);
            titleText.setText(R.string.ime_hint_tap_to_speak);
        } catch (Exception e) {
        }
        if (SLog.isEnabled()) SLog.trace(TAG);
        if (voiceRecorder != null) {
            voiceRecorder.stop();
            voiceRecorder = null;
        }
    }

    /**
     * With the permission granted the task runs at once on the caller's thread; otherwise the
     * permission activity is opened in a new task and the task stays in pendingPermissionTask.
     */
    public final void startWithPermission(PermissionTask permissionTask) {
        pendingPermissionTask = permissionTask;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // No runtime permission before API 23
            pendingPermissionTask.onGranted();
        } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED) {
            pendingPermissionTask.onGranted();
        } else {
            Intent intent = new Intent(context, PermissioActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Unregisters the receiver only when one is set, and removes the AppRuntime handler for
     * message 10044 in every case.
     */
    private void unregisterHomeKeyReceiver(Context context) {
        if (SLog.isEnabled()) SLog.info(TAG, "unregisterHomeKeyReceiver");
        if (homeKeyReceiver != null) {
            context.unregisterReceiver(homeKeyReceiver);
        }
        AppRuntime.getInstance().removeHandler(10044, null);
    }

    /**
     * Pulses only for levels above 2 when no pulse is running: the background grows from 1 to 1 +
     * 0.07 × v over 500 ms, and a second 500 ms animation brings it back; v = 10 scales it to 1.7
     * and back.
     */
    private void doBgScale(final float v) {
        if (SLog.isEnabled()) SLog.debug(TAG, "doBgScale " + v);
        if (micBgImage != null && v != 0 && v > 2 && !bgScaling) {
            final float scale = v * 0.07f;
            bgScaling = true;
            VoiceInputMgr.scaleView(micBgImage, 1.0f, 1.0f + scale);
            micBgImage.postDelayed(new Runnable() {

                @Override
                public void run() {
                    VoiceInputMgr.scaleView(micBgImage, 1.0f + scale, 1.0f);
                    bgScaling = false;
                }
            }, 500);
        }
    }

    /**
     * Scales both axes from the view's center over 500 ms.
     */
    static void scaleView(View v, float from, float to) {
        if (SLog.isEnabled()) SLog.debug(TAG, "scale " + from + " " + to);
        ScaleAnimation anim = new ScaleAnimation(from, to, from, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(500);
        v.startAnimation(anim);
    }

    /**
     * A white center icon marks recording and a gray one marks idle.
     */
    public final void setMicTint(boolean active) {
        if (active) {
            micCenterImage.setColorFilter(Color.WHITE);
        } else {
            micCenterImage.setColorFilter(Color.GRAY);
        }
    }

    /**
     * Actions of the voice panel: the delete key's press (onVoiceStart) and its repeats
     * (onVoiceTick), and recognised text to commit. Implementations override either these names
     * or the ones the keyboard uses (onStart, onStop, onTextCommitted), which these pass on to.
     */
    public interface OnRichKeyboardActionListener {
        default void onVoiceStart() {
            onStart();
        }

        default void onVoiceTextCommitted(String text) {
            onTextCommitted(text);
        }

        default void onVoiceTick() {
            onStop();
        }

        default void onStart() {
        }

        default void onTextCommitted(String text) {
        }

        default void onStop() {
        }
    }
}
