/*
 * Keeps emoji images as PNG files in the directory from EmojiMakerContent.getEmojiMakersDir, and
 * handles saving them from a Bitmap or a Base64 string, listing, deleting and sharing them. Each
 * listed file becomes an EmojiMakerModel whose index is parsed from its name. A static list of
 * recently used file names, newest first, is shared by all methods. It is stored in settings as
 * one semicolon-joined string. Every successful write moves the written name to the front of that
 * list, and each listing puts recent files ahead of the rest.
 */
package com.soldelio.ui.emojimaker;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.WorkerThread;
import android.support.v4.content.FileProvider;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.soldelio.base.lifecycle.LifecycleUtils;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.CommitImageContent;
import com.soldelio.resource.emojimaker.EmojiMakerContent;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.thread.Callback;
import com.soldelio.thread.IMEThread;
import com.soldelio.utilities.FileUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class EmojiMakerUtils {

    private static final String TAG = EmojiMakerUtils.class.getSimpleName();

    /**
     * In-memory recent list, newest name at index 0; it starts empty, is filled from settings by
     * mergeWithRecent while empty, and is rewritten to settings after each change.
     */
    private static List<String> recentList = new ArrayList();


    @WorkerThread
    public static List<EmojiMakerModel> getLocalModels(Context context) {
        LifecycleUtils.assertWorkerThread("getLocalModels");
        // A null context yields null, not an empty list, so callers must handle both results.
        if(context == null) return null;
        List<EmojiMakerModel> modelList = new ArrayList<>();
        // mkdir creates only the last directory level, so if the parent is absent the directory is
        // not created and listFiles returns null below.
        File emojiDir = new File(EmojiMakerContent.getEmojiMakersDir(context).getAbsolutePath());
        if (!emojiDir.exists()) {
            emojiDir.mkdir();

        }
        // Skips ".part" files, the "_whitebg" companions that deleteModels removes together with
        // their main image, and the temp.png written by shareBitmap.
        File[] files = emojiDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                if (file.getName().endsWith(".part")) {
                    return false;
                }
                if (file.getName().contains("_whitebg")) {
                    return false;
                }
                // 跳过分享用的临时文件
                if (file.getName().equalsIgnoreCase("temp.png")){
                    return false;
                }
                return true;
            }
        });
        // listFiles returns null when the path is not a readable directory; that case and an empty
        // directory both give an empty list.
        if (files == null || files.length == 0) {
            return modelList;
        }
        ArrayList<File> fileList = sortFilesByName(files);
        modelList = buildModels(fileList);
        return modelList;
    }

    /**
     *  按文件名倒序排序，再按最近使用的顺序排列
     *
     * @param files
     * @return
     */
    private static ArrayList<File> sortFilesByName(File[] files) {
        // Names are sorted in descending order, ignoring case, so millisecond-prefixed names from
        // saveBitmapModel list newest first: "200_1.png" comes before "100_3.png".
        ArrayList<File> orgFileList = new ArrayList(Arrays.asList(files));
        try {
            System.setProperty ("java.util.Arrays.useLegacyMergeSort", "true");
            Collections.sort(orgFileList, new Comparator() {
                @Override
                public final int compare(Object o1, Object o2) {
                    File file1 = (File) o1;
                    File file2 = (File) o2;
                    return file2.getName().compareToIgnoreCase(file1.getName());
                }
            });
        } catch (Exception e){
            if(SLog.isDebug()){
                SLog.d("EmojiSort", "Collections.sort error " + e);
            }
        }

        // 文件名到文件的映射
        HashMap fileNameMapFile = new LinkedHashMap<>();
        for(File file : orgFileList){
            // Keyed by file name, in sorted order, which mergeWithRecent keeps after recent files.
            fileNameMapFile.put(file.getName(), file);
        }

        // 根据最近使用list排回去
        ArrayList<File> fileList = mergeWithRecent(fileNameMapFile);

        return fileList;
    }

    /**
     * Makes one model per file in the given order; parseModel never returns null, so the result
     * has the same size as the input.
     */
    private static List<EmojiMakerModel> buildModels(ArrayList<File> files) {
        ArrayList<EmojiMakerModel> modelList = new ArrayList<>();
        for(File file : files){
            EmojiMakerModel emojiMakerModel = parseModel(file);
            modelList.add(emojiMakerModel);
        }
        return modelList;
    }

    /**
     * Index comes from the second "_"-separated part with ".png" removed: "100_3.png" splits into
     * ["100", "3.png"], giving 3. "a_x.png" fails to parse and gives -1. A name without "_" also
     * gives -1.
     */
    private static EmojiMakerModel parseModel(File file) {
        EmojiMakerModel model = new EmojiMakerModel();
        String fileName = file.getName();
        // temp.png gets an empty model whose path is "".
        if (fileName.equalsIgnoreCase("temp.png")){
            // 临时文件不解析
            return model;
        }
        if (fileName.contains("_")) {
            String[] names = fileName.split("_");
            if (names.length > 1) {
                String indexStr = names[1].replace(".png", "");
                try {
                    model.index = Integer.parseInt(indexStr);
                } catch (Exception e) {
                    if (SLog.isDebug()) {
                        SLog.d(TAG, "parserFiles " + e.getMessage());
                    }
                    model.index = -1;
                }
            }
        } else {
            model.index = -1;
        }
        model.fileName = file.getName();
        model.displayName = file.getName();
        model.path = file.getAbsolutePath();

        return model;
    }

    /**
     * Returns true only if every file was deleted, because num starts at the map size and drops by
     * one per successful delete; a null or empty map returns true.
     */
    public static boolean deleteModels(Map<Integer, EmojiMakerModel> map) {
        int num = 0;
        if(map != null && map.size() > 0) {
            num = map.size();
            for (EmojiMakerModel model : map.values()) {
                File file = new File(model.path);
                if (FileUtils.deleteFile(file)) {
                    // 移除已经删除的
                    String fileName = file.getName();
                    // A deleted name is dropped from the recent list and the list is saved again,
                    // so later listings do not refer to it.
                    if(recentList != null && recentList.contains(fileName)){
                        recentList.remove(fileName);
                        saveRecentList();
                    }

                    // 一并把白色也删除
                    try {
                        String name = file.getAbsolutePath();
                        // String.replace changes every ".png" in the absolute path to get the
                        // white-background companion; errors here are ignored so they cannot
                        // affect the count.
                        File whiteFile = new File(name.replace(".png", "_whitebg.png"));
                        FileUtils.deleteFile(whiteFile);
                    } catch (Exception e){
                    }

                    // 删除统计
                    EngineStaticsManager.diyEmojiDelete += 1;
                    num--;
                }
            }
        }

        return num == 0;
    }

    /**
     * 解析emoji_list， 返回data
     *
     * @param sub
     * @return list
     */
    public static EmojiList parseEmojiList(String sub) {
        EmojiList list = null;
        try {
            if (sub != null) {
                list = JSON.parseObject(sub, EmojiList.class);
            }
        } catch (Exception e) {
        }
        return list;
    }

    public static void shareBitmap(final Context context, final String localPath,
            Bitmap bitmap) {
        // A path containing "http" counts as a remote image. The bitmap is written to the fixed
        // temp.png on the FILE thread, and the share starts in the reply callback only if the
        // write succeeded. For local paths the bitmap is ignored and the existing file is shared.
        if (localPath.contains("http")) {
            // Every remote share reuses the same temp.png; FileOutputStream truncates it, so the
            // previous content is replaced.
            final String fromUrlToFilePath = EmojiMakerContent.getEmojiMakersDir(context)
                    + File.separator + "temp.png";

            IMEThread.postTaskAndReply(IMEThread.ID.FILE, new Callable<File>() {
                @Override
                public File call() {
                    File file = createFile(fromUrlToFilePath);
                    if (writeBitmap(bitmap, file))
                        return file;
                    else
                        return null;
                }
            }, "EmojiMakerUtils:shareBitmap", new Callback<File>() {
                @Override
                public void onResult(File file) {
                    if (file != null)
                        shareFile(context, file);
                }
            });
            // Counted when the task is posted, before the write has finished or succeeded.
            EngineStaticsManager.emojiMakerRecommendShare += 1;
        } else {
            File file = new File(localPath);
            if (file.exists()) {
                EngineStaticsManager.emojiMakerMyShare += 1;
                shareFile(context, file);
            }
        }
    }

    /**
     * 通过系统分享发送图片
     * @param context
     * @param file
     */
    private static void shareFile(Context context, File file) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // FLAG_ACTIVITY_NEW_TASK is required by Android when startActivity is called from a
        // non-Activity context.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The authority packageName + ".inputcontent" must match a FileProvider declared for the
        // app. getUriForFile runs even when a file URI is used instead, so a file outside the
        // provider's paths throws here either way.
        Uri downloadedUri = FileProvider.getUriForFile(context, context.getPackageName() + ".inputcontent", file);
        Uri uri = CommitImageContent.requiresFileUri() ? Uri.fromFile(file) : downloadedUri;
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        context.startActivity(shareIntent);
    }

    /**
     * Name is "<currentTimeMillis>_<requestIndex>.png", so parseModel recovers requestIndex as the
     * index; for example, millis 1000 and index 4 give "1000_4.png" and index 4. Returns null for
     * a null bitmap or a failed write.
     */
    public static EmojiMakerModel saveBitmapModel(Context context, Bitmap bitmap, int requestIndex) {
        if (bitmap == null) {
            return null;
        }
        String fileName = String.valueOf(System.currentTimeMillis());

        final String filePath = EmojiMakerContent.getEmojiMakersDir(
                context) + File.separator + fileName + "_" + requestIndex + ".png";
        File file = createFile(filePath);
        if (writeBitmap(bitmap, file)) {
            return parseModel(file);
        }
        return null;
    }

    /**
     * Only moves an existing file's name to the front of the recent list; a missing file is
     * ignored and nothing is saved.
     */
    public static void modifyImageFile(String filePath) {
        if(SLog.isDebug()){
            SLog.d(TAG, " modifyImageFile filePath " + filePath);
        }
        File file = new File(filePath);
        if (file.exists()) {
            String fileName = file.getName();
            addToRecent(fileName);
        }
    }

    static File createFile(String filePath) {
        File file = new File(filePath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        file.setReadable(true, false);
        return file;
    }

    /**
     * Returns true whenever no exception is thrown; the boolean returned by compress is not
     * checked. PNG is lossless, so the quality value 100 has no effect.
     */
    private static boolean writeBitmap(Bitmap bitmap, File file) {
        boolean res;
        FileOutputStream outputStream = null;

        try {
            outputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            res = true;
            // Adding the name to recent only after compress has run means a failed write leaves
            // the recent list unchanged.
            addToRecent(file.getName());
        } catch (Exception e) {
            e.printStackTrace();
            res = false;
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return res;
    }

    /**
     * Returns null if decoding or writing failed or the file does not exist afterwards.
     */
    public static EmojiMakerModel saveBase64Model(String base64Str, String path) {
        boolean resultFlag = writeBase64(base64Str, path);
        if (resultFlag) {
            File file = new File(path);
            if (file.exists()) {
                return parseModel(file);
            }
        }
        return null;
    }

    private static boolean writeBase64(String base64, String path) {
        // A null string fails immediately.
        if (base64 == null) return false;

        try {
            // Base64.decode throws IllegalArgumentException on malformed input; the catch below
            // turns that into false. An existing file at path is overwritten.
            byte[] datas = Base64.decode(base64, Base64.DEFAULT);
            for (int i = 0; i < datas.length; ++i) {
                if (datas[i] < 0) {
                    datas[i] += 256;
                }
            }
            File file = new File(path);
            if (!file.exists()) {
                file.createNewFile();
            }
            OutputStream out = new FileOutputStream(file);
            try {
                out.write(datas);
                out.flush();
            } finally {
                out.close();
            }
            addToRecent(file.getName());
        } catch (Exception e) {
            if (SLog.isDebug()) {
                SLog.d(TAG, "save file failed " + e.getMessage());
            }
            return false;
        }
        return true;
    }

    /**
     * Recent names that exist on disk come first, in recency order, followed by the remaining
     * files in sorted order. For example, sorted [300, 200, 100] with recent [100, 999] gives
     * [100, 300, 200]. Names no longer on disk are skipped, but they stay in recentList.
     */
    private static ArrayList<File> mergeWithRecent(HashMap fileNameMapFile) {
        ArrayList<File> resultList = new ArrayList<>();
        if (recentList == null || recentList.size() == 0) {
            recentList = loadRecentList();
        }
        if(SLog.isDebug()){
            SLog.d(TAG, "getRecentList " + recentList);
        }

        for(String fileName : recentList) {
            if (fileNameMapFile.containsKey(fileName)) {
                resultList.add((File) fileNameMapFile.get(fileName));
            }
        }
       Iterator it = fileNameMapFile.values().iterator();
        while (it.hasNext()){
            File file = (File)it.next();
            // contains is a linear scan, so this loop grows with files times recent entries; it
            // prevents adding any file twice.
            if(!resultList.contains(file)){
                resultList.add(file);
            }
        }

        return resultList;
    }

    /**
     * A missing or empty setting, or the literal "null", gives an empty list. Otherwise the value
     * is split on ";" in stored order.
     */
    private static List<String> loadRecentList() {
        // 读db最后使用的文件list
        String collectedPath = SettingMgr.getInstance().getString(SettingField.EMOJIMAKER_RECENT_LIST);
        List<String> list = new ArrayList<>();
        if (collectedPath != null && collectedPath.length() > 0 && !collectedPath.equalsIgnoreCase("null")) {
            if (collectedPath.contains(";")) {
                String[] array = collectedPath.split(";");
                for (String item : array) {
                    list.add(item);
                }
            } else {
                list.add(collectedPath);
            }
        }
        return list;
    }

    /**
     * remove(Object) drops only the first occurrence of the name before it is reinserted at index
     * 0, and the whole list is written back on each call.
     */
    private static void addToRecent(String fileName) {
        if(recentList == null) {
            recentList = loadRecentList();
        }

        if(recentList.contains(fileName)){
            recentList.remove(fileName);
        }
        recentList.add(0, fileName);

        saveRecentList();
    }

    private static void saveRecentList(){
        // Names are joined with ";" between them and none at the end, which is the format
        // loadRecentList splits.
        if(recentList != null && recentList.size() > 0){
            StringBuffer stringBuffer = new StringBuffer();
            for(String name : recentList){
                if(stringBuffer.length() > 0){
                    stringBuffer.append(";");
                }
                stringBuffer.append(name);
            }

            SettingMgr.getInstance().setString(SettingField.EMOJIMAKER_RECENT_LIST, stringBuffer.toString());
        }
    }

    /**
     * Parcelable holder for one image file; the constructor taking a Parcel reads index, path,
     * fileName and displayName in the same order writeToParcel writes them, so both must change
     * together.
     */
    public static class EmojiMakerModel implements Parcelable {
        /**
         * -1 means the file name had no parsable index.
         */
        int index              = -1;
        public String path     = ""; // 内部使用的absolutePath
        String  fileName       = "";
        String  displayName    = "";

        public static final Creator<EmojiMakerModel> CREATOR = new Creator<EmojiMakerModel>() {
            @Override
            public EmojiMakerModel createFromParcel(Parcel in) {
                return new EmojiMakerModel(in);
            }
            @Override
            public EmojiMakerModel[] newArray(int size) {
                return new EmojiMakerModel[size];
            }
        };

        public EmojiMakerModel() {}

        protected EmojiMakerModel(Parcel in) {
            index = in.readInt();
            path = in.readString();
            fileName = in.readString();
            displayName = in.readString();
        }

        @Override
        public int describeContents() {
            // 0 because the parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeInt(index);
            parcel.writeString(path);
            parcel.writeString(fileName);
            parcel.writeString(displayName);
        }
    }

}
