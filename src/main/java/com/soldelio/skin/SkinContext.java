/*
 * Holds the keyboard skin state as a process-wide singleton: it sets up the theme directories,
 * loads and unpacks the chosen skin, and caches the local theme list and the online theme
 * categories. Category lists come through the shared request queue and theme pages through a
 * cached thread pool. Each is retried once on the backup server and reported to the caller's
 * Handler as message codes. Loading a skin runs resetThemeType, unzipThemePackage and
 * loadThemeConfigFile, then key tone and animation, and falls back to "White" when a step throws.
 * create must run first, because the static paths stay null until it does.
 */
package com.soldelio.skin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.soldelio.collector.reportor.BasicInfo;
import com.soldelio.collector.reportor.SettingInfo;
import com.soldelio.debug.SLog;
import com.soldelio.http.Request;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.IMEApplicationContext;
import com.soldelio.ime.SoldelioInfo;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$Animation;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$Keyboard;
import com.soldelio.protocol.network.SogouHttpProtocol;
import com.soldelio.resource.ResourceManager;
import com.soldelio.resource.SoundHolder;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.skin.skininfo.SkinInfoDBManager;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.FileUtils;
import com.soldelio.utilities.ZipUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class SkinContext {
    final static String TAG = SkinContext.class.getSimpleName();
    private static final int REQUEST_PERMISSON = 1;
    /**
     * Set once by create under the class lock and cleared by destroy. It is volatile so that the
     * unlocked first checks in create and getInstance see a fully built instance.
     */
    private static volatile SkinContext sInstance = null;
    /**
     * Local theme list; it stays null until the first load. The loader replaces it whole on a pool
     * thread, and volatile makes the new list visible to other threads.
     */
    volatile List mLocalSkinInfos;
    /**
     * Set by the category listeners on success and null before then.
     */
    List mThemeCategoryInfos;
    /**
     * Ids of the local themes, rebuilt together with mLocalSkinInfos; it starts as an empty set.
     */
    volatile Set mLocalSkinIds;
    private Context mAppContext;
    /**
     * The context passed to create, kept static so that static helpers such as markDeleteThemeApk
     * and CopyThemeAPKThemes can use it.
     */
    static Context mContext;
    /**
     * Both skin info objects are built in create by InitDefaultSkin and nulled by release; their
     * getters throw while they are null.
     */
    private static CandidateSkinInfo mCandidateSkinInfo;
    private static KeyboardSkinInfo mKeyboardSkinInfo;
    /**
     * Cached pool that runs the local-theme loader and the theme-page tasks, adding threads as
     * needed.
     */
    private ExecutorService mThemeThreadPool;
    /**
     * Handlers waiting for the local-theme load; the list also serves as the lock guarding the
     * check-and-set of isRunning.
     */
    List handlers;
    AtomicBoolean isRunning;
    private List mListeners;
    /**
     * Paths set by create and null before it, so the methods that build files from them need
     * create to have run.
     */
    private static String FILES_DIR = null;
    private static String CUSTOM_THEME_PATH = null;
    private static String CUSTOM_THEME_LIBS_PATH = null;
    private static String mCurrentThemeCateId;
    /**
     * Keeps the application context for getAppContext and starts with empty listener and handler
     * lists.
     */
    private SkinContext(Context context){
        mLocalSkinIds = new HashSet();
        handlers = new ArrayList();
        isRunning = new AtomicBoolean(false);
        mListeners = new ArrayList();
        mThemeThreadPool = Executors.newCachedThreadPool();
        mAppContext = context.getApplicationContext();
    }
    /**
     * True only for MEDIA_MOUNTED; a read-only mount reports a different state and gives false.
     */
    private static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }
    /**
     * Double-checked creation on the class lock. FILES_DIR must be set first because every other
     * path is built from it. Example: with files dir "/data/x/files" the custom theme path is
     * "/data/x/files/.theme/soldelio_custom/".
     */
    public static void create(Context context) {
        if (sInstance == null) {
            synchronized (SkinContext.class) {
                if (sInstance == null) {
                    sInstance = new SkinContext(context);

                    try {
                        FILES_DIR = context.getFilesDir().getAbsolutePath();
                    }catch (Exception e){
                        // Fallback used when getFilesDir throws; every path below is built from
                        // FILES_DIR.
                        FILES_DIR = "/data/data/com.soldelio.ime/files/";
                    }

                    // Example with files dir "/data/x/files": the download path is
                    // "/data/x/files/.theme/download" and the libs path is
                    // "/data/x/files/.theme/libs/".
                    SkinConstants.downloadPath = FILES_DIR + File.separator + ".theme" + File.separator + "download";
                    CUSTOM_THEME_PATH = FILES_DIR + File.separator + ".theme" + File.separator
                            + "soldelio_custom/";

                    // CUSTOM_THEME_PATH already ends with "/", so this gives
                    // ".../soldelio_custom//anim", which resolves to the same directory.
                    SkinConstants.setAnimPath(CUSTOM_THEME_PATH + File.separator + "anim");

                    CUSTOM_THEME_LIBS_PATH = FILES_DIR + File.separator + ".theme"
                            + File.separator + "libs/";

                    // Set here because initCustomThemeDir and the storage checks below use
                    // mContext.
                    mContext = context;
                    ThemeUtils.initCustomThemeDir(CUSTOM_THEME_PATH, mContext);
                    InitDefaultSkin();
                	try {
						// Themes go to the external "Theme" files dir only when storage is
						// mounted, the dir is available and both storage permissions are granted.
						// Otherwise, or on any exception, they go to the download path.
						String state = Environment.getExternalStorageState(); 
						File externalFilesDir = mContext.getExternalFilesDir("Theme");
						if (Environment.MEDIA_MOUNTED.equals(state) && externalFilesDir != null 
								&& ContextCompat.checkSelfPermission(mContext, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
								&& ContextCompat.checkSelfPermission(mContext, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED){
							if (!externalFilesDir.exists()) {
				                externalFilesDir.mkdirs();
				            }
							SkinConstants.themePath = externalFilesDir.getAbsolutePath();
						}
						else{
							SkinConstants.themePath = SkinConstants.downloadPath;
						}
						
					} catch (Exception e) {
						e.printStackTrace();
						SkinConstants.themePath = SkinConstants.downloadPath;
					}
                    // A saved id of "Default" is mapped to "White", as the no-argument
                    // loadUsingSkin also does.
                    SkinConstants.setCurrentSkinId(SkinContext$SkinPrefsOperation.getCurrentSkin(mContext));
                    if("Default".equals(SkinConstants.currentSkinId))
                        SkinConstants.setCurrentSkinId("White");
                }
            }
        }
    }

    /**
     * Gives the getters objects to return right after create, before any skin is loaded.
     */
    private static void InitDefaultSkin() {
        mKeyboardSkinInfo = new KeyboardSkinInfo();
        mCandidateSkinInfo = new CandidateSkinInfo();
    }

    /**
     * Extracts the "skinpacker" native library from the assets zip into the libs dir when it is
     * missing, is not a file or is empty, then loads it with System.load. It needs create first,
     * since CUSTOM_THEME_LIBS_PATH is null until then. An extraction failure is only printed;
     * System.load then throws UnsatisfiedLinkError if no usable file exists.
     */
    public static void LoadUnpackLib(Context context){

        File file = new File(CUSTOM_THEME_LIBS_PATH);
        if(!file.exists()){
            file.mkdirs();
        }
        String path = CUSTOM_THEME_LIBS_PATH;
        String name = path + "skinpacker";
        file = new File(name);

        if(!file.exists() || !file.isFile() || file.length() == 0) {
            InputStream reader = null;
            AssetManager assetManager = context.getAssets();
            try {
                reader = assetManager.open("raw/skinpacker");
                ZipUtils.unzip(reader,path,"skinpacker");
            } catch (Exception e) {
                e.printStackTrace();
            }finally {
                if(reader != null){
                    try {
                        reader.close();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }

        System.load(name);
    }

    /**
     * Notifies listeners, clears the cached state and drops the instance; the next getInstance
     * builds a new one.
     */
    public static void destroy() {
        if (sInstance != null) {
            sInstance.release();
            sInstance = null;
        }
    }

    /**
     * Creates the singleton on demand with IMEApplicationContext's context, so a caller that never
     * called create still gets an instance.
     */
    public static SkinContext getInstance() {
        if (sInstance != null)
            return sInstance;

        create(IMEApplicationContext.getContext());
        return sInstance;
    }

    /**
     * Listeners hear onResourceRelease before they and the cached skin data are cleared.
     * mAppContext is nulled last, so any later getAppContext call throws.
     */
    private void release(){
        SLog.log(TAG, "release skin resources");
        notifyReleaseResourceEvent();
        if (SkinConfigFile.getInstance() != null) {
            SkinConfigFile configFile = SkinConfigFile.getInstance();
            configFile.entries.clear();
            configFile.entries = null;
            configFile.source = null;
            SkinConfigFile.sInstance = null;
        }
        mKeyboardSkinInfo = null;
        mCandidateSkinInfo = null;
        if (mLocalSkinInfos != null) {
            mLocalSkinInfos.clear();
        }
        if (mListeners != null) {
            mListeners.clear();
        }
        mLocalSkinIds.clear();
        ThemeUtils.releaseResources();
        mAppContext = null;
    }


    /**
     * A listener already in the list is not added again, so each one is notified once per event.
     */
    public void registerSkinReloadListener(SkinContext$SkinEventListener listener) {
        if (!mListeners.contains(listener))
            mListeners.add(listener);
    }
    public void clearAllSkinReloadListener(){
        if(mListeners != null){
            mListeners.clear();
        }
    }

    /**
     * Used by the request paths as a guard: after release it throws rather than returning null.
     */
    final Context getAppContext (){
        if (mAppContext == null)
            throw new IllegalStateException("Must call initialization() to set context before this!");
        return mAppContext;
    }


    /**
     * Moves theme storage to the external theme dir once permission is granted; a null dir leaves
     * the path unchanged.
     */
    public void notifyExternalPermissionGranted(Context context) {
        File file = CommonUtils.getExternalThemeDir(context.getApplicationContext());
        if(file != null) {
            SkinConstants.themePath = file.getAbsolutePath();
        }
    }

    /**
     * Reloads the saved skin even when it is already current (isReload true), restoring the saved
     * pack type first. Failures are printed, and listeners are told to reload either way.
     */
    public void loadUsingSkin() {
        String id = SkinContext$SkinPrefsOperation.getCurrentSkin(getAppContext());
        if("Default".equals(id))
            id = "White";
        SkinConstants.setPackType(SkinContext$SkinPrefsOperation.getSkinPackType(getAppContext()));
        try {
            loadUsingSkin(id, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        notifyReloadEvent();
    }

    /**
     * Writes a single model to the theme info store under category "999". An empty id or name
     * writes nothing, but the method returns true in every case.
     */
    public boolean saveSingleThemeName(String id, String name, String packagename) {
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(name)) {
            List infoModels = new ArrayList();
            SkinInfoModel skinInfoModel = new SkinInfoModel();
            skinInfoModel.id = id;
            skinInfoModel.name = name;
            skinInfoModel.key = packagename;
            infoModels.add(skinInfoModel);
            ThemeUtils.saveSkinInfos(infoModels, "999");
        }
        return true;
    }
    /**
     * The delete list is a ";"-joined string; an id already listed is not appended again. Example:
     * "" becomes ";12".
     */
    public static void markDeleteThemeApk(String categoryid){
        String delete_theme = SkinContext$SkinPrefsOperation.getDeleteThemes(mContext);
        // Exact match on the split parts: ";12" splits to "" and "12", so "12" is found and "1" is
        // not; ";12" with "7" becomes ";12;7".
        if(!Arrays.asList(delete_theme.split(";")).contains(categoryid)){
            delete_theme += ";" + categoryid;
        }
        SkinContext$SkinPrefsOperation.saveDeleteThemes(mContext, delete_theme);
    }

    /**
     * Deletes the theme files through ThemeUtils. Only on success does it drop the id from the
     * local set and mark an installed theme apk as deleted, so the apk scan skips it. It then
     * removes the model from the cached list, or loads the list when none is cached. Returns the
     * delete result.
     */
    public boolean removeLocalTheme(String id, String  path) {
        boolean res = ThemeUtils.deleteTheme(id,path);
        if (res){
            mLocalSkinIds.remove(id);
            if(ThemeUtils.isThemeApkInstalled(id,false)){
                markDeleteThemeApk(id);
            }
            SkinInfoModel infoModel = new SkinInfoModel();
            infoModel.id = id;
            if(mLocalSkinInfos != null) {
                mLocalSkinInfos.remove(infoModel);
            }else{
                mLocalSkinInfos = ThemeUtils.loadLocalSkinInfos();
            }

        }
        return res;
    }

    /**
     * Queues the category request on the main server. SkinContext$1 stores the result and sends
     * message 4, while SkinContext$2 retries once on the backup server with the same relative url.
     * The token tags the request.
     */
    public void loadThemeCategories(final String token, final Handler handler) {
        String url = "getthemecatelist?" + new BasicInfo(mContext).toQueryString();

        getAppContext();
        String requestUrl = GlobalConfiguration.getServerUrl() + url;
        SLog.log(TAG, "Request Url: " + requestUrl);
        final Long startTime = System.currentTimeMillis();
        Request request = new SkinContext$CategoriesXmlRequest(requestUrl, new SkinContext$1(this, startTime, handler),
                new SkinContext$2(this, url, handler, token));
        request.token = token;
        Volley.getRequestQueue(mContext).add(request);
    }

    /**
     * Reads the "<category>_skininfo.t" file that requestSkinList writes under the theme path and
     * parses it as a JSON array of SkinInfoModel. Example: category "12" reads themePath +
     * "/12_skininfo.t". Returns null when the file is missing or when reading or parsing fails.
     */
    public List loadCachedRecoThemes(String category) {
        File file = new File(SkinConstants.themePath +File.separator + category
                + "_skininfo.t");
        if (file.exists()) {
            FileReader reader = null;
            try {
                reader = new FileReader(file);

                BufferedReader bufferedReader = new BufferedReader(reader);
                String line = null;
                StringBuilder stringBuilder = new StringBuilder();
                // Lines are joined without separators, which JSON parsing does not need.
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuilder.append(line);
                }
                return JSON.parseArray(stringBuilder.toString(), SkinInfoModel.class);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Builds the getthemelist query from the device info plus cateid, page and pcount, then runs
     * SkinContext$3 on the pool, which reports to the handler. Example: category "5", number 2 and
     * count 20 append "&cateid=5&page=2&pcount=20".
     */
    public void loadRecoThemes(final Handler handler, final String category, int number,
            int count) {
    	
        String baseUrl = "getthemelist?" + new BasicInfo(mContext).toQueryString();
        StringBuilder params = new StringBuilder(baseUrl);
        params.append("&cateid=");
        params.append(category);

        params.append("&page=");
        params.append(number);

        params.append("&pcount=");
        params.append(count);
        getAppContext();
        String requestUrl = GlobalConfiguration.getServerUrl() + params.toString();
        try {
			// The relative query is passed as well so that the task can rebuild the url on the
			// backup server.
			Runnable recoThemeTask = new SkinContext$3(this, requestUrl, category, handler, params.toString());
			mThemeThreadPool.submit(recoThemeTask);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    /**
     * Blocking GET run by SkinContext$3 on a pool thread. On HTTP 200 it parses the body, saves
     * the models under the category, writes them as JSON to "<category>_skininfo.t" for
     * loadCachedRecoThemes, and returns them. Any other status or any exception gives null. The
     * finally block closes the writer and the connection on every path.
     */
    final List requestSkinList(String url, String category) {
        HttpURLConnection httpConn = null;
        FileWriter fileWriter = null;
        try {
            URL requestUrl = new URL(url);
            URLConnection conn = requestUrl.openConnection();
            // 5000 ms limits only connecting; reading keeps the connection's default.
            conn.setConnectTimeout(5000);
            httpConn = (HttpURLConnection)conn;
            httpConn.addRequestProperty("S-COOKIE",SogouHttpProtocol.getCookie(getAppContext()));
            httpConn.addRequestProperty("Content-Type", "text/plain");
            httpConn.addRequestProperty("Connection", "Keep-Alive");
            httpConn.addRequestProperty("Keep-Alive", "3000");
            httpConn.addRequestProperty("Accept", "*/*");
            httpConn.addRequestProperty("SOGOU_PLATFORM", "Android");
            httpConn.addRequestProperty("SOGOU_VERSION", SoldelioInfo.versionName);
            httpConn.addRequestProperty("SOGOU_BIULDID", SogouHttpProtocol.getBuildId());
            httpConn.connect();

            int response = httpConn.getResponseCode();
            if (response == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = httpConn.getInputStream();

                List models = ThemeUtils.parseSkinList(inputStream);

                ThemeUtils.saveSkinInfos(models, category);
                mCurrentThemeCateId = category;
                // Creates the theme dir if needed so the FileWriter below can create the cache
                // file.
                File fileDir = new File(SkinConstants.themePath + File.separator);
                if (!fileDir.exists()) {
                    fileDir.mkdirs();
                }
                File localFile = new File(SkinConstants.themePath
                        + File.separator + category + "_skininfo.t");
                fileWriter = new FileWriter(localFile);
                JSON.writeJSONStringTo(models, fileWriter);
                return models;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                }catch (Exception e2){
                    e2.printStackTrace();
                }
            }
            if (httpConn != null) {
                httpConn.disconnect();
            }
        }

        return null;
    }

    /**
     * Throws after release, which nulls both skin info objects that create builds.
     */
    public KeyboardSkinInfo getKeyboardSkinInfo() {
        if (mKeyboardSkinInfo == null)
            throw new IllegalStateException("No skin loaded!");
        return mKeyboardSkinInfo;
    }

    public CandidateSkinInfo getCandidateSkinInfo() {
        if (mCandidateSkinInfo == null)
            throw new IllegalStateException("No skin loaded!");
        return mCandidateSkinInfo;
    }

    //For external theme apks installed or downloaded.
    public boolean ifThemeDownloaded(String categoryid){
        return ThemeUtils.isThemeDownloaded(categoryid);
    }
    public boolean isThemeApkInstalled(String categoryid, boolean refresh){
        return ThemeUtils.isThemeApkInstalled(categoryid, refresh);
    }
    public void requestDeleteThemeApk(String categoryid){
        ThemeUtils.requestDeleteThemeApk(categoryid, mContext);
    }
    /**
     * False before the id set exists. Otherwise it is true for ids that were loaded or added with
     * addToLocal and not since removed.
     */
    public boolean isLocalSkin(String id){
        return mLocalSkinIds!= null && mLocalSkinIds.contains(id);
    }

    /**
     * Updates only the id set; the model list stays as it is until the next load.
     */
    public void addToLocal(String id){
        if(mLocalSkinIds != null){
            mLocalSkinIds.add(id);
        }
    }
    public void loadLocalThemes(Handler handler) {
        loadLocalThemes(handler,false);
    }
    /**
     * Starts a background load when a reload is requested or nothing is loaded yet, queuing the
     * handler once to be told the result. Otherwise it replies at once with empty message 2, the
     * same code the loader sends when a list is held.
     */
    public void loadLocalThemes(Handler handler, boolean reload) {
        if (reload || mLocalSkinInfos == null) {
            SkinContext$LoadLocalThemeRunnable task = new SkinContext$LoadLocalThemeRunnable(this,reload);

            // Adding under the same lock as the loader's final notify means the handler is told
            // either by a load already in progress or by this new task.
            synchronized (handlers) {
                if (handler != null && !handlers.contains(handler)) {
                    handlers.add(handler);
                }
            }
            mThemeThreadPool.submit(task);
        } else if (handler != null) {
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * Scans installed packages that handle "theme.soldelio.action.APPLY". The package name minus
     * "theme.soldelio.u" is the theme id. Themes found in the delete list are skipped and carried
     * into the new delete list; any other entries are dropped from it. Themes need an .ssf and a
     * preview (.png, else .jpg). Themes not already listed are copied, written to the DB and
     * appended to the caller's list in place.
     */
    static void CopyThemeAPKThemes(List themeinfos) {
        Intent intent = new Intent("theme.soldelio.action.APPLY");
        List packageNames = CommonUtils.queryIntentPackages(mContext, intent);
        String delete_theme = SkinContext$SkinPrefsOperation.getDeleteThemes(mContext);
        // Rebuilt here and saved at the end. Example: a saved ";7;9" with only the package for id
        // 7 installed ends as "7;".
        StringBuilder delete_theme_new = new StringBuilder();
        List tempInfos = new ArrayList();
        SkinInfoDBManager theme_dbimp = new SkinInfoDBManager(mContext);
        for (String packageName : (List<String>) packageNames) {
            // Formatting with "" yields "theme.soldelio.u".
            String key = String.format("theme.soldelio.u%s", "");
            // Example: package "theme.soldelio.u1234" gives the id "1234".
            String s_id = packageName.replace(key, "");
            // Exact id match on the ";"-joined delete list.
            if (Arrays.asList(delete_theme.split(";")).contains(s_id)) {
                delete_theme_new.append(s_id + ";");
                continue;
            }
            String ext = "ssf";
            String image_ext = ".png";
            // The .ssf is required; the preview is tried as .png first, then as .jpg.
            File ssfAssets = ThemeUtils.getThemeApkFile(s_id, ext);
            File previewAssets = ThemeUtils.getThemeApkFile(s_id, "png");
            if(previewAssets == null){
                image_ext = ".jpg";
                previewAssets = ThemeUtils.getThemeApkFile(s_id, "jpg");
            }
            File languageAssets = ThemeUtils.getThemeApkFile(s_id, "key");
            if (ssfAssets != null && ssfAssets.exists() && previewAssets != null && previewAssets.exists()) {
                SkinInfoModel skinInfoModel = new SkinInfoModel();
                skinInfoModel.id = s_id;
                skinInfoModel.name = ThemeUtils.getNameFromFileName(previewAssets.getName());
                skinInfoModel.ssfPath = ssfAssets.getAbsolutePath();
                skinInfoModel.filePath = ssfAssets.getAbsolutePath();
                skinInfoModel.previewPath = previewAssets.getAbsolutePath();
                // Themes already in the list are neither copied nor written to the DB.
                if (!themeinfos.contains(skinInfoModel)) {
                	// Without write permission the files go to the internal download path. dirPath
                	// records where they went, so later loads read from there.
                	if (ContextCompat.checkSelfPermission(mContext,"android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
						FileUtils.copyFile(ssfAssets.getAbsolutePath(), SkinConstants.downloadPath,
								s_id + ".ssf",
								false);
						FileUtils.copyFile(previewAssets.getAbsolutePath(),
								SkinConstants.downloadPath,
								s_id + image_ext, false);
						skinInfoModel.dirPath = SkinConstants.downloadPath;
					} else {
						FileUtils.copyFile(ssfAssets.getAbsolutePath(), SkinConstants.themePath,
								s_id + ".ssf",
								false);
						FileUtils.copyFile(previewAssets.getAbsolutePath(),
								SkinConstants.themePath,
								s_id + image_ext, false);
						skinInfoModel.dirPath = SkinConstants.themePath;
					}
                    if(languageAssets != null && languageAssets.exists()){
                        skinInfoModel.key = FileUtils.readFile(languageAssets.getAbsolutePath());
                    }
                    theme_dbimp.delete(skinInfoModel.id);
                    theme_dbimp.insert(skinInfoModel.id, skinInfoModel.name, skinInfoModel.key);
                    themeinfos.add(skinInfoModel);
                    tempInfos.add(skinInfoModel);
                }

            }
        }

        theme_dbimp.close();

        SkinContext$SkinPrefsOperation.saveDeleteThemes(mContext, delete_theme_new.toString());
    }

    /**
     * Returns the cached list itself, or null before the first load.
     */
    public List getLocalSkinInfoModels() {
        return mLocalSkinInfos;
    }

    /**
     * Example: " 42 " gives "theme.soldelio.u42", the reverse of the prefix stripping in
     * CopyThemeAPKThemes.
     */
    public String getThemePackageNameBySkinId(String skinId){
        return "theme.soldelio.u" + skinId.trim();
    }

    @Deprecated
    public List getOnLineSkinInfoModels(){
        return null;
    }

    /**
     * Null until a category request has succeeded.
     */
    public List getThemeCategories() {
        return mThemeCategoryInfos;
    }

    /**
     * Saves the id and makes it current without loading the skin; the pack type saved with it is
     * the current global one.
     */
    public void changeCurrentSkinId(String id) {
        SkinContext$SkinPrefsOperation.saveCurrentSkin(mContext,id);
        SkinConstants.setCurrentSkinId(id);
    }

    /**
     * Returns 0 when the id is already current or the load succeeds, and -1 when loading failed.
     */
    public int loadUsingSkin(String id) {
        return loadUsingSkin(id, false);
    }

    /**
     * Synchronized on the instance, so loads run one at a time over the shared custom theme dir.
     */
    private synchronized int loadUsingSkin(String id, boolean isReload) {
        int state = 0;
        // currentSkinId must already be set, as create does; a reload skips this shortcut.
        if (!isReload && id.contentEquals(SkinConstants.currentSkinId)) {
            SLog.log("ThemeApply", String.format("applyTheme new: %s equals to old: %s", id, SkinConstants.currentSkinId));
            return state;
        } else {
            SLog.log("ThemeApply", String.format("applyTheme new: %s not equals to old: %s", id, SkinConstants.currentSkinId));
        }
        try {
            String ext = ".ssf";
            String name = id + ext;
            // Order matters. resetThemeType picks the source .ssf path and theme type, and
            // unzipThemePackage unpacks it into the custom theme dir. loadThemeConfigFile then
            // reads the unpacked ini files and may change the pack type that the PC check below
            // reads.
            String pathName = unzipThemePackage(id, name, resetThemeType(id, name));
            String configFilePath = loadThemeConfigFile(pathName);
            if(SkinConstants.skinPackType == SkinConstants.SkinPackType.PC){
                ThemeUtils.processPcSkin();
            }
            SLog.d(TAG, String.format("Load skin %s failed at %s", id, configFilePath));
            SLog.d(TAG, String.format("Current Skin Type is %s", SkinConstants.skinPackType));
            reloadKeyTone();
            processAnimResource(id);
            // The id is saved and made current only after every step above has succeeded; a
            // failure leaves the previous id current.
            SkinContext$SkinPrefsOperation.saveCurrentSkin(mContext, id);
            SkinConstants.setCurrentSkinId(id);
        } catch (Exception e) {
            e.printStackTrace();
            // Built-in ids are never removed. Any other theme is deleted from its recorded
            // directory, or from the theme path when unlisted, and the load falls back to "White"
            // with isReload true, so it runs even if "White" is current. If "White" itself fails,
            // no further fallback runs.
            if (!id.equals("White") && !id.equals("Dark") && !id.equals("1001001042") && !id.equals("1001001054") && !id.equals("Light") ) {
                // Drop the broken theme and fall back to the built-in one.
                try {
                    SkinInfoModel skinInfoModel = null;
                    // If mLocalSkinInfos is null, the exception is caught below and the fallback
                    // still runs.
                    for (SkinInfoModel item : (List<SkinInfoModel>) mLocalSkinInfos) {
                        if (item.id.equals(id)) {
                            skinInfoModel = item;
                            removeLocalTheme(id, item.dirPath);
                            break;
                        }
                    }
                    if (skinInfoModel == null)
                        removeLocalTheme(id,SkinConstants.themePath);
                    else {
                        mLocalSkinInfos.remove(skinInfoModel);
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                loadUsingSkin("White", true);
            }
            // -1 reports the failure to the caller even when the fallback succeeded.
            state = -1;
        }
        return state;
    }

    /**
     * Turns the global animation flag on only when animation is enabled and at least one frame
     * file exists.
     */
    private void processAnimResource(String id) {
    	// Lists the new theme's animation frames again.
    	SkinAccessor$Animation.clearAnimationFiles();
        File[] frames = SkinAccessor$Animation.getAnimationFiles();
        if (SkinAccessor$Animation.isAnimationEnabled() && frames != null && frames.length > 0)
            SkinConstants.animationEnabled = true;
        else
            SkinConstants.animationEnabled = false;
    }

    /**
     * Resets the sound entry and loads the theme's key tone from the custom theme dir. It uses the
     * bundled "sound/tap_key.ogg" asset instead when the theme names no tone, the file is missing,
     * or the file is over 100 KB (102400 bytes). Any exception leaves soundId at -1.
     */
    private void reloadKeyTone() {
         String path = SkinAccessor$Keyboard.getKeyTone();
        String fullPath = TextUtils.isEmpty(path) ? "" : CUSTOM_THEME_PATH + File.separator + path;
        SoundHolder soundHolder = ResourceManager.getInstance().soundHolder;
        Context context = mAppContext;
        soundHolder.reset();
        try {
            File file = new File(fullPath);
            if (TextUtils.isEmpty(fullPath) || !new File(fullPath).exists() || file.length() > 100 * 1024) {
                AssetFileDescriptor fd = null;
                try {
                    fd = context.getAssets().openFd("sound/tap_key.ogg");
                    soundHolder.soundId = soundHolder.soundPool.load(fd, 1);
                } finally {
                    if (fd != null) {
                        try {
                            fd.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } else if (soundHolder.soundPool != null) {
                soundHolder.soundId = soundHolder.soundPool.load(fullPath, 1);

                // A theme tone that loads also switches the typing-sound setting on.
                SettingMgr.getInstance().setValue(SettingField.TYPING_SOUND_ENABLE, "true");
            }
        } catch (Exception e) {
            e.printStackTrace();
            soundHolder.soundId = -1;
        }
    }

    /**
     * Picks the pack type from the unpacked files and loads the matching ini. PC, set here when
     * skin.ini exists without phoneSkin.ini or already set, reads skin.ini as UTF-16. A
     * General/theme_type in phoneTheme.ini of "phone_wallpaper" or "custom_wallpaper" overrides
     * this with a wallpaper type read from phoneSkin.ini as GB2312. Otherwise the given path is
     * loaded. Returns the path actually loaded.
     */
    private String loadThemeConfigFile(String path) {
    	ThemeUtils.ResourceManager.getInstance().clear();
    	
        File pcSkitFile = new File(CUSTOM_THEME_PATH + "skin.ini");
        if (pcSkitFile.exists() && !new File(CUSTOM_THEME_PATH + "phoneSkin.ini").exists()){
            SkinConstants.setPackType(SkinConstants.SkinPackType.PC);
        }
        if (SkinConstants.skinPackType == SkinConstants.SkinPackType.PC) {
            path = CUSTOM_THEME_PATH + "skin.ini";
            SkinConstants.skinCharset = "UTF-16";
        }
        // phoneTheme.ini is read first only to get its theme_type.
        SkinConfigFile.load(CUSTOM_THEME_PATH + "phoneTheme.ini", true);
        String type = SkinConfigFile.getInstance().getValue("General", "theme_type");
        if (type != null && type.equals("phone_wallpaper"))  {
            SkinConstants.setPackType(SkinConstants.SkinPackType.WALLPAPER);
            SkinConstants.skinCharset = "GB2312";
            path = CUSTOM_THEME_PATH + "phoneSkin.ini";
        } else if (type != null && type.equals("custom_wallpaper"))  {
            SkinConstants.setPackType(SkinConstants.SkinPackType.CUSTOM_WALLPAPER);
            SkinConstants.skinCharset = "GB2312";
            path = CUSTOM_THEME_PATH + "phoneSkin.ini";
        }

        SkinConfigFile.load(path, false);
        return path;
    }

    /**
     * Unpacks the .ssf at src into the custom theme dir. It skips this when phoneSkin.ini already
     * exists there and the id matches the saved current skin, so reloading that skin reuses the
     * files. A DB key selects the V2 parser with that key, and the string "null" counts as no key;
     * without a key the V1 parser is used. A non-zip file with no key is marked raw; any other is
     * marked PHONE with GB2312. Returns the phoneSkin.ini path.
     */
    @NonNull
    private String unzipThemePackage(String id, String fileName, String src) {
        String unpackFile = CUSTOM_THEME_PATH + "phoneSkin.ini";
        if (!new File(unpackFile).exists() || !SkinContext$SkinPrefsOperation.getCurrentSkin(getAppContext()).equals(id)) {
            SkinInfoDBManager theme_dbimp = new SkinInfoDBManager(mContext);
            String pkey = theme_dbimp.getKey(id);
            theme_dbimp.close();
            boolean flag = ZipUtils.isZipFile(src);
            if (!flag && (TextUtils.isEmpty(pkey) || pkey.equals("null"))) {
            	SkinConstants.isRawSkin = true;
            } else {
                SkinConstants.isRawSkin = false;
                SkinConstants.setPackType(SkinConstants.SkinPackType.PHONE);
                SkinConstants.skinCharset = "GB2312";
            }
            boolean unpacked = (!TextUtils.isEmpty(pkey) && !pkey.equals("null") ? SkinParserFactory.create("V2", pkey)
                    : SkinParserFactory.create("V1", null)).parse(mContext, src, CUSTOM_THEME_PATH);
            // A missing or broken package must not leave the previous theme's files in use.
            if (!unpacked) {
                throw new IllegalStateException("cannot unpack theme " + id + " from " + src);
            }
        }
        return unpackFile;
    }

    /**
     * Returns the .ssf source path and sets the built-in flag and SettingInfo.themeType. Built-in
     * ids give "builtintheme/<id>.ssf" with type 0. Other ids use the dir recorded for them in the
     * local list, else the theme path, with type 2. Example: an unlisted id "77" gives themePath +
     * "/77.ssf".
     */
    @NonNull
    private String resetThemeType(String id, String fileName) {
        String path = "builtintheme" + File.separator + fileName;
        if (id.equals("White") || id.equals("Dark") || id.equals("1001001042") || id.equals("1001001054") || id.equals("Light") ) {
            SkinConstants.isBuiltinSkin = true;
            SettingInfo.themeType = 0;
        } else {
            boolean localItemExist = false;
            String externalDir = SkinConstants.themePath;
            if(mLocalSkinInfos != null) {
                for (SkinInfoModel item : (List<SkinInfoModel>) mLocalSkinInfos) {
                    if (item.id.equals(id)) {
                        localItemExist = true;
                        externalDir = item.dirPath;
                        break;
                    }
                }
            }
            // An unlisted id whose theme apk is installed is first copied out of the apk.
            if(!localItemExist && ThemeUtils.isThemeApkInstalled(id,true)){
                copySingleSkinFromThemeAPK(id);
            }

            path = externalDir + File.separator + fileName;
            SkinConstants.isBuiltinSkin = false;
            SettingInfo.themeType = 2;
        }
        return path;
    }

    /**
     * Copies the apk's .ssf and .png preview to the download path without write permission, or to
     * the theme path with it. Nothing is copied unless both files exist.
     */
    private void copySingleSkinFromThemeAPK(String id) {
        File ssf = ThemeUtils.getThemeApkFile(id,"ssf");
        File thumb = ThemeUtils.getThemeApkFile(id, "png");
        if(ssf != null && ssf.exists() && thumb != null && thumb.exists()){
            if (ContextCompat.checkSelfPermission(mContext,"android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
               FileUtils.copyFile(ssf.getAbsolutePath(),SkinConstants.downloadPath,
                       id + ".ssf",false);
               FileUtils.copyFile(thumb.getAbsolutePath(), SkinConstants.downloadPath,
                       id + ".png", false);
            }else {
                FileUtils.copyFile(ssf.getAbsolutePath(), SkinConstants.themePath,
                        id + ".ssf",false);
                FileUtils.copyFile(thumb.getAbsolutePath(), SkinConstants.themePath,
                        id + ".png", false);
            }
        }

    }

    /**
     * Listeners are called in registration order, and null entries are skipped.
     */
    private void notifyReloadEvent() {
    	for (SkinContext$SkinEventListener listener : (List<SkinContext$SkinEventListener>) mListeners) {
    		if (listener != null)
                listener.onSkinReload();
    	}
    }
    
	/**
	 * Public counterpart of notifyReloadEvent, so code outside this class can trigger
	 * onSkinReload.
	 */
	public void notifyAllSkinLoader() {
		for (SkinContext$SkinEventListener listener : (List<SkinContext$SkinEventListener>) mListeners) {
			if (listener != null)
				listener.onSkinReload();
		}
	}

    /**
     * Called by release before the listener list is cleared.
     */
    private void notifyReleaseResourceEvent() {
        for (SkinContext$SkinEventListener listener : (List<SkinContext$SkinEventListener>) mListeners) {
            if (listener != null)
                listener.onResourceRelease();
        }
    }

}
