/*
 * Builds the File locations of the keyboard's dictionary, user, emoji and temporary data under the
 * app's files directory, in two layouts. Deprecated keeps a flat dictionary folder, while Current
 * uses a dictionary/new_core tree with one sub-folder per language. Each directory choice reads a
 * private flag and, if it is set, calls a helper that uses external app storage only when it is
 * mounted (and, in Current, present), otherwise internal storage. The methods only build File
 * objects and file names and create no folders or files, so callers must create them before
 * writing.
 */
package com.soldelio.provider;

import android.os.Environment;
import android.text.TextUtils;

import com.soldelio.ime.IMEApplication;

import java.io.File;

public final class StoragePathProvider {

    /**
     * These flags are private and nothing in this class assigns them, so each keeps false and
     * every directory method below takes its internal-storage branch.
     */
    private static boolean useExternalDictionary = false;
    private static boolean useExternalUserDictionary = false;
    private static boolean useExternalEmojiDictionary = false;

    /**
     * Old layout: system dictionaries sit directly in <filesDir>/dictionary with names such as
     * "en_prediction.png" from getSystemDictFileName(SystemNgram, "en").
     */
    public static class Deprecated {
        private static final SystemDictType[] systemDictTypes = {
                SystemDictType.SystemLexicon,
                SystemDictType.SystemNgram,
                SystemDictType.EmojiAlias,
        };

        private static final UserDictType[] userDictTypes = {
                UserDictType.UserLexicon,
                UserDictType.UserNgram,
        };

        public static String getDictionaryPath() {
            return getDictionaryDir().getAbsolutePath();
        }

        public static String getUserPath() {
            // Gives the same folder as Current.getUserDir, since both build <base>/user from the
            // same flag.
            File file = useExternalUserDictionary ? getExternalOrInternalFile("user") : getInternalFile("user");
            return file.getAbsolutePath();
        }

        private static File getInternalFile(final String fileName) {
            return new File(IMEApplication.getAppContext().getFilesDir(), fileName);
        }

        private static File getExternalOrInternalFile(final String fileName) {
            File result;
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                result = new File(IMEApplication.getAppContext().getExternalFilesDir(null), fileName);
            } else {
                result = getInternalFile(fileName);
            }
            return result;
        }

        /**
         * SystemPhrase matches no case and gives null, and a null type makes the enum switch throw
         * NullPointerException.
         */
        public static String getSystemDictFileName(final StoragePathProvider.SystemDictType type, String locale) {
            String dictFileName = null;
            switch (type) {
                case EmojiAlias:
                    dictFileName = locale + "_alias.data";
                    break;
                case SystemLexicon:
                    dictFileName = locale + "_correction.png";
                    break;
                case SystemNgram:
                    dictFileName = locale + "_prediction.png";
                    break;
            }
            return dictFileName;
        }

        public static StoragePathProvider.SystemDictType[] getSystemDictTypes() {
            return systemDictTypes;
        }

        public static String getDictFileName(final StoragePathProvider.SystemDictType type, String lang) {
            return getSystemDictFileName(type, lang);
        }

        public static File getDictDir() {
            return getDictionaryDir();
        }

        /**
         * With the flag false this is <filesDir>/dictionary, and getDictionaryPath, getDictDir and
         * getDataDir in this layout all resolve to this one folder.
         */
        public static File getDictionaryDir() {
            return useExternalDictionary ? getExternalOrInternalFile("dictionary") : getInternalFile("dictionary");
        }

