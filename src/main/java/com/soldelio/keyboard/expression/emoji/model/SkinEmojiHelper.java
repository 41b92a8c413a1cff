/*
 * Persists emoji skin tone choices as lines of the form key@value in a file under an emoji/skin
 * directory. loadSkinEmojiInfo creates that directory, records its path in a static field, and
 * reads every file whose name ends in ".skinemoji" into a map. saveEmojiInfo relies on that
 * recorded path, so loading must run before any save. Each save reads the whole file, sets one
 * key, and rewrites every entry.
 */
package com.soldelio.keyboard.expression.emoji.model;

import android.support.annotation.WorkerThread;

import com.soldelio.base.lifecycle.LifecycleUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;

public class SkinEmojiHelper {
    /**
     * Set only by loadSkinEmojiInfo, and used by saveEmojiInfo to build the file path.
     */
    private static String skinDirectory;

    public static HashMap<String, Integer> loadSkinEmojiInfo() {
        File skinEmojiDirectory;
        // The path is fixed rather than derived from a Context. The directory is created if absent
        // before reading.
        String emojiDirectory = "/data/data/com.soldelio.ime" + "/files/" + File.separator + "emoji";
        skinDirectory = emojiDirectory + File.separator + "skin";
        skinEmojiDirectory = new File(skinDirectory);
        if (!skinEmojiDirectory.exists()) {
            skinEmojiDirectory.mkdirs();
        }
        // Returns an empty map when the directory has no matching files.
        return loadEmojiInfoFromDir(skinDirectory);
    }
    /**
     * Rewrites the whole file: existing entries are read, and all entries are written with key's
     * value replaced to a temporary file that then replaces the old one. Keys must not contain '@',
     * since reading splits at the first one.
     */
    @WorkerThread
    public static void saveEmojiInfo(String key, int value) {
        LifecycleUtils.assertWorkerThread("saveNameInfoIntoFile");

        FileOutputStream out = null;
        OutputStreamWriter ow = null;
        // The file name ".skinemoji" itself ends in ".skinemoji", so the loader picks it up. The
        // ".tmp" file does not match and is ignored by the loader.
        String userInfoPath = skinDirectory + File.separator + ".skinemoji";
        HashMap<String, String> infoMaps = new HashMap<>();
        String line;
        // create the info file if it is missing
        File userFile = new File(userInfoPath);
        if (!userFile.exists()) {
            try {
                userFile.createNewFile();
            } catch (Exception e) {
            }
        }

        // read the existing entries
        if (userFile.exists()) {
            // For a duplicate key in the file, the later line wins because each put replaces the
            // earlier value.
            if (userFile.exists() && userFile.isFile()) {
                FileInputStream fileInputStream = null;
                try {
                    fileInputStream = new FileInputStream(userFile);
                    InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
                    BufferedReader reader = new BufferedReader(inputStreamReader);
                    while ((line = reader.readLine()) != null) { // each line holds one key@value entry
                        int offset = line.indexOf("@");
                        // A line without '@' is skipped, keeping the entries around it.
                        if (offset < 0) {
                            continue;
                        }
                        String tempMapKey = line.substring(0, offset);
                        String tempMapValue = line.substring(offset + 1);
                        infoMaps.put(tempMapKey, tempMapValue);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (fileInputStream != null) {
                            fileInputStream.close();
                        }
                    } catch (Exception stad) {
                        stad.printStackTrace();
                    }
                }
            }

        }
        // Entries are written to a temporary file, which replaces the old file only once the
        // write has succeeded.
        File tmpFile = new File(userInfoPath + ".tmp");
        boolean written = false;
        try {
            out = new FileOutputStream(tmpFile);
            ow = new OutputStreamWriter(out);
            // Both branches leave key mapped to value. For example, file lines a@1 and b@2
            // followed by save("a", 3) give the map {a=3, b=2}.
            if (infoMaps.size() != 0) {
                if (infoMaps.containsKey(key)) {
                    infoMaps.remove(key);
                }
                infoMaps.put(key, String.valueOf(value));
            }else{
                infoMaps.put(key, String.valueOf(value));
            }

            if (infoMaps.size() != 0) {
                for (String mapKey : infoMaps.keySet()) {
                    // Any '@' in a stored value is removed so the line still splits at its first
                    // '@'. Lines are written in HashMap iteration order, not file order.
                    String contactValue = infoMaps.get(mapKey).replace("@", "");
                    String contact = mapKey + "@" + contactValue + "\n";
                    ow.write(contact);
                }
            }
            ow.flush();
            written = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (null != out) {
                    out.close();
                }
                if (null != ow) {
                    ow.close();
                }
            } catch (Exception sfd) {
                sfd.printStackTrace();
            }
        }
        // If writing failed, the rename is skipped and the old file stays as it was.
        if (written) {
            tmpFile.renameTo(userFile);
        }
    }

    private static HashMap<String, Integer> loadEmojiInfoFromDir(String directory) {
        HashMap<String, Integer> skinEmojiInfo = new HashMap<>();
        File dir = new File(directory);
        // Only files whose names end in ".skinemoji" are read.
        File[] files = dir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                if (pathname.getName().endsWith(".skinemoji")) {
                    return true;
                }
                return false;
            }
        });
        String line;
        if (files != null) {
            for (File file : files) {
                if (file.exists() && file.isFile()) {
                    int offset;
                    FileInputStream fileInputStream = null;
                    try {
                        fileInputStream = new FileInputStream(file);
                        InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
                        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                        // Each line is split at its first '@', and the value is parsed as an int
                        // after any further '@' characters are removed.
                        while ((line = bufferedReader.readLine()) != null) {
                            offset = line.indexOf("@");
                            String tempMapKey = line.substring(0, offset);
                            String value = line.substring(offset + 1);
                            Integer tempMapValue = Integer.parseInt(value.replace("@", ""));
                            skinEmojiInfo.put(tempMapKey, tempMapValue);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            if (fileInputStream != null) {
                                fileInputStream.close();
                            }
                        } catch (Exception stad) {
                            stad.printStackTrace();
                        }
                    }
                }
            }
        }

        // If several files contain the same key, the value from the file read last is kept.
        return skinEmojiInfo;
    }
}
