/*
 * Finds, refreshes and parses locally stored emoji dictionary and alias files, and turns one
 * dictionary into a map of emoji records. findDictionaries seeds the directory from bundled assets
 * and keeps the highest-version info for each header id. The language finders first promote a
 * ".latest" update by deleting the current file and renaming the update onto its name.
 * loadDictionaryRecords reads the bytes behind one info, checks that the header still matches,
 * stores main entries by key, then attaches each variant to a main record found by rewriting code
 * points with the private helpers. Settings hold a forbidden-emoji list behind a prefix carrying a
 * format marker and the API level.
 */
package com.soldelio.keyboard.expression.datastorage;

import android.content.Context;
import android.os.Build;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Base64;

import com.soldelio.base.lifecycle.LifecycleUtils;
import com.soldelio.debug.SLog;
import com.soldelio.engine.StringTools;
import com.soldelio.provider.StoragePathProvider;
import com.soldelio.resource.emoji.EmojiCategoryId;
import com.soldelio.resource.emoji.EmojiDataReader;
import com.soldelio.resource.emoji.EmojiDictionary;
import com.soldelio.resource.emoji.EmojiObject;
import com.soldelio.resource.emoji.EmojiRecord;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.utilities.FileUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DataHelperV3 {

    /**
     * Dictionary names expected in the dictionary directory; findDictionaries copies any absent
     * one from the asset path "res/" plus the name, e.g. "res/emoji.dict".
     */
    public static final String[] dictionaryFileNames = { "emoji.dict", "combine.dict", "ywz.dict" };

    private static final String[] hotCodeFileNames = { "res/hotcodes.data" };

    /**
     * 获取存储于本地缓存的表情字典列表
     * 如果本地缓存不存在指定文件名的字典，则会自动将asset目录下同名文件拷贝到缓存路径
     */
    @WorkerThread
    /** Name the storage uses for findDictionaries. */
    public static List<EmojiDictionary.Info> loadDictionaryInfos(Context ctx) {
        // Delegates to findDictionaries, so it shares that method's worker-thread assertion and
        // throws AssertionError when an asset copy fails.
        return findDictionaries(ctx);
    }

    /** Name the storage uses for findLanguageDictionaries. */
    public static List<EmojiDictionary.Info> loadLanguageDictionaryInfos(String language) {
        // Delegates to findLanguageDictionaries, which may delete and rename files as a side
        // effect when a ".latest" update is present.
        return findLanguageDictionaries(language);
    }

    /** Name the storage uses for findLanguageDataFiles. */
    public static List<File> loadLanguageFiles(String language) {
        // Delegates to findLanguageDataFiles; the result may be empty but is never null.
        return findLanguageDataFiles(language);
    }

    /** Name the storage uses for readEmojiMapping. */
    public static Map<String, String> loadAlias(Context ctx, File aliasFile) {
        // Delegates to readEmojiMapping; aliasFile must be non-null because its absolute path is
        // taken unconditionally.
        return readEmojiMapping(ctx, aliasFile);
    }

    /**
     * Builds the list of dictionary infos from the directory given by StoragePathProvider.Current,
     * copying bundled assets in when the directory or an expected file is absent. Infos are merged
     * by header id, so the result holds at most one info per id, in HashMap order. An empty list
     * results when the directory can be neither found nor created, or when no file yields an info.
     */
    public static List<EmojiDictionary.Info> findDictionaries(Context ctx) {
        LifecycleUtils.assertWorkerThread("searchDictionaryFile");
        Map<Integer, EmojiDictionary.Info> dicInfoMaps = new HashMap<>();
        // The stored last version is parsed only for the debug log; nothing below depends on it.
        String versionStr = SettingMgr.getInstance().getString(SettingField.LAST_VERSION);
        int lastVersion = 0;
        // A null or non-numeric setting makes parseInt throw, which leaves lastVersion at 0.
        try {
            lastVersion = Integer.parseInt(versionStr);
        } catch (Exception e) {
            //skip
        }
        if (SLog.isEnabled()) {
            SLog.debug("EMOJI_UPDATE", "last version " + lastVersion);
        }

        // do search
        File dir = StoragePathProvider.Current.getEmojiDictionaryDir();

        // 如果目录不存在，则从asset拷贝写入
        if (!dir.exists() && dir.mkdirs()) {
            // Runs only on first creation, when the directory was absent and mkdirs succeeded;
            // each expected dictionary is copied, and the first failed copy throws AssertionError,
            // so the names after it are not attempted.
            String error = null;
            for(String fileName : dictionaryFileNames) {
                String src = "res/"+fileName;
                error = FileUtils.copyAssetFile(ctx,
                        src, dir.getAbsolutePath(),
                        fileName) ? null : "copy failed";
                if (error != null) {
                    throw new AssertionError("Copy asset file failed;" + dir.getAbsolutePath() + "/" + fileName + ";" + error);
                }
            }
        }

        // 从本地词典缓存筛选词典
        if (dir.exists()) {
            // 获取目录下数据词典文件
            File[] files = dir.listFiles(new FilenameFilter() {
                // Matches the ".dict" suffix exactly, so an update named like
                // "en_combine.dict.latest" is not picked up here.
                @Override
                public boolean accept(File dir, String name) {
                    return name.endsWith(".dict");
                }
            });
            // Starts with every expected name; names seen in the directory are removed so that the
            // later pass copies only the missing ones.
            List<String> notFoundList = new ArrayList<>();
            notFoundList.addAll(Arrays.asList(dictionaryFileNames));
            if (files != null && files.length > 0) {
                for (File f : files) {
                    // 尝试筛选同名文件
                    String name = f.getName();
                    // The name is removed before the file is parsed, so an expected file that
                    // exists but yields no info is not recopied from assets.
                    if (notFoundList.contains(name))
                        notFoundList.remove(name);
                    // 读取词典信息
                    EmojiDictionary.Info info = EmojiDictionary.readInfo(f.getAbsolutePath());
                    // When readInfo returns null the file is dropped without notice; only readable
                    // headers take part in the version merge.
                    if (info != null) {
                        // 版本过滤
                        if (dicInfoMaps.containsKey(info.header.id)) {
                            EmojiDictionary.Info old = dicInfoMaps.get(info.header.id);
                            // Only a strictly higher version replaces the kept info, so equal
                            // versions keep whichever file listFiles returned first. Example: id 2
                            // at version 5 then 7 ends at 7, 7 then 5 also ends at 7, and 5 then 5
                            // keeps the first file's info.
                            if (info.header.version > old.header.version) {
                                // 版本号新的词典替换旧的词典
                                dicInfoMaps.remove(info.header.id);
                                dicInfoMaps.put(info.header.id, info);
                            }
                        } else {
                            dicInfoMaps.put(info.header.id, info);
                        }
                    }
                }
            }
            // 扫描未找到的词典文件
            if (!notFoundList.isEmpty()) {
                // Copies each missing asset into the directory under its own name and reads it at
                // once; a failed copy throws AssertionError and aborts the whole search.
                for (String name : notFoundList) {
                    // 将asset目录下的同名文件拷贝到本地缓存路径，重新尝试筛选
                    String src = "res/" + name;
                    String error = FileUtils.copyAssetFile(ctx,
                            src, dir.getAbsolutePath(),
                            name) ? null : "copy failed";
                    if (error != null) {
                        throw new AssertionError("Copy asset file failed;" + dir.getAbsolutePath() + "/" + name + ";" + error);
                    }
                    File f = new File(dir, name);
                    // 尝试读取
                    EmojiDictionary.Info info = EmojiDictionary.readInfo(f.getAbsolutePath());
                    // The same strictly-greater rule applies, so a freshly copied asset replaces
                    // an info already collected for its id only when its version is higher.
                    if (info != null) {
                        // 版本过滤
                        if (dicInfoMaps.containsKey(info.header.id)) {
                            EmojiDictionary.Info old = dicInfoMaps.get(info.header.id);
                            if (info.header.version > old.header.version) {
                                dicInfoMaps.remove(info.header.id);
                                dicInfoMaps.put(info.header.id, info);
                            }
                        } else {
                            dicInfoMaps.put(info.header.id, info);
                        }
                    }
                }
            }
        }
        // 返回字典信息
        return new ArrayList<>(dicInfoMaps.values());
    }

    /**
     * 获取存储于本地缓存的语言词典列表
     */
    @WorkerThread
    public static List<EmojiDictionary.Info> findLanguageDictionaries(final String language) {
        LifecycleUtils.assertWorkerThread("searchLanguageDictFile");
        // Returns the combine dictionary info for one language, promoting a pending ".latest"
        // update first. Names are compared exactly with contentEquals, so each listing matches at
        // most one file and the result has zero or one entry. A null or missing directory gives an
        // empty list.
        Map<Integer, EmojiDictionary.Info> dicInfoMaps = new HashMap<>();
        File dir = StoragePathProvider.Current.getEmojiDictionaryDir();
        if (dir != null && dir.exists()) {
            // 扫描.latest后缀的新词典文件
            File[] latestFiles = dir.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    // For language "en" the only accepted name is "en_combine.dict.latest"; the
                    // anonymous filter captures language, which is why the parameter is final.
                    return name.contentEquals(language + "_combine.dict.latest");
                }
            });
            // An update exists: the current file is deleted first so that the rename below can
            // take its name.
            if (latestFiles != null && latestFiles.length != 0) {

                // 先尝试删除旧的词典文件
                File[] oldCombineFiles = dir.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return name.contentEquals(language + "_combine.dict");
                    }
                });
                if (oldCombineFiles != null && oldCombineFiles.length > 0) {
                    for (File old : oldCombineFiles) {
                        // The delete result is ignored; whatever the outcome, the update is still
                        // read below.
                        if (old.exists())
                            old.delete();
                    }
                }
                // Each update is renamed to drop ".latest", then read. The next call then takes
                // the other branch.
                for (File f : latestFiles) {
                    if (!f.exists())
                        continue;
                    // 重命名为正常词典名称
                    File renamed = new File(f.getAbsolutePath().replace(".latest", ""));
                    // Example: ".../en_combine.dict.latest" is renamed to ".../en_combine.dict";
                    // when renameTo returns false the update is read under its ".latest" name, so
                    // this call still returns its info.
                    File target = f.renameTo(renamed) ? renamed : f;
                    // 解析词典信息
                    EmojiDictionary.Info info = EmojiDictionary.readInfo(target.getAbsolutePath());
                    // Same merge by id as in findDictionaries: an info replaces a collected one
                    // only with a strictly higher version.
                    if (info != null) {
                        if (dicInfoMaps.containsKey(info.header.id)) {
                            EmojiDictionary.Info ole = dicInfoMaps.get(info.header.id);
                            if (info.header.version > ole.header.version) {
                                dicInfoMaps.remove(info.header.id);
                                dicInfoMaps.put(info.header.id, info);
                            }
                        } else {
                            dicInfoMaps.put(info.header.id, info);
                        }
                    }
                }

            } else {

                // 尝试搜索旧词典文件
                File[] files = dir.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return name.contentEquals(language + "_combine.dict");
                    }
                });
                // No update is pending, so the existing combine file, if any, is read as it is.
                if (files != null && files.length > 0) {
                    for (File f : files) {
                        if (!f.exists())
                            continue;
                        // 解析词典版本信息
                        EmojiDictionary.Info info = EmojiDictionary.readInfo(f.getAbsolutePath());
                        if (info != null) {
                            if (dicInfoMaps.containsKey(info.header.id)) {
                                EmojiDictionary.Info ole = dicInfoMaps.get(info.header.id);
                                if (info.header.version > ole.header.version) {
                                    dicInfoMaps.remove(info.header.id);
                                    dicInfoMaps.put(info.header.id, info);
                                }
                            } else {
                                dicInfoMaps.put(info.header.id, info);
                            }
                        }
                    }
                }
            }
        }
        // 返回
        return new ArrayList<>(dicInfoMaps.values());
    }

    /**
     * 获取本地语言别名数据文件
     */
    @WorkerThread
    public static List<File> findLanguageDataFiles(final String language) {
        // Returns the alias data files for a language, looking first in the language directory
        // from StoragePathProvider.Current and then in the deprecated data directory. The result
        // is never null and is empty when neither location holds a matching file.
        LifecycleUtils.assertWorkerThread("searchLanguageDataFile");
        List<File> fileList = findLanguageAliasFiles(
                StoragePathProvider.Current.getLanguageDir(language), language);
        // The deprecated location is searched only when the current one yields nothing, so files
        // from the two places never mix.
        if (fileList.isEmpty()) {
            // 如果尝试从新的路径中没有找到数据文件，则尝试从旧路径中读取
            fileList = findLanguageAliasFiles(
                    StoragePathProvider.Deprecated.getDataDir(), language);
        }
        return fileList;
    }

    /**
     * 获取本地别名（alias）数据文件
     */
    @WorkerThread
    private static List<File> findLanguageAliasFiles(File dic,
                                                     final String language) {
        LifecycleUtils.assertWorkerThread("searchLanguageDataFile");
        // Lists the alias file language + "_alias.data" in dic, first promoting language +
        // "_alias.data.latest" by deleting the current file and renaming the update onto its name.
        // Exact name matching means at most one file comes back; a null or missing directory
        // yields an empty list.
        List<File> fileList = new ArrayList<>();
        if (dic != null && dic.exists()) {
            // 检查.latest后缀的新别名文件
            File[] latestAliasFiles = dic.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String name) {
                    return name.contentEquals(language + "_alias.data.latest");
                }
            });

            // An update exists, so the current alias file is deleted before the rename.
            if (latestAliasFiles != null && latestAliasFiles.length != 0) {
                // 尝试删除旧别名文件
                File[] oldAliasFiles = dic.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return name.contentEquals(language + "_alias.data");
                    }
                });
                if (oldAliasFiles != null && oldAliasFiles.length > 0) {
                    for (File old : oldAliasFiles) {
                        if (old.exists())
                            old.delete();
                    }
                }
                for (File f : latestAliasFiles) {
                    if (!f.exists())
                        continue;
                    // 更新旧别名文件
                    File oldFile = new File(f.getAbsolutePath().replace(".latest", ""));
                    // The list receives the name without ".latest", e.g. "en_alias.data" for
                    // "en_alias.data.latest".
                    f.renameTo(oldFile);
                    fileList.add(oldFile);
                }
            } else {
                // 尝试搜索别名（alias）文件
                File[] aliasFileList = dic.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return name.contentEquals(language + "_alias.data");
                    }
                });
                if (aliasFileList != null && aliasFileList.length > 0) {
                    for (File f : aliasFileList) {
                        if (!f.exists())
                            continue;
                        // No update is pending, so the existing alias file is returned as it is.
                        fileList.add(f);
                    }
                }
            }
        }
        return fileList;
    }

    /**
     * 读取词典表情
     *
     * @param info 词典信息
     * @return 返回词典文件中的表情
     */
    @WorkerThread
    public static Map<String, EmojiRecord> loadDictionaryRecords(Context ctx, EmojiDictionary.Info info) {
        // Parses the dictionary behind info into a map from record key to EmojiRecord in two
        // passes: entries are first split into main records and variant objects, then each variant
        // is attached to the main record its rewritten code points lead to. A failed byte read, a
        // format exception or a header that no longer equals info.header each give an empty map
        // rather than null.
        LifecycleUtils.assertWorkerThread("loadDictionaryData");
        // info.path and info.source are passed to EmojiDictionary.readBytes; a null buffer goes
        // straight to the empty-map return.
        byte[] buff = EmojiDictionary.readBytes(ctx, info.path, info.source);
        if (buff != null) {
            try {
                EmojiDictionary dic = new EmojiDictionary(ByteBuffer.wrap(buff));
                // A header unequal to info.header, for example because the file changed after info
                // was read, sends control to the empty-map return.
                if (dic.header.equals(info.header)) {
                    // header.count only sizes the map; entries beyond that count are still added.
                    Map<String, EmojiRecord> records = new HashMap<>(dic.header.count);
                    // Variants are collected first and attached only after every main record
                    // exists, so the order of entries in the file does not matter; contains relies
                    // on EmojiObject.equals to drop repeats.
                    List<EmojiObject> variants = new ArrayList<>();
                    for (EmojiDictionary.Entry entry : dic.entries) {
                        // en is the Base64 of the code's first code point when the code has two or
                        // more, e.g. [A, B] yields the Base64 of A; a single-code-point code
                        // reaches encodeBase64 as an empty string. en is used only by the third
                        // branch's lookup.
                        String en = EmojiObject.encodeBase64(keepFirstCodePoint(new String(entry.code, Charset.forName("UTF-8"))));
                        // A type 1 entry is either the representative of a variant group
                        // (variantIndex 0xFFFF) or a main record; the marker test decides which.
                        if (entry.type == 1) {
                            // type = 1 变体分组图标记
                            if (entry.variantIndex == 0xFFFF) {
                                // variantIndex = 0xFFFF (65535) 表示该记录的code为变体的代表图标
                                EmojiObject variant = new EmojiObject(entry.code, entry.name, entry.alias, entry.codeText, entry.gender, entry.type, entry.variantIndex);
                                // Disabled representatives and repeats are never queued as
                                // variants.
                                if (!variants.contains(variant) && entry.enabled) {
                                    variants.add(variant);
                                }
                            } else {
                                // 添加到主表情列表
                                EmojiCategoryId group = categoryFromCode(entry.category);
                                // An entry whose category maps to no group, such as one with zero
                                // in bits 4 to 7, is dropped.
                                if (group != null) {
                                    // The packed int puts category in the upper 16 bits and
                                    // variantIndex in the lower 16: category 0x1D with
                                    // variantIndex 3 gives 0x1D0003, and the last argument keeps
                                    // the low four bits, 0x0D here.
                                    EmojiRecord record = new EmojiRecord(entry.code, group.index, (entry.category << 16) | entry.variantIndex, entry.name, entry.alias, entry.codeText, entry.gender, entry.type, entry.category & 0x000F);
                                    String idc = record.key;
                                    // The first entry to produce a key keeps it; later entries
                                    // with the same key are ignored.
                                    if (!records.containsKey(idc)) {
                                        records.put(idc, record);
                                    }
                                }
                            }
                        } else if (entry.type == 2) {
                            // type = 2 变体文件
                            EmojiObject variant = new EmojiObject(entry.code, entry.name, entry.alias, entry.codeText, entry.gender, entry.type, entry.variantIndex);
                            // Every type 2 entry is a variant candidate, subject to the same
                            // enabled and duplicate checks.
                            if (!variants.contains(variant) && entry.enabled) {
                                variants.add(variant);
                            }
                        } else if (!records.containsKey(en) && entry.variantIndex != 0xFFFF) {
                            // 缺省表情，排除 0xFFFF 的值
                            EmojiCategoryId group = categoryFromCode(entry.category);
                            // Entries of any other type become main records only when no record is
                            // stored under en yet and the entry is not a 0xFFFF representative;
                            // category mapping can still drop them.
                            if (group != null) {
                                EmojiRecord record = new EmojiRecord(entry.code, group.index, (entry.category << 16) | entry.variantIndex, entry.name, entry.alias, entry.codeText, entry.gender, entry.type, entry.category & 0x000F);
                                String idc = record.key;
                                if (!records.containsKey(idc)) {
                                    records.put(idc, record);
                                }
                            }
                        } else {
                            // Other-type entries that fail that test, because en is already a key
                            // or variantIndex is 0xFFFF, end up here and are queued as variants
                            // when enabled.
                            EmojiObject variant = new EmojiObject(entry.code, entry.name, entry.alias, entry.codeText, entry.gender, entry.type, entry.variantIndex);
                            if (!variants.contains(variant) && entry.enabled) {
                                variants.add(variant);
                            }
                        }
                    }
                    // Second pass: each variant tries one or more rewritten codes in a fixed order
                    // and is added to the first main record found; a variant that matches nothing
                    // is discarded.
                    for (EmojiObject variantGroup : variants) {
                        int group = variantGroup.getGroup();
                        // The three branches share the handling of variantBits 1 and 2; they
                        // differ in the fallbacks for other variants, where 0x000F and default
                        // also try U+FE0F as the second code point and default skips the API check
                        // for non-♂ variants.
                        switch (group) {
                            case 0x000D:
                                // variantBits 1: the main key drops the second code point, e.g.
                                // [A, B, C] becomes [A, C].
                                if (variantGroup.variantBits == 1) {
                                    // 填入变体集合到首个Code主表情
                                    String mainRecord = EmojiObject.encodeBase64(replaceSecondCodePoint(variantGroup.toString(), -1));
                                    if (records.containsKey(mainRecord)) {
                                        records.get(mainRecord).addVariant(variantGroup);
                                    }
                                } else if (variantGroup.variantBits == 2) {
                                    // 使用变体文件的主变体
                                    if (variantGroup.variantIndex == 65535) {
                                        // variantBits 2 with the 0xFFFF marker: the second code
                                        // point is removed and a leading U+1F469 becomes U+1F468,
                                        // e.g. [U+1F469, B, C] becomes [U+1F468, C].
                                        String mainRecord = EmojiObject.encodeBase64(removeSecondCodePoint(variantGroup.toString()));
                                        if (records.containsKey(mainRecord)) {
                                            records.get(mainRecord).addVariant(variantGroup);
                                        }
                                    } else {
                                        // 填入变体集合到首个Code主表情
                                        String mainRecord = EmojiObject.encodeBase64(normalizeFirstCodePoint(variantGroup.toString()));
                                        // Other variantBits 2 entries keep every code point and
                                        // only turn a leading U+1F469 into U+1F468.
                                        if (records.containsKey(mainRecord)) {
                                            records.get(mainRecord).addVariant(variantGroup);
                                        }
                                    }
                                } else if (variantGroup.genderCode != 0x2642) {
                                    // 非 ♂ 表情
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                                        // Build.VERSION_CODES.N is API 24, so this path runs on 25
                                        // and above: it first tries the key of the first code
                                        // point alone, taken from the variant's decoded Base64
                                        // code, then falls back to dropping the second code point.
                                        String mainRecord = EmojiObject.encodeBase64(keepFirstCodePoint(EmojiObject.decodeBase64(variantGroup.code)));
                                        if (records.containsKey(mainRecord)) {
                                            records.get(mainRecord).addVariant(variantGroup);
                                        } else {
                                            mainRecord = EmojiObject.encodeBase64(replaceSecondCodePoint(variantGroup.toString(), -1));
                                            if (records.containsKey(mainRecord)) {
                                                records.get(mainRecord).addVariant(variantGroup);
                                            }
                                        }
                                    } else {
                                        // On API 24 and below, only the key without the second
                                        // code point is tried.
                                        String mainRecord = EmojiObject.encodeBase64(replaceSecondCodePoint(variantGroup.toString(), -1));
                                        if (records.containsKey(mainRecord)) {
                                            records.get(mainRecord).addVariant(variantGroup);
                                        }
                                    }
                                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                                    // In this group ♂ variants are matched only on API 25 and
                                    // above; on 24 and below they match nothing.
                                    String mainRecord = EmojiObject.encodeBase64(keepFirstCodePoint(EmojiObject.decodeBase64(variantGroup.code)));
                                    if (records.containsKey(mainRecord)) {
                                        records.get(mainRecord).addVariant(variantGroup);
                                    } else {
                                        // 寻找对应性别为女性的表情
                                        mainRecord = EmojiObject.encodeBase64(applyGenderVariant(variantGroup.toString(), -1));
                                        // applyGenderVariant with -1 drops the second code point
                                        // and turns each remaining U+2642 into U+2640, e.g. [A, B,
                                        // U+2642] becomes [A, U+2640].
                                        if (records.containsKey(mainRecord)) {
                                            records.get(mainRecord).addVariant(variantGroup);
                                        }
                                    }
                                }
                                break;
                            // Same as 0x000D, except that the non-♂ chains and the ♂ chain end
                            // with one more try that puts U+FE0F in place of the second code
                            // point.
                            case 0x000F:
                                if (variantGroup.variantBits == 1) {
                                    // 填入变体集合到首个Code主表情
                                    String mainRecord = EmojiObject.encodeBase64(replaceSecondCodePoint(variantGroup.toString(), -1));
                                    if (records.containsKey(mainRecord)) {
                                        records.get(mainRecord).addVariant(variantGroup);
                                    }
                                } else if (variantGroup.variantBits == 2) {
                                    // 使用变体文件的主变体
                                    if (variantGroup.variantIndex == 65535) {
                                        String mainRecord = EmojiObject.encodeBase64(removeSecondCodePoint(variantGroup.toString()));
                                        if (records.containsKey(mainRecord)) {
                                            records.get(mainRecord).addVariant(variantGroup);
                                        }
                                    } else {
                                        // 填入变体集合到首个Code主表情
                                        String mainRecord = EmojiObject.encodeBase64(normalizeFirstCodePoint(variantGroup.toString()));
                                        if (records.containsKey(mainRecord)) {
                                            records.get(mainRecord).addVariant(variantGroup);
                                        }
                                    }
                                } else if (variantGroup.genderCode != 0x2642) {
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                                        String mainRecord = EmojiObject.encodeBase64(keepFirstCodePoint(EmojiObject.decodeBase64(variantGroup.code)));
                                        if (records.containsKey(mainRecord)) {
                                            records.get(mainRecord).addVariant(variantGroup);
                                        } else {
                                            mainRecord = EmojiObject.encodeBase64(replaceSecondCodePoint(variantGroup.toString(), -1));
                                            if (records.containsKey(mainRecord)) {
                                                records.get(mainRecord).addVariant(variantGroup);
                                            } else {
                                                // U+FE0F 变体选择符
                                                mainRecord = EmojiObject.encodeBase64(replaceSecondCodePoint(variantGroup.toString(), 0xFE0F));
                                                // Last try for non-♂ variants on API 25 and above:
                                                // [A, B, C] becomes [A, U+FE0F, C].
                                                if (records.containsKey(mainRecord)) {
                                                    records.get(mainRecord).addVariant(variantGroup);
                                                }
                                            }
                                        }
                                    } else {
                                        String mainRecord = EmojiObject.encodeBase64(replaceSecondCodePoint(variantGroup.toString(), -1));
                                        if (records.containsKey(mainRecord)) {
                                            records.get(mainRecord).addVariant(variantGroup);
                                        } else {
                                            // On API 24 and below the U+FE0F form is the second
                                            // and last try.
                                            mainRecord = EmojiObject.encodeBase64(replaceSecondCodePoint(variantGroup.toString(), 0xFE0F));
                                            if (records.containsKey(mainRecord)) {
                                                records.get(mainRecord).addVariant(variantGroup);
                                            }
                                        }
                                    }
                                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                                    String mainRecord = EmojiObject.encodeBase64(keepFirstCodePoint(EmojiObject.decodeBase64(variantGroup.code)));
                                    if (records.containsKey(mainRecord)) {
                                        records.get(mainRecord).addVariant(variantGroup);
                                    } else {
                                        // 寻找对应性别为女性的表情
                                        mainRecord = EmojiObject.encodeBase64(applyGenderVariant(variantGroup.toString(), -1));
                                        if (records.containsKey(mainRecord)) {
                                            records.get(mainRecord).addVariant(variantGroup);
                                        } else {
                                            // Last ♂ try: [A, B, U+2642] becomes [A, U+FE0F,
                                            // U+2640].
                                            mainRecord = EmojiObject.encodeBase64(applyGenderVariant(variantGroup.toString(), 0xFE0F));
                                            if (records.containsKey(mainRecord)) {
                                                records.get(mainRecord).addVariant(variantGroup);
                                            }
                                        }
                                    }
                                }
                                break;
                            default:
                                // The default group handles variantBits 1 and 2 the same way as
                                // the two named groups.
                                if (variantGroup.variantBits == 1) {
                                    // 填入变体集合到首个Code主表情
                                    String mainRecord = EmojiObject.encodeBase64(replaceSecondCodePoint(variantGroup.toString(), -1));
                                    if (records.containsKey(mainRecord)) {
                                        records.get(mainRecord).addVariant(variantGroup);
                                    }
                                } else if (variantGroup.variantBits == 2) {
                                    // 使用变体文件的主变体
                                    if (variantGroup.variantIndex == 65535) {
                                        String mainRecord = EmojiObject.encodeBase64(removeSecondCodePoint(variantGroup.toString()));
                                        if (records.containsKey(mainRecord)) {
                                            records.get(mainRecord).addVariant(variantGroup);
                                        }
                                    } else {
                                        // 填入变体集合到首个Code主表情
                                        String mainRecord = EmojiObject.encodeBase64(normalizeFirstCodePoint(variantGroup.toString()));
                                        if (records.containsKey(mainRecord)) {
                                            records.get(mainRecord).addVariant(variantGroup);
                                        }
                                    }
                                } else if (variantGroup.genderCode != 0x2642) {
                                    // Unlike the two named groups, non-♂ variants here try all
                                    // three keys on every API level.
                                    String mainRecord = EmojiObject.encodeBase64(keepFirstCodePoint(EmojiObject.decodeBase64(variantGroup.code)));
                                    if (records.containsKey(mainRecord)) {
                                        records.get(mainRecord).addVariant(variantGroup);
                                    } else {
                                        mainRecord = EmojiObject.encodeBase64(replaceSecondCodePoint(variantGroup.toString(), -1));
                                        if (records.containsKey(mainRecord)) {
                                            records.get(mainRecord).addVariant(variantGroup);
                                        } else {
                                            mainRecord = EmojiObject.encodeBase64(replaceSecondCodePoint(variantGroup.toString(), 0xFE0F));
                                            if (records.containsKey(mainRecord)) {
                                                records.get(mainRecord).addVariant(variantGroup);
                                            }
                                        }
                                    }
                                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                                    // ♂ variants are matched only on API 25 and above, in the same
                                    // three-step order as group 0x000F.
                                    String mainRecord = EmojiObject.encodeBase64(keepFirstCodePoint(EmojiObject.decodeBase64(variantGroup.code)));
                                    if (records.containsKey(mainRecord)) {
                                        records.get(mainRecord).addVariant(variantGroup);
                                    } else {
                                        // 寻找对应性别为女性的表情
                                        mainRecord = EmojiObject.encodeBase64(applyGenderVariant(variantGroup.toString(), -1));
                                        if (records.containsKey(mainRecord)) {
                                            records.get(mainRecord).addVariant(variantGroup);
                                        } else {
                                            mainRecord = EmojiObject.encodeBase64(applyGenderVariant(variantGroup.toString(), 0xFE0F));
                                            if (records.containsKey(mainRecord)) {
                                                records.get(mainRecord).addVariant(variantGroup);
                                            }
                                        }
                                    }
                                }

                                break;
                        }
                    }
                    // Reached only on the header-match path; every other exit ends at the empty
                    // map below.
                    return records;
                }
            } catch (EmojiDictionary.EmojiDictionaryInvalidFormatException e) {
                // A malformed dictionary is logged through printStackTrace and treated like a
                // missing one.
                e.printStackTrace();
            }
        }
        return new HashMap<>(0);
    }

    /**
     * 规范首位字符
     *
     * @param sequence 原始Code
     * <p> 首位为 U+1F469 时替换为 U+1F468，其余字符保持不变
     */
    private static String normalizeFirstCodePoint(String sequence) {
        // Works on code points rather than chars, so a supplementary character at the front is
        // compared whole: [U+1F469, B] becomes [U+1F468, B], while [U+1F468, B] passes through
        // unchanged.
        int[] codes = StringTools.toCodePoints(sequence);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < codes.length; i++) {
            if (i == 0) {
                if (codes[0] == 0x1F469) {
                    builder.appendCodePoint(0x1F468);
                } else {
                    builder.appendCodePoint(codes[0]);
                }
            } else {
                builder.appendCodePoint(codes[i]);
            }
        }
        return builder.toString();
    }

    /**
     * 移除第二个字符
     * <p> 首位为 U+1F469 时替换为 U+1F468
     *
     * @param sequence 原始Code
     */
    private static String removeSecondCodePoint(String sequence) {
        // Index 0 is normalized as in normalizeFirstCodePoint and index 1 is skipped; a
        // one-code-point input returns just its normalized first code point.
        int[] codes = StringTools.toCodePoints(sequence);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < codes.length; i++) {
            if (i == 0) {
                if (codes[0] == 0x1F469) {
                    builder.appendCodePoint(0x1F468);
                } else {
                    builder.appendCodePoint(codes[0]);
                }
            } else if (i != 1) {
                builder.appendCodePoint(codes[i]);
            }
        }
        return builder.toString();
    }

    /**
     * 替换第二个字符（-1 时移除），并将 ♂ 替换为 ♀
     */
    private static String applyGenderVariant(String sequence, int codepoint) {
        // Unlike replaceSecondCodePoint, this swaps U+2642 for U+2640 at every index except 1,
        // index 0 included, while the value at index 1 is written as given. Example: [A, B,
        // U+2642] with 0xFE0F gives [A, U+FE0F, U+2640].
        int[] codes = StringTools.toCodePoints(sequence);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < codes.length; i++) {
            if (i == 1) {
                // Only -1 drops index 1; any other value is passed to appendCodePoint, which
                // throws IllegalArgumentException for an invalid code point.
                if (codepoint == -1) {
                    // 剥离性别
                } else {
                    builder.appendCodePoint(codepoint);
                }
            } else {
                if (codes[i] == 0x2642) {
                    builder.appendCodePoint(0x2640);
                } else {
                    builder.appendCodePoint(codes[i]);
                }
            }
        }
        return builder.toString();
    }

    /**
     * 替换第二个字符，-1 时移除
     */
    private static String replaceSecondCodePoint(String sequence, int codepoint) {
        // Example: [A, B, C] with -1 gives [A, C], and with 0xFE0F gives [A, U+FE0F, C]; a
        // single-code-point input has no index 1 and comes back unchanged, with nothing inserted.
        int[] codes = StringTools.toCodePoints(sequence);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < codes.length; i++) {
            if (i == 1) {
                if (codepoint == -1) {
                    // 剥离性别
                } else {
                    builder.appendCodePoint(codepoint);
                }
            } else {
                builder.appendCodePoint(codes[i]);
            }
        }
        return builder.toString();
    }

    /**
     * 仅保留首位字符
     * <p> 少于两个字符时返回空串
     */
    private static String keepFirstCodePoint(String sequence) {
        // Example: [A, B, C] gives A alone; because of the length check, a lone code point is not
        // kept.
        int[] codes = StringTools.toCodePoints(sequence);
        StringBuilder builder = new StringBuilder();
        if (codes.length > 1)
            builder.appendCodePoint(codes[0]);
        return builder.toString();
    }

    /**
     * 读取Unicode和CodePoint映射关系列表
     */
    public static Map<String, String> readEmojiMapping(Context ctx, File mappingFile) {
        // Reads key;hex lines through EmojiDataReader and maps each key to the URL-safe, unwrapped
        // Base64 of the UTF-8 bytes of that single code point. Example: "k;0X41" splits into "k"
        // and "0X41", which lower-cases to "0x41", becomes "41", parses as 65 and stores k as
        // "QQ==", since padding is kept.
        EmojiDataReader reader = new EmojiDataReader(ctx);
        Map<String, String> res = new HashMap<>();
        List<String> rawList = reader.readLines(mappingFile.getAbsolutePath(), false);
        for (String line : rawList) {
            String[] components = line.split(";");
            // Lines that do not split into exactly two parts, such as "a;b;c" or a bare key, are
            // ignored; a later line with the same key overwrites an earlier one.
            if (components.length == 2) {
                try {
                    // replace removes every "0x", not only a prefix; a non-hex remainder or an
                    // out-of-range value makes parseInt or Character.toChars throw, and the line
                    // is skipped.
                    int code = Integer.parseInt(components[1].toLowerCase(Locale.US).replace("0x", ""), 16);
                    String extra = String.valueOf(Character.toChars(code));
                    res.put(components[0], Base64.encodeToString(extra.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP | Base64.URL_SAFE));
                } catch (Exception e) {
                    //skip
                }
            }
        }
        return res;
    }

    /**
     * Reads the stored forbidden-emoji list, which is valid only under the current format marker
     * and API level. Example on API 28: "V=3;ANDROID_API=28|||h1;h2" gives [h1, h2], and
     * "V=3;ANDROID_API=28|||EMPTY" gives an empty list; both are unmodifiable. It returns null
     * when the setting is empty or the default, and also for a value under another prefix, which
     * is reset to the default so that later calls return null at once.
     */
    public static List<String> getForbiddenEmojiList() {
        String res = SettingMgr.getInstance().getString(SettingField.FORBIDDEN_EMOJI_LIST);
        // Version + ApiLevel + separator
        String identifier = "V=3;ANDROID_API=" + Integer.toString(Build.VERSION.SDK_INT) + "|||";
        if (!TextUtils.isEmpty(res) && !res.contentEquals(SettingField.FORBIDDEN_EMOJI_LIST.defaultValue)) {
            if (res.startsWith(identifier)) {
                ArrayList<String> out = new ArrayList<>(0);
                // replace strips every occurrence of the identifier, not only the leading one,
                // before the rest is split on ';'.
                res = res.replace(identifier, "");
                if (!res.contentEquals("EMPTY")) {
                    String[] hashes = res.split(";");
                    out.ensureCapacity(hashes.length);
                    out.addAll(Arrays.asList(hashes));
                }
                return Collections.unmodifiableList(out);
            } else {
                // A value with any other prefix, such as one written under a different API level,
                // is replaced by the default, and the method returns null.
                SettingMgr.getInstance().setString(SettingField.FORBIDDEN_EMOJI_LIST, SettingField.FORBIDDEN_EMOJI_LIST.defaultValue);
            }
        }
        return null;
    }

    /**
     * Writes the list in the format getForbiddenEmojiList expects: the prefix, then the hashes
     * joined by ';', or the EMPTY marker so that an empty list reads back as empty rather than
     * null. hashes must be non-null because isEmpty is called on it.
     */
    public static void setForbiddenEmojiList(List<String> hashes) {
        String identifier = "V=3;ANDROID_API=" + Integer.toString(Build.VERSION.SDK_INT) + "|||";
        if (hashes.isEmpty()) {
            identifier += "EMPTY";
        } else {
            identifier += TextUtils.join(";", hashes);
        }
        SettingMgr.getInstance().setString(SettingField.FORBIDDEN_EMOJI_LIST, identifier);
    }

    /**
     * Only bits 4 to 7 of code choose the category: 0x1D and 0x2A both give IRC_PEOPLE, while a
     * code with those bits zero, e.g. 0x05, gives null and the caller drops the entry.
     */
    private static EmojiCategoryId categoryFromCode(int code) {
        switch (code & 0xF0) {
            case 0x10:
            case 0x20:
                return EmojiCategoryId.IRC_PEOPLE;
            case 0x30:
                return EmojiCategoryId.IRC_NATURE;
            case 0x40:
                return EmojiCategoryId.IRC_FOOD;
            case 0x50:
            case 0x60:
                return EmojiCategoryId.IRC_PLACES;
            case 0x70:
                return EmojiCategoryId.IRC_ACTIVITY;
            case 0x80:
            case 0x90:
                return EmojiCategoryId.IRC_OBJECTS;
            case 0xA0:
                return EmojiCategoryId.IRC_SYMBOLS;
            case 0xB0:
                return EmojiCategoryId.IRC_FLAGS;
            case 0xC0:
                return EmojiCategoryId.IRC_YANWENZI;
            case 0xD0:
                return EmojiCategoryId.IRC_PUZZLE;
            case 0xE0:
                return EmojiCategoryId.IRC_GROUP;
            case 0xF0:
                return EmojiCategoryId.IRC_SPICAIL;
        }
        return null;
    }

    /**
     * Maps a category number to an ordinal: below 16 gives -1, 16 to 18 give 1, 19 gives 2, 21 and
     * 22 give 3, 23 to 28 give 4 to 9 in order, and 20 or anything above 28 falls through to 10.
     * Example: 22 returns 3, and 29 returns 10.
     */
    public static int toGroupOrdinal(int category) {
        if (category < 16) {
            return -1;
        }
        switch (category) {
            case 16:
            case 17:
            case 18:
                return 1;
            case 19:
                return 2;
            case 21:
            case 22:
                return 3;
            case 23:
                return 4;
            case 24:
                return 5;
            case 25:
                return 6;
            case 26:
                return 7;
            case 27:
                return 8;
            case 28:
                return 9;
        }
        return 10;
    }

}
