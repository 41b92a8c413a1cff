/*
 * Debug screen for alarm information and slide-gesture tuning. onCreate has AlarmUtils fill the
 * content view and show its summary text, which opens a bundled HTML page when tapped. Three
 * switches mirror and set static slide-gesture flags through one shared listener. An export button
 * writes the recorded slide-gesture samples for each language into timestamped text files.
 */
package com.soldelio.ui.about;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.soldelio.engine.jni.CoreEngineManagerAdapter;
import com.soldelio.engine.jni.SlideGesturePerformanceMonitor;
import com.soldelio.ime.R;
import com.soldelio.keyboard.views.keyboard.event.TouchSlideGesture;
import com.soldelio.service.alarm.AlarmUtils;
import com.soldelio.ui.WebViewActivity;
import com.soldelio.utilities.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;

public class ToolBoxAlarmActivity extends AppCompatActivity {


    /**
     * Starts this screen from any context with a plain explicit intent.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ToolBoxAlarmActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_toolbox_alarm);
        summaryView = (TextView) findViewById(R.id.alarm_summary);
        contentView = findViewById(R.id.alarm_content);

        // bindAlarmView fills the given view and returns the text shown as the summary.
        String summary = AlarmUtils.bindAlarmView(contentView);

        summaryView.setText(summary);

        summaryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ToolBoxAlarmActivity.this, WebViewActivity.class);
                intent.putExtra("uri", "file:///android_asset/shareurl_js.html");
                // NEW_TASK lets the web page start outside this activity's task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        // One listener serves all three switches and picks the flag by view id. It writes static
        // fields, so a change lasts only while the process lives and is not saved.
        final CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                switch (buttonView.getId()) {
                    case R.id.no_push_sliding:
                        TouchSlideGesture.logEnabled = isChecked;
                        break;

                    case R.id.push_afters_liding:
                        TouchSlideGesture.enabled = isChecked;
                        break;

                    case R.id.force_sliding_enabled:
                        CoreEngineManagerAdapter.forceEnableSlideGesture = isChecked;
                        break;
                }
            }
        };

        // Each switch is checked from the current flag before its listener is attached, so setting
        // the initial state does not fire the listener. Ids missing from the layout are skipped.
        for (int id: slidingSwitchIds) {
            CompoundButton button = (CompoundButton) findViewById(id);
            if (button != null) {
                boolean checked;
                switch (id) {
                    case R.id.no_push_sliding:
                        checked = TouchSlideGesture.logEnabled;
                        break;

                    case R.id.push_afters_liding:
                        checked = TouchSlideGesture.enabled;
                        break;

                    case R.id.force_sliding_enabled:
                        checked = CoreEngineManagerAdapter.forceEnableSlideGesture;
                        break;

                    // Never reached while slidingSwitchIds holds only the three handled ids.
                    default:
                        checked = false;
                }
                button.setChecked(checked);
                button.setOnCheckedChangeListener(checkedListener);
            }
        }

        View export = findViewById(R.id.sliding_monitor_export);
        if (export != null) {
            // Whether the button is enabled is decided once here, so samples recorded after
            // onCreate do not enable it until the screen is recreated.
            export.setEnabled(SlideGesturePerformanceMonitor.hasSamples());
            export.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Write the recorded samples of every language to timestamped files
                    try {
                        // Each language gets two pairs of files: one pair with an empty suffix for
                        // reportPush and one pair with "_final" for reportPushFinal.
                        // try-with-resources closes both streams even if a report throws.
                        for (String lang : SlideGesturePerformanceMonitor.allRecordedLanguage()) {
                            File dir = FileUtils.getDirectory(ToolBoxAlarmActivity.this, "sliding_export");

                            try (OutputStream input = openInputExport(dir, lang, "");
                                 OutputStream answer = openAnswerExport(dir, lang, "")) {
                                SlideGesturePerformanceMonitor.reportPush(lang, input, answer);
                            }

                            try (OutputStream input = openInputExport(dir, lang, "_final");
                                 OutputStream answer = openAnswerExport(dir, lang, "_final")) {
                                SlideGesturePerformanceMonitor.reportPushFinal(lang, input, answer);
                            }

                        }
                    } catch (IOException e) {
                        // The first IOException stops the loop, so later languages are not
                        // exported; the error is shown in a toast.
                        e.printStackTrace();
                        Toast.makeText(ToolBoxAlarmActivity.this,
                                "Export failed: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }

    /**
     * Differs from openAnswerExport only in the "input_" prefix.
     */
    static FileOutputStream openInputExport(@NonNull File dir, @NonNull String lang,
                                            @NonNull String suffix)
            throws FileNotFoundException {
        return createExportStream(dir, "input_", lang, suffix);
    }

    static FileOutputStream openAnswerExport(@NonNull File dir, @NonNull String lang,
                                             @NonNull String suffix)
            throws FileNotFoundException {
        return createExportStream(dir, "ans_", lang, suffix);
    }


    private static FileOutputStream createExportStream(@NonNull File dir, @NonNull String prefix,
                                                   @NonNull String lang, @NonNull String suffix)
            throws FileNotFoundException {
        // Names are built as date_lang_prefix+suffix.txt. For lang "en", prefix "input_" and
        // suffix "_final", that is <timestamp>_en_input__final.txt. Timestamps resolve to seconds,
        // so exporting twice within one second reopens the same file and FileOutputStream
        // truncates it.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        String date = df.format(System.currentTimeMillis());
        return new FileOutputStream(new File(dir, date + "_" + lang + "_" + prefix + suffix +
                ".txt"));

    }

    /**
     * Every id here needs a matching case in both switch statements in onCreate, or its switch
     * falls to false and is ignored.
     */
    private final int[] slidingSwitchIds = new int[]{
            R.id.no_push_sliding,
            R.id.push_afters_liding,
            R.id.force_sliding_enabled,
    };

    private TextView summaryView;

    private View contentView;
}