        /** The old layout kept all dictionary data in the dictionary folder. */
        public static File getDataDir() {
            return getDictionaryDir();
        }
    }

    /**
     * Current layout: getLangDir("en") resolves to <filesDir>/dictionary/new_core/en, with user,
     * emoji and tmp as siblings of the dictionary folder.
     */
    public static class Current {
        /**
         * Unlike Deprecated this lists no SystemNgram, so callers that loop over these types get
         * only lexicon and alias files.
         */
        private static final SystemDictType[] systemDictTypes = {
                SystemDictType.SystemLexicon,
                SystemDictType.EmojiAlias,
        };
        private static final UserDictType[] userDictTypes = {
                UserDictType.UserLexicon,
                UserDictType.UserNgram,
        };

        public static File getRootDir() {
            return getCoreDir();
        }

        public static File getSubDir(final String subDirName) {
            return new File(StoragePathProvider.Current.getCoreDir(), subDirName);
        }

        public static String getSubDirPath(final String subDirName) {
            return getSubDir(subDirName).getAbsolutePath();
        }

        private static File getCoreDir() {
            File dictionaryDir = useExternalDictionary ? getExternalOrInternalDir("dictionary") : getInternalDir("dictionary");
            return new File(dictionaryDir, "new_core");
        }

        public static File getUserDir() {
            return useExternalUserDictionary ? getExternalOrInternalDir("user") : getInternalDir("user");
        }

        public static String getUserPath() {
            File file = getUserDir();
            return file.getAbsolutePath();
        }

        public static File getEmojiDir() {
            return useExternalEmojiDictionary ? getExternalOrInternalDir("emoji") : getInternalDir("emoji");
        }

        /** Alias of {@link #getEmojiDir()}. */
        public static File getEmojiDictionaryDir() {
            return getEmojiDir();
        }

        private static File getInternalDir(final String fileName) {
            return new File(IMEApplication.getAppContext().getFilesDir(), fileName);
        }

        private static File getExternalOrInternalDir(final String fileName) {
            File result;
            String state = Environment.getExternalStorageState();
            // Falls back to internal storage when external storage is not usable.
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                File externalFileDir = IMEApplication.getAppContext().getExternalFilesDir(null);
                // getExternalFilesDir returns null when shared storage is unavailable, and this
                // check keeps the result from becoming a bare relative name such as "user".
                if (externalFileDir != null && externalFileDir.exists() && !TextUtils.isEmpty(externalFileDir.getPath())) {
                    result = new File(externalFileDir, fileName);
                } else {
                    result = getInternalDir(fileName);
                }
            } else {
                result = getInternalDir(fileName);
            }
            return result;
        }

        public static StoragePathProvider.SystemDictType[] getSystemDictTypes() {
            return systemDictTypes;
        }

        /**
         * Only EmojiAlias and SystemLexicon have names here: (SystemLexicon, "en") gives
         * "en_c.bin", and SystemNgram or SystemPhrase give null.
         */
        public static String getSystemDictFileName(final SystemDictType type, String locale) {
            String dictFileName = null;
            switch (type) {
                case EmojiAlias:
                    dictFileName = locale + "_alias.data";
                    break;
                case SystemLexicon:
                    dictFileName = locale + "_c.bin";
                    break;
            }
            return dictFileName;
        }

        /**
         * This is the same extension that getSystemDictFileName builds into SystemLexicon names,
         * and getDictSuffix returns it too.
         */
        public static String getBinSuffix() {
            return ".bin";
        }

        /** The folder of one language's dictionary files (same as getSubDir). */
        public static File getLangDir(final String lang) {
            return getSubDir(lang);
        }

        /** Alias of {@link #getLangDir(String)}. */
        public static File getLanguageDir(final String lang) {
            return getLangDir(lang);
        }

        public static String getLangDirPath(final String lang) {
            return getSubDirPath(lang);
        }

        public static String getDictFileName(final SystemDictType type, String lang) {
            return getSystemDictFileName(type, lang);
        }

        public static String getDictSuffix() {
            return getBinSuffix();
        }

        /**
         * This is new_core, not the dictionary folder that Deprecated.getDataDir returns.
         */
        public static File getDataDir() {
            return getRootDir();
        }

        public static File getCacheDir() {
            return getTmpDir();
        }

        /** Where dictionary zips are downloaded before they are unpacked. */
        public static File getDownloadDir() {
            // Because it sits inside tmp, it follows getTmpDir, which reads the dictionary flag
            // rather than a flag of its own.
            return new File(getTmpDir(), "download");
        }

        public static File getTmpDir() {
            return useExternalDictionary ? getExternalOrInternalDir("tmp") : getInternalDir("tmp");
        }
    }

    /**
     * SystemPhrase has no file name in either layout and appears in neither systemDictTypes array.
     */
    public static enum SystemDictType {SystemLexicon, SystemNgram, SystemPhrase, EmojiAlias}

    public static enum UserDictType {UserLexicon, UserNgram}
}
