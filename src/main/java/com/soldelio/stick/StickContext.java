package com.soldelio.stick;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplicationContext;
import com.soldelio.ime.R;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Static repository of sticker packs.
 * <p>
 * Local packs live in the stickers directory (the one StickerModel.getExternalStickerDir gives):
 * each pack is a folder named by its id holding the sticker images, with the icon beside it as
 * &lt;id&gt;.png and the preview as &lt;id&gt;Big.png (or .gif). Packs shipped in the app are
 * the folders under the asset folder "stickers" and are copied there by prepareStickers.
 * <p>
 * The server list is XML, fetched from GlobalConfiguration.getServerUrl() + the string
 * stick_list_url + "?mode=2":
 * <pre>
 * &lt;stickers&gt;
 *   &lt;sticker id="cats" name="cats" title="Cats" downloadUrl="http://.../cats.zip"
 *      iconUrl="..." previewUrl="..." iconBig="..." picUrl="..." size="12" version="1"
 *      summary="..." description="..." detail="..." copyright="..." hidden="false"/&gt;
 * &lt;/stickers&gt;
 * </pre>
 * Attributes may also be given as child elements of &lt;sticker&gt;. The zip holds the images and
 * may hold &lt;id&gt;_small.png / &lt;id&gt;_big.png for the icon and preview.
 * <p>
 * Handler messages: queryLocalStickers sends what 2 with the list; queryServerStickers sends
 * what 0 with the list or what 1 on failure; prepareLocalStickers sends what 0 when packs were
 * prepared and what 1 when there was nothing to prepare.
 */
public class StickContext {
    private static final String TAG = "StickContext";
    public static final String ASSET_DIR = "stickers";
    public static final int MSG_LOCAL_LOADED = 2;
    public static final int MSG_SERVER_LOADED = 0;
    public static final int MSG_SERVER_FAILED = 1;
    public static final int MSG_PREPARED = 0;
    public static final int MSG_NOTHING_PREPARED = 1;

    private static ExecutorService executor;
    private static File stickersDir;

    private StickContext() {
    }

