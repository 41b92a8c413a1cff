/*
 * Extracts zip archives into a single flat directory and closes streams without throwing, and also
 * holds two small view helpers. unzipFile opens the archive and hands the stream to unzipStream,
 * which from then on closes it whatever happens. InterceptFocusRequestFrameLayout keeps focus
 * requests from reaching its children, and StateDrawable forwards drawing and bounds to the
 * drawable stored for its current KeyState.
 */
package com.soldelio.utilities;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UtilsForSh {

    public static boolean unzipFile(File zipFile, File destDirectory) {
        FileInputStream inputStream;
        try {
            inputStream = new FileInputStream(zipFile);
        } catch (FileNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
            // A missing or unreadable file yields false before any stream exists, so nothing needs
            // closing.
            return false;
        }
        return unzipStream(inputStream, destDirectory);
    }

    /**
     * Unzip input stream to the destination directory.
     *
     * @param inputStream          the input stream of zip file.
     * @param destDirectoryForFile the destination directory for file.
     * @return true if succeed, or false if failed
     */
    public static boolean unzipStream(InputStream inputStream, File destDirectoryForFile) {
        ZipInputStream zipInputStream = null;
        boolean result = true;
        try {
            zipInputStream = new ZipInputStream(inputStream);
            ZipEntry entry;
            // An empty stream ends the loop at once, so true is returned with nothing written.
            while ((entry = zipInputStream.getNextEntry()) != null) {
                if (!entry.isDirectory()) {
                    String entryName = entry.getName();
                    // Folders in the entry name are dropped: "fonts/a.ttf" has its last slash at 5
                    // and becomes "a.ttf", while a name with no slash gives -1 + 1 = 0 and is kept
                    // whole. Entries with the same file name in different folders therefore map to
                    // the same destination path.
                    entryName = entryName.substring(entryName.lastIndexOf('/') + 1);
                    if (!ZipUtils.writeStreamToFile(zipInputStream, new File(destDirectoryForFile, entryName).getAbsolutePath())) {
                        // Returning here still runs finally, so both streams get closed; files
                        // written for earlier entries stay on disk.
                        return false;
                    }
                    zipInputStream.closeEntry();
                }
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            // An IOException part-way through likewise keeps earlier files and only reports false.
            result = false;
        } finally {
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            if (inputStream  != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
        return result;
    }

    /**
     * Null is ignored and an IOException is printed rather than thrown; unchecked exceptions from
     * close still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }

        try {
            closeable.close();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public static class InterceptFocusRequestFrameLayout extends FrameLayout {
        protected InterceptFocusRequestFrameLayout() {
            super(null);
        }

        @Override
        protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
            // Returning false reports that no child took focus, so focus requests passed down to
            // descendants stop at this layout.
            return false;
        }
    }

    public static class StateDrawable extends BaseDrawable {

        public enum KeyState {NORMAL, PRESSED}

        private Map<KeyState, Drawable> drawables = new HashMap<>();
        private KeyState state;

        @Override
        public void draw(@NonNull Canvas canvas) {
            Drawable currentDrawable = this.drawables.get(state);
            // With no drawable mapped for the current state nothing is drawn.
            if (currentDrawable == null) {
                return;
            }

            currentDrawable.draw(canvas);
        }

        @Override
        public void setBounds(int left, int top, int right, int bottom) {
            // Only the current state's drawable receives the bounds, so a drawable stored for
            // another state keeps whatever bounds it had.
            Drawable currentDrawable = this.drawables.get(state);
            if (currentDrawable == null) {
                return;
            }

            currentDrawable.setBounds(left, top, right, bottom);
        }
    }
}
