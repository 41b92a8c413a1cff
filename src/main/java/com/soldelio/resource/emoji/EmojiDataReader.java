/*
 * Reads a UTF-8 text file from the app assets or from a file-system path into a list of lines,
 * dropping a leading byte order mark. Read errors are logged rather than thrown, so callers always
 * get a list, which may be partial or empty.
 */
package com.soldelio.resource.emoji;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class EmojiDataReader {

    private final Context context;

    public EmojiDataReader(final Context context) {
        // Keeps the application context so the reader does not hold a shorter-lived Activity, and
        // only its assets are used.
        this.context = context.getApplicationContext();
    }


    public final List<String> readLines(final String fileName, final boolean fromAssets) {
        final List<String> list = new ArrayList<>();
        InputStream inputStream = null;

        try {
            if (fromAssets) {
                inputStream = this.context.getAssets().open(fileName);
            } else {
                File file = new File(fileName);
                inputStream = new FileInputStream(file);
            }
            final BufferedReader inputBuffer = new BufferedReader(
                    new InputStreamReader(inputStream, "UTF-8"), 8192);

            boolean isFirstLine = true;
            String line;

            // readLine removes line terminators, so stored lines hold no \n or \r\n; the BOM check
            // runs on the first line only, and U+FEFF anywhere else is kept as text.
            while ((line = inputBuffer.readLine()) != null) {
                // Fix UTF-8 BOM.
                if (isFirstLine && line.startsWith("\uFEFF")) {
                    line = line.substring(1);
                }
                isFirstLine = false;

                list.add(line);
            }
        } catch (final IOException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (final Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return list;
    }

}
