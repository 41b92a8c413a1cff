package com.soldelio.utilities.voice;

import android.content.Context;
import android.text.TextUtils;

import com.soldelio.debug.SLog;
import com.soldelio.ime.IMEApplication;
import com.soldelio.utilities.FileUtils;
import com.soldelio.utilities.StringUtils;
import com.soldelio.utilities.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * Saves voice input samples under a "voice" folder in the app's external files directory. A lazily
 * created singleton builds that folder on a background thread. saveRecording writes a text file
 * and raw audio into a folder named by the current time in milliseconds. It then zips that folder
 * into a sibling archive and deletes the folder once zipping succeeds.
 */
public class VoiceHelper {

    private static final String TAG = VoiceHelper.class.getSimpleName();
    private static VoiceHelper instance;
    /**
     * Keeps the application context. The folder is created on a separate thread, so voiceDir can
     * still be null when saveRecording first runs; saveRecording checks for this.
     */
    private VoiceHelper(Context context) {
        this.context = context.getApplicationContext();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                voiceDir = getVoiceDir(VoiceHelper.this.context);
                if (!voiceDir.exists()) {
                    voiceDir.mkdirs();
                    voiceDir.setWritable(true);
                    voiceDir.setWritable(true);
                }
            }
        });
        thread.setName("VoiceHelperThread");
        thread.start();
    }
    public static VoiceHelper getInstance(){
        if(instance == null)
            instance = new VoiceHelper(IMEApplication.getAppContext());
        return instance;
    }

    private static File getVoiceDir(Context context) {
        return new File(context.getApplicationContext().getExternalFilesDir(null), "voice");
    }


    private final String filePrefix = "voice_";
    private final String textSuffix = ".text";
    private final String zipSuffix = ".zip";

    private final String textFileName = "voice.text";
    private final String rawFileName = "voice.raw";
    private final String wavFileName = "voice.wav";

    private Context context;
    private File voiceDir;
    public final File saveRecording(String token, ArrayList<String> vStrings, byte[] audioData){

        if(audioData == null || audioData.length == 0)
            audioData = new byte[]{1,2,3};

        // One millisecond timestamp names both the work folder and the archive, e.g. "1234" gives
        // voice/1234/ and voice/1234.zip.
        String time = String.valueOf(System.currentTimeMillis());

        if(voiceDir == null){
            voiceDir = getVoiceDir(IMEApplication.getAppContext());
        }

        File appDir = new File(voiceDir.getAbsolutePath());
        if(!appDir.exists())
            appDir.mkdirs();

        appDir.setWritable(true);
        appDir.setReadable(true);

        File timeDir = new File(appDir, time);
        if(!timeDir.exists()){
            timeDir.mkdir();
            timeDir.setWritable(true);
            timeDir.setReadable(true);
        }

        // The archive file is created empty up front, so the exists check before zipping depends
        // on this step.
        File ZipFile = new File(appDir , time + zipSuffix);
        if(!ZipFile.exists()) {
            try {
                ZipFile.createNewFile();
                ZipFile.setWritable(true);
                ZipFile.setReadable(true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Each recognized string is followed by ';', e.g. ["hi","yo"] gives "hi;yo;".
        StringBuffer stringBuffer = new StringBuffer();
        if(vStrings != null){
            for(String public_host_sent: vStrings){
                stringBuffer.append(public_host_sent + ";");
            }
        }

        // The text is token, '*', then the joined strings, uppercased. A null token appears as
        // "null".
        String content = token + "*" + stringBuffer.toString();
        content = content.toUpperCase();
        // The digest covers at most the first ten characters. For token "ab" with ["hi","yo"], the
        // content "AB*HI;YO;" has nine characters and is hashed whole, and the digest is appended
        // after the content in the file.
        String md5 = "";
        if(content.length() > 10)
            md5 = StringUtils.md5(content.substring(0 , 10));
        else
            md5 = StringUtils.md5(content);
        if (!TextUtils.isEmpty(content)) {
            File timetextFile = new File(timeDir, textFileName);
            try {
                String contenttext = "";
                contenttext = content;

                if(timetextFile.exists()) timetextFile.delete();
                if (!timetextFile.exists()) {
                    timetextFile.createNewFile();
                    timetextFile.setWritable(true);
                    timetextFile.setReadable(true);
                }
                PrintWriter out = null;
                out = new PrintWriter(new FileWriter(timetextFile));

                contenttext = content + md5;
                out.print(contenttext);
                out.flush();
                out.close();
                if (SLog.isEnabled()) SLog.debug(TAG, "save writeFile " +contenttext);
            } catch (IOException e) {
                e.printStackTrace();
                if (SLog.isEnabled()) SLog.debug(TAG, "save writeFile " +e.getMessage());
                // An I/O error here stops the method before the raw audio is written or anything
                // is zipped, leaving the timestamped folder and empty archive in place.
                return null;
            }
        }
        File timerawFile = new File(timeDir, rawFileName);
        if (!timerawFile.exists()) {
            try {
                timerawFile.createNewFile();
                timerawFile.setWritable(true);
                timerawFile.setReadable(true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileOutputStream fos = null;
        try {
            // Overwrites the raw file with the given audio bytes. A failure is logged and the
            // method still goes on to zip whatever the folder holds.
            fos = new FileOutputStream(timerawFile);
            fos.write(audioData);
            fos.close();
            if (SLog.isEnabled()) SLog.debug(TAG, "save FileOutputStream " +timerawFile.getAbsolutePath());
        } catch (Exception e) {
            if (SLog.isEnabled()) SLog.debug(TAG, "save FileOutputStream " + e.getMessage());
            e.printStackTrace();
        } finally {
            // Closes the stream when write throws before the close in the try block. A second
            // close on an already closed FileOutputStream has no further effect.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (timeDir.exists() && ZipFile.exists()) {
            String Src = timeDir.getAbsolutePath();
            String Des = ZipFile.getAbsolutePath();
            // The timestamped folder is deleted only when ZipUtils reports success; on failure it
            // stays beside the archive.
            if (ZipUtils.zipFolder(Src, Des)) {
                if (SLog.isEnabled()) SLog.debug(TAG, "Zip Success" );
                FileUtils.deleteDir(timeDir);
            } else {
                if (SLog.isEnabled()) SLog.debug(TAG, "Zip failed" );
            }
        }
        return null;
    }

}
