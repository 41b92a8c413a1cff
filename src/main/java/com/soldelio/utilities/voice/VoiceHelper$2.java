/*
 * Accepts only file names ending in ".zip", the suffix saveRecording gives its archives.
 */
package com.soldelio.utilities.voice;

import java.io.File;
import java.io.FilenameFilter;

class NoVoiceZipFileFilter implements FilenameFilter {
        @Override
        public boolean accept(File dir, String name) {
            return name.endsWith(".zip");
        }
    }