    private static synchronized ExecutorService executor() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        return executor;
    }

    /** The stickers directory: &lt;external&gt;/Android/data/&lt;package&gt;/files/stickers, else files/stickers. */
    public static synchronized File getStickersDir() {
        if (stickersDir != null) {
            return stickersDir;
        }
        Context context = IMEApplicationContext.getContext();
        File dir = null;
        try {
            File ext = Environment.getExternalStorageDirectory();
            if (ext != null && context != null) {
                dir = new File(ext, "Android/data/" + context.getPackageName() + "/files/stickers");
                if (!dir.exists() && !dir.mkdirs()) {
                    dir = null;
                }
            }
        } catch (Exception e) {
            dir = null;
        }
        if (dir == null && context != null) {
            dir = new File(context.getFilesDir(), "stickers");
            dir.mkdirs();
        }
        stickersDir = dir;
        return dir;
    }

    /** Points the repository at another stickers directory (the one the callers use). */
    public static synchronized void setStickersDir(File dir) {
        stickersDir = dir;
    }

    /** Loads the packs of the stickers directory on a worker thread; replies what 2 with the list. */
    public static void queryLocalStickers(final Handler handler) {
        executor().execute(new Runnable() {
            @Override
            public void run() {
                File dir = getStickersDir();
                List<StickInfoModel> list = loadStickInfoModels(dir == null ? null : dir.getAbsolutePath());
                if (handler != null) {
                    Message.obtain(handler, MSG_LOCAL_LOADED, list).sendToTarget();
                }
            }
        });
    }

    /** Fetches and parses the server list on a worker thread; replies what 0 with it, or what 1. */
    public static void queryServerStickers(final Context context, final Handler handler) {
        executor().execute(new Runnable() {
            @Override
            public void run() {
                List<StickInfoModel> list = null;
                HttpURLConnection connection = null;
                try {
                    String url = GlobalConfiguration.getServerUrl()
                            + context.getString(R.string.stick_list_url) + "?mode=2";
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(15000);
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = connection.getInputStream();
                        try {
                            XmlPullParser parser = Xml.newPullParser();
                            parser.setInput(in, "UTF-8");
                            list = parseStickerList(parser);
                            if (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
                                list = null;
                            }
                        } finally {
                            in.close();
                        }
                    }
                } catch (Exception e) {
                    Log.w(TAG, "queryServerStickers failed: " + e);
                    list = null;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                if (handler != null) {
                    if (list != null) {
                        Message.obtain(handler, MSG_SERVER_LOADED, list).sendToTarget();
                    } else {
                        Message.obtain(handler, MSG_SERVER_FAILED).sendToTarget();
                    }
                }
            }
        });
    }

    /**
     * Copies the shipped packs on a worker thread, then replies what 0 when something was copied
     * (so the caller loads the list again) and what 1 otherwise (so it does not loop).
     */
    public static void prepareLocalStickers(final Context context, final boolean overwrite, final Handler handler) {
        executor().execute(new Runnable() {
            @Override
            public void run() {
                boolean prepared = prepareStickers(context, overwrite);
                if (handler != null) {
                    handler.sendEmptyMessage(prepared ? MSG_PREPARED : MSG_NOTHING_PREPARED);
                }
            }
        });
    }

    /** Copies the packs shipped under assets/stickers that are not yet on the device. */
    public static boolean prepareStickers(Context context) {
        return prepareStickers(context, false);
    }

    private static boolean prepareStickers(Context context, boolean overwrite) {
        if (context == null) {
            return false;
        }
        File dir = getStickersDir();
        if (dir == null) {
            return false;
        }
        AssetManager assets = context.getAssets();
        boolean copied = false;
        try {
            String[] packs = assets.list(ASSET_DIR);
            if (packs == null) {
                return false;
            }
            for (String pack : packs) {
                String[] files = assets.list(ASSET_DIR + "/" + pack);
                if (files == null || files.length == 0) {
                    // a file directly under stickers/: the icon or preview of a pack
                    File target = new File(dir, pack);
                    if (overwrite || !target.exists()) {
                        copyAsset(assets, ASSET_DIR + "/" + pack, target);
                        copied = true;
                    }
                    continue;
                }
                File packDir = new File(dir, pack);
                if (packDir.isDirectory() && !overwrite) {
                    continue;
                }
                packDir.mkdirs();
                for (String name : files) {
                    copyAsset(assets, ASSET_DIR + "/" + pack + "/" + name, new File(packDir, name));
                }
                copied = true;
            }
        } catch (IOException e) {
            Log.w(TAG, "prepareStickers failed: " + e);
        }
        return copied;
    }

    private static void copyAsset(AssetManager assets, String path, File target) throws IOException {
        // a listing may name a pack's image with its folder ("builtin4/1.png")
        target.getParentFile().mkdirs();
        InputStream in = assets.open(path);
        OutputStream out;
        try {
            out = new FileOutputStream(target);
        } catch (IOException e) {
            in.close();
            throw e;
        }
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    /**
     * Reads the packs of a stickers directory: each sub-folder holding at least one image is a
     * pack, oldest first.
     */
    public static List<StickInfoModel> loadStickInfoModels(String dirPath) {
        List<StickInfoModel> list = new ArrayList<>();
        if (TextUtils.isEmpty(dirPath)) {
            return list;
        }
        File dir = new File(dirPath);
        File[] packs = dir.listFiles();
        if (packs == null) {
            return list;
        }
        Arrays.sort(packs, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int c = Long.compare(a.lastModified(), b.lastModified());
                return c != 0 ? c : a.getName().compareTo(b.getName());
            }
        });
        int index = 0;
        for (File pack : packs) {
            if (!pack.isDirectory() || !hasImages(pack)) {
                continue;
            }
            String id = pack.getName();
            StickInfoModel model = new StickInfoModel(id);
            model.title = id;
            model.localPath = pack.getAbsolutePath();
            model.filePath = pack.getAbsolutePath();
            File icon = new File(dir, id + ".png");
            model.iconPath = icon.exists() ? icon.getAbsolutePath() : firstImage(pack);
            File bigPng = new File(dir, id + "Big.png");
            File bigGif = new File(dir, id + "Big.gif");
            model.previewPath = bigGif.exists() ? bigGif.getAbsolutePath()
                    : bigPng.exists() ? bigPng.getAbsolutePath() : model.iconPath;
            model.resideConfigPath = icon.getAbsolutePath();
            model.autRegConfigPath = (bigGif.exists() ? bigGif : bigPng).getAbsolutePath();
            String[] images = pack.list();
            model.size = String.valueOf(images == null ? 0 : countImages(images));
            model.version = "1";
            model.downloaded = true;
            model.enabled = true;
            model.index = index++;
            list.add(model);
        }
        return list;
    }

    private static boolean isImage(String name) {
        String lower = name.toLowerCase();
        return lower.endsWith(".png") || lower.endsWith(".gif") || lower.endsWith(".webp") || lower.endsWith(".jpg");
    }

    private static int countImages(String[] names) {
        int count = 0;
        for (String name : names) {
            if (isImage(name) && !name.contains("_whitebg")) {
                count++;
            }
        }
        return count;
    }

    private static boolean hasImages(File pack) {
        String[] names = pack.list();
        return names != null && countImages(names) > 0;
    }

    private static String firstImage(File pack) {
        String[] names = pack.list();
        if (names == null) {
            return null;
        }
        Arrays.sort(names);
        for (String name : names) {
            if (isImage(name)) {
                return new File(pack, name).getAbsolutePath();
            }
        }
        return null;
    }

    /** Parses the server list (format in the class comment). A null parser gives an empty list. */
    public static List<StickInfoModel> parseStickerList(XmlPullParser parser) {
        List<StickInfoModel> list = new ArrayList<>();
        if (parser == null) {
            return list;
        }
        try {
            StickInfoModel current = null;
            String field = null;
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    String tag = parser.getName();
                    if ("sticker".equalsIgnoreCase(tag) || "stick".equalsIgnoreCase(tag)) {
                        current = new StickInfoModel();
                        for (int i = 0; i < parser.getAttributeCount(); i++) {
                            setField(current, parser.getAttributeName(i), parser.getAttributeValue(i));
                        }
                        field = null;
                    } else if (current != null) {
                        field = tag;
                    }
                } else if (event == XmlPullParser.TEXT) {
                    if (current != null && field != null) {
                        setField(current, field, parser.getText().trim());
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    String tag = parser.getName();
                    if ("sticker".equalsIgnoreCase(tag) || "stick".equalsIgnoreCase(tag)) {
                        if (current != null && !TextUtils.isEmpty(current.id)) {
                            if (TextUtils.isEmpty(current.name)) {
                                current.name = current.id;
                            }
                            if (TextUtils.isEmpty(current.downloadUrl)) {
                                current.downloadUrl = current.url;
                            }
                            current.index = list.size();
                            list.add(current);
                        }
                        current = null;
                    }
                    field = null;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            Log.w(TAG, "parseStickerList failed: " + e);
        }
        return list;
    }

    private static void setField(StickInfoModel model, String field, String value) {
        if (field == null || value == null) {
            return;
        }
        switch (field) {
            case "id": model.id = value; break;
            case "name": model.name = value; break;
            case "title": model.title = value; break;
            case "url": model.url = value; break;
            case "downloadUrl": model.downloadUrl = value; break;
            case "previewUrl": model.previewUrl = value; break;
            case "iconUrl": model.iconUrl = value; break;
            case "iconBig": model.iconBig = value; break;
            case "picUrl": model.picUrl = value; break;
            case "size": model.size = value; break;
            case "version": model.version = value; break;
            case "summary": model.summary = value; break;
            case "description": model.description = value; break;
            case "detail": model.detail = value; break;
            case "copyright": model.copyright = value; break;
            case "zip": model.zip = value; break;
            case "fullZip": model.fullZip = value; break;
            case "hidden": model.hidden = Boolean.parseBoolean(value) || "1".equals(value); break;
            default: break;
        }
    }

    /** Stops the worker thread; the next query starts a new one. */
    public static synchronized void release() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }
}
