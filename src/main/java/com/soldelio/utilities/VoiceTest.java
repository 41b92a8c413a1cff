/*
 * Runs a speech-recognition test screen. A button press checks or requests the RECORD_AUDIO
 * permission, and once it is granted a worker thread sends message 1 to the main-thread handler,
 * which starts the SpeechRecognizer. The inner listener logs every recognizer callback and writes
 * errors or result counts into resultView. The permissionTask field links the click handler to the
 * permission callback, which arrives later. The recognizer is created in onCreate and released in
 * onDestroy. onActivityResult separately logs the result list and audio Uri from a returned
 * Intent.
 */
package com.soldelio.utilities;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.ui.skinui.PermissionTask;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;

public class VoiceTest extends Activity implements View.OnClickListener{
    /**
     * Replaced with a new task on every click. It stays null before the first click, so a
     * permission result that arrives then is ignored.
     */
    PermissionTask permissionTask;
    private SpeechRecognizer speechRecognizer;
    private TextView resultView;
    /**
     * Returning false leaves the touch unconsumed, so the button's OnClickListener still fires.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return false;
        }
    };

    /**
     * Starts listening with the free-form language model when message 1 arrives.
     */
    Handler handler = new Handler(){
        // The no-argument Handler binds to the looper of the thread that builds the Activity, the
        // main thread, so startListening runs there even though the message comes from a worker
        // thread.
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, getPackageName());
                speechRecognizer.startListening(intent);
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.voice_test);
        Button button = (Button) findViewById(R.id.btn_speak);
        resultView = (TextView) findViewById(R.id.textView1);
        button.setOnClickListener(this);
        button.setOnTouchListener(touchListener);
        // The listener has to be attached here, before any startListening call, or the
        // recognizer's callbacks have nowhere to go.
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(this);
        speechRecognizer.setRecognitionListener(new listener());
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_speak){
            // Grant and denial are handled in one place because they can arrive either right away
            // from this click or later from onRequestPermissionsResult.
            permissionTask = new PermissionTask() {
                @Override
                public void onGranted() {
                    // The thread does nothing except log and post message 1. Starting the
                    // recognizer is left to the handler on the main thread.
                    new Thread() {
                        @Override
                        public void run() {
                            if (SLog.isDebug()) {
                                SLog.info("VoiceTest", "action");
                            }
                            handler.sendEmptyMessage(1);
                        }
                    }.start();
                }//onGranted

                @Override
                public void onDenied() {
                    if (SLog.isDebug()) {
                        SLog.info("VoiceTest", "denied");
                    }
                }
            };


            // Before API 23 (M), permissions are granted at install time, so the task runs at
            // once.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                permissionTask.onGranted();
            } else {
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    permissionTask.onGranted();
                } else {
                    // The rationale check is true when the user denied the permission earlier
                    // without choosing never to ask again. OK then asks again, and Cancel routes
                    // to onDenied.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.RECORD_AUDIO)) {
                        String text = getText(R.string.request_external_storage).toString();
                        AlertDialog dialog = new AlertDialog.Builder(this)
                                .setMessage(text)
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ActivityCompat.requestPermissions(VoiceTest.this,
                                                new String[]{Manifest.permission.RECORD_AUDIO},
                                                100);
                                    }
                                })
                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        permissionTask.onDenied();
                                    }
                                })
                                .create();
                        dialog.show();
                    } else {
                        // Request code 100 must match the check in onRequestPermissionsResult, or
                        // the answer is ignored.
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.RECORD_AUDIO},
                                100);
                    }
                }
            }
            // Logged on every button click, including before an asynchronous permission answer has
            // come back.
            if (SLog.isDebug()) {
                SLog.info("VoiceTest", "11111111");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Requests with any other code are passed to the superclass only.
        if (requestCode == 100 && permissionTask != null) {
            // An empty grantResults array, which the platform delivers when a request is
            // interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                permissionTask.onGranted();
            } else {
                permissionTask.onDenied();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The Intent's extras hold the recognition candidates under the
        // RecognizerIntent.EXTRA_RESULTS key, which is written here as its literal string.
        Bundle bundle = data.getExtras();
        if(SLog.isDebug())SLog.debug("VoiceTest","bundle "+bundle);

        ArrayList<String> matches = bundle.getStringArrayList("android.speech.extra.RESULTS");
        if(SLog.isDebug())SLog.debug("VoiceTest","matches "+matches);

        // Audio Uri
        Uri audioUri = data.getData();
        // The resolver opens the content Uri that the result Intent carries as its data.
        ContentResolver contentResolver = getContentResolver();
        if(SLog.isDebug())SLog.debug("VoiceTest","audioUri "+audioUri);

        // Gets the values from Content Provider
        try {
            // The stream is opened only so that it can be logged.
            InputStream filestream = contentResolver.openInputStream(audioUri);
            if(SLog.isDebug())SLog.debug("VoiceTest","filestream "+filestream);
        } catch (FileNotFoundException e) {
            // If the audio Uri cannot be opened, the stack trace is printed and the method returns
            // normally.
            ThrowableExtension.printStackTrace(e);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the recognizer created in onCreate. It must not be used after this point.
        speechRecognizer.destroy();
    }

    /**
     * The recognizer delivers these callbacks on the main thread, which is why they can update
     * resultView directly.
     */
    class listener implements RecognitionListener{

        @Override
        public void onReadyForSpeech(Bundle params) {
            if(SLog.isDebug())SLog.debug("VoiceTest","onReadyForSpeech");
        }

        @Override
        public void onBeginningOfSpeech() {
            if(SLog.isDebug())SLog.debug("VoiceTest","onBeginningOfSpeech");
        }

        @Override
        public void onRmsChanged(float rmsdB) {
            // This fires repeatedly while audio is being captured, so each change in input level
            // adds another log line.
            if(SLog.isDebug())SLog.debug("VoiceTest","onRmsChanged"+rmsdB);
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
            // Logs only the size of each audio chunk, not its contents.
            if(SLog.isDebug())SLog.debug("VoiceTest","onBufferReceived "+buffer.length);
        }

        @Override
        public void onEndOfSpeech() {
            if(SLog.isDebug())SLog.debug("VoiceTest","onEndofSpeech");
        }

        @Override
        public void onError(int error) {
            // Each known SpeechRecognizer error code maps to a message. An unlisted code leaves
            // the text empty, so the view shows just "error ".
            String errorText = "";
            switch (error) {
                case SpeechRecognizer.ERROR_AUDIO:
                    errorText = "录音设别错误";
                    break;
                case SpeechRecognizer.ERROR_SERVER:
                    errorText = "识别服务器错误";
                    break;
                case SpeechRecognizer.ERROR_CLIENT:
                    errorText = "其他客户端错误";
                    break;
                case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                    errorText = "无语音输入";
                    break;
                case SpeechRecognizer.ERROR_NO_MATCH:
                    errorText = "没有匹配项";
                    break;
                case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                    errorText = "权限不足";
                    break;
                case SpeechRecognizer.ERROR_NETWORK:
                    errorText = "网络连接错误";
                    break;
                case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                    errorText = "网络连接超时";
                    break;
                case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                    errorText = "识别服务繁忙";
                    break;
            }
            if(SLog.isDebug())SLog.debug("VoiceTest","error "+errorText);
            // The message replaces whatever the view showed before.
            resultView.setText("error "+errorText);
        }

        @Override
        public void onResults(Bundle results) {
            // The loop index is declared outside the loop, so the for header has no initializer.
            int i = 0;
            String strResult = new String();
            if(SLog.isDebug())SLog.debug("VoiceTest","onResults "+results);

            //识别结果的文本列表
            ArrayList<String> stringArrayList = results
                    .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);

            // Logs each candidate and joins them with no separator. For example, the candidates
            // "hi" and "high" give strResult "hihigh".
            for (; i < stringArrayList.size(); i++) {
                if(SLog.isDebug())SLog.debug("VoiceTest", "result " + stringArrayList.get(i));
                strResult += stringArrayList.get(i);
            }
            // The view shows the candidate count followed by the Bundle's toString. For example,
            // two candidates give "results: 2Bundle[...]".
            resultView.setText("results: "+String.valueOf(stringArrayList.size())+results.toString());
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
            // Partial results are only logged, and the bundle is not read.
            if(SLog.isDebug())SLog.debug("VoiceTest","onPartialResults");
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
            // Logs only the event type. The params bundle is not read.
            if(SLog.isDebug())SLog.debug("VoiceTest","onEvent "+eventType);
        }
    }
}
