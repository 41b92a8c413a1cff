/*
 * Loads the symbol-keyboard JSON text for a language, trying a name built from the language and
 * country first and then the English name. readSymbolJson builds each candidate name, asks
 * openKeyboardStream for a stream and reads the stream fully into a string. openKeyboardStream
 * prefers a .json file in the app's "keyboard" files folder and otherwise looks up a raw resource
 * of the same name. An empty string comes back when neither name resolves or reading fails.
 */
package com.soldelio.keyboard.parsekbd.symbol;

import android.content.Context;

import com.soldelio.multilingual.LanguageInfo;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

/**
 * <b>SymKbdFile</b> reads the symbol keyboard json of a language, falling back to the English one.
 *
 */

public class SymKbdFile {
    private Context context;
    private LanguageInfo languageInfo;

    public SymKbdFile(Context context, LanguageInfo languageInfo) {
        this.context = context;
        this.languageInfo = languageInfo;
    }

    public final String readSymbolJson() {
        String language = languageInfo.language;
        String country = languageInfo.country;

        // Language and country are joined without a separator, so "fr" plus "CA" gives
        // def_keyboard_frca_symbol. Lowercasing with Locale.ENGLISH keeps the name the same
        // whatever the device locale is.
        String name = "def_keyboard_" + language + country + "_symbol";
        name = name.toLowerCase(Locale.ENGLISH);
        InputStream is = openKeyboardStream(name);
        if (is == null) {
            name = "def_keyboard_en_symbol";
            is = openKeyboardStream(name);
        }

        if (is == null) {
            return "";
        }

        BufferedInputStream bufferedInputStream = new BufferedInputStream(is);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buff = new byte[8192];
        String retString = "";

        try {
            int readNum = -1;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((readNum = bufferedInputStream.read(buff)) != -1) {
                outputStream.write(buff, 0, readNum);
            }

            outputStream.flush();
            // The no-argument toString decodes the bytes with the platform default charset.
            retString = outputStream.toString();
        } catch (IOException e) {
            e.printStackTrace();
            // Any partly read content is dropped, so callers see the same empty result as for a
            // missing file.
            retString = "";
        } finally {
            try {
                // Closing the buffered wrapper also closes the underlying file or resource stream.
                bufferedInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return retString;
    }

    private InputStream openKeyboardStream(String name) {
        InputStream is = null;

        // a file in the keyboard folder takes precedence over the bundled raw resource
        File keyboardCache = new File(context.getFilesDir(), "keyboard");
        File f = new File(keyboardCache, name + ".json");
        // An existing file that fails to open leaves the stream null, and the raw resource of that
        // name is then not tried.
        if (f.exists()) {
            try {
                is = new FileInputStream(f);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            // getIdentifier returns 0 when no raw resource has this name, so null is returned and
            // the caller moves on to the English name.
            int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
            if (id != 0) {
                is = context.getResources().openRawResource(id);
            }
        }

        return is;
    }
}
