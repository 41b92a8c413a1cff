/*
 * Runs the speed test from onImeVisibilityChanged, up to a configured number of rounds in each
 * one-day window. The constructor subscribes to NetWorkConfigModel's LiveData, so testConfig and
 * enabled follow the latest config and switch. On each visibility change it restores the window
 * start and round count from settings, decides whether to start a round, and asks for a new config
 * when the window has lapsed or no config is held. A round downloads each configured URL in turn
 * into a folder under NetWorkConfigStorage, and moves on after a download succeeds, fails or is
 * skipped.
 */
package com.soldelio.networkutils.speed;

import android.arch.lifecycle.Observer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.inputmethod.EditorInfo;

import com.soldelio.collector.info.InfoCollector;
import com.soldelio.debug.SLog;
import com.soldelio.keyboard.ImeLifecycle;
import com.soldelio.lifemanagement.AppLifetime;
import com.soldelio.networkutils.RetrofitUtils;
import com.soldelio.networkutils.speed.model.NetWorkConfigModel;
import com.soldelio.networkutils.speed.model.NetWorkTestModel;
import com.soldelio.retrofitutils.FileApiLiveData;
import com.soldelio.retrofitutils.FileResource;
import com.soldelio.retrofitutils.FileStatus;
import com.soldelio.retrofitutils.NetworkFileResource;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.FileUtils;
import com.soldelio.utilities.StringUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SpeedTesting extends AppLifetime implements ImeLifecycle {

    private volatile static SpeedTesting instance;

    public static SpeedTesting getInstance() {
        if (instance == null) {
            synchronized (SpeedTesting.class) {
                if (instance == null) {
                    instance = new SpeedTesting();
                }
            }
        }
        return instance;
    }

    /**
     * Start of the current one-day window in epoch milliseconds; 0 until it is restored or first
     * set.
     */
    private volatile long lastTestTime = 0;
    /**
     * Number of rounds started in the current window.
     */
    private volatile int testCount = 0;
    /**
     * Latest config from the LiveData; null until one arrives.
     */
    private volatile NetWorkTestModel testConfig;

    private volatile boolean enabled = false;
    private InfoCollector infoCollector = null;

    private SpeedTesting() {
        // Passes this object as the lifecycle owner, so updates are delivered according to
        // AppLifetime's lifecycle state.
        NetWorkConfigModel.getConfigModel().getModelMutableLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                NetWorkTestModel testModel = (NetWorkTestModel) o;
                testConfig = testModel;
            }
        });

        NetWorkConfigModel.getConfigModel().getOpen().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                final Boolean enable = (Boolean) o;
                // A null value counts as disabled.
                if (enable != null && enable) {
                    enabled = true;
                } else {
                    enabled = false;
                }
            }
        });
    }

    /**
     * True while a round is going through pendingUrls; it stops a second round from starting.
     */
    private boolean testing = false;


    /**
     * Saved as "lastTestTime;testCount", for example "12345;2". Nothing is written while either
     * value is 0, so a new window with no rounds yet is not saved.
     */
    private void saveTestRecord() {
        if (lastTestTime == 0 || testCount == 0) return;
        StringBuffer sb = new StringBuffer();
        sb.append(lastTestTime).append(";").append(testCount);
        SettingMgr.getInstance().setString(SettingField.NETWORK_TESTING, sb.toString());
    }


    @Override
    public final void onStartInput(EditorInfo editorInfo, boolean b) {
        if (SLog.isEnabled()) {
            SLog.trace("NetWork_Config_Testing");
        }
    }

    @Override
    public final void onImeStart() {
    }

    @Override
    public final void onImeVisibilityChanged(boolean b) {
        if (SLog.isEnabled()) {
            SLog.trace("NetWork_Config_Testing");
        }

        // The record is read only while both values are still 0.
        if (lastTestTime == 0 && testCount == 0) {
            String record = SettingMgr.getInstance().getString(SettingField.NETWORK_TESTING);
            if (!TextUtils.isEmpty(record) && record.contains(";")) {
                String[] re = record.split(";");
                // Only the exact two-part form is used; anything else leaves both values at 0.
                if (re != null && re.length == 2) {
                    lastTestTime = Long.parseLong(re[0]);
                    testCount = Integer.parseInt(re[1]);
                }
            }
        }

        if (!testing) {
            boolean doTest = false;
            if (testConfig != null && enabled) {
                // The window is one day. Inside it, a round runs only while testCount is
                // below the rate. For example, a rate of 3 allows rounds at counts 0, 1 and 2.
                if (StringUtils.isWithinDuration(lastTestTime, DateUtils.DAY_IN_MILLIS)) {
                    if (testCount >= testConfig.getRate()) {
                        doTest = false;
                    } else {
                        doTest = true;
                    }
                } else {
                    // The window has expired or never started, so a new one begins now.
                    // saveTestRecord writes nothing at this point because testCount is 0.
                    doTest = true;
                    lastTestTime = System.currentTimeMillis();
                    testCount = 0;
                    saveTestRecord();
                }
            }

            if (doTest) {
                if (testConfig != null) {
                    List<NetWorkTestModel.NetWorkUrl> urls = testConfig.getNetworkurls();
                    if (SLog.isEnabled())
                        SLog.trace("NetWork_Config_Testing");
                    if (urls != null && urls.size() != 0) {
                        // Starts the round at the first URL; the downloads finish asynchronously.
                        testUrls(urls, 0);
                        // Makes sure the record saved below holds a real window start.
                        if (lastTestTime == 0) {
                            lastTestTime = System.currentTimeMillis();
                        }
                        // Counted when the round starts, not when it ends. With a rate of 3 and
                        // testCount at 2, this round makes it 3 and the next check refuses.
                        testCount++;
                        saveTestRecord();
                    }
                }
            }
        }

        // 请求新的config
        if (SLog.isEnabled()) {
            SLog.debug("NetWork_Config_Testing", "check Speed test Config");
        }
        // Asks for the config again when the window has lapsed, or when a window exists but no
        // config is held yet.
        if (!StringUtils.isWithinDuration(lastTestTime, DateUtils.DAY_IN_MILLIS) ||
                (lastTestTime != 0 && testConfig == null)) {
            NetWorkConfigModel.getConfigModel().getNetWorkConfigWithObserver();

        }
    }

    /**
     * Copy of the round's URL list, read by index as each download finishes.
     */
    final List<NetWorkTestModel.NetWorkUrl> pendingUrls = new ArrayList<>();

    /**
     * Passing a list starts a new round from it, and passing null continues with the stored list.
     * An index past the end finishes the round by clearing testing.
     */
    private void testUrls(List<NetWorkTestModel.NetWorkUrl> urls, int index) {
        if (urls != null) {
            pendingUrls.clear();
            pendingUrls.addAll(urls);
        }

        if (pendingUrls.size() > index) {
            testing = true;
            testUrl(pendingUrls.get(index), index, 0);
        } else {
            testing = false;
        }
    }

    /**
     * testTime counts attempts: 0 starts the download and any higher value moves to the next
     * index, so each URL is tried once.
     */
    private void testUrl(NetWorkTestModel.NetWorkUrl url, int index, int testTime) {
        if (testTime == 0) {
            downloadTestFile(url, index, testTime);
            return;
        }


        testUrls(null, index + 1);
    }

    /**
     * Compares canonical paths with a trailing separator, so a sibling such as network_config2 is
     * not taken as inside network_config; an IOException gives false.
     */
    private static boolean isInsideDir(File baseDir, File target) {
        try {
            final String basePath = baseDir.getCanonicalPath();
            final String targetPath = target.getCanonicalPath();
            return targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private void downloadTestFile(final NetWorkTestModel.NetWorkUrl url, final int index, final int testTime) {
        final String request = url.getValue();

        // An empty URL value is skipped by moving straight to the next entry.
        if (TextUtils.isEmpty(request)) {
            testUrl(url, index, testTime + 1);
            return;
        }

        final String baseURL = CommonUtils.getBaseUrl(request);

        final String fileStorageDir = NetWorkConfigStorage.getInstance().getStorageDir();
        // Each URL downloads into a subfolder named after its type.
        final String storageDir = fileStorageDir + File.separator + url.getType();

        final File file = new File(storageDir);

        // A type that makes the path resolve outside the storage directory, for example ../x,
        // causes this URL to be skipped.
        if (!isInsideDir(new File(fileStorageDir), file)) {
            testUrl(url, index, testTime + 1);
            return;
        }

        url.setRequestTime(System.currentTimeMillis());

        // Deletes the previous download so each run starts with an empty target.
        if (file.exists()) {
            FileUtils.deleteFile(file);
        }

        final NetWorkApi api = RetrofitUtils.createServiceWithUrl(baseURL, NetWorkApi.class, url);

        new NetworkFileResource(storageDir) {

            @NonNull
            @Override
            protected final FileApiLiveData createRequest() {

                return api.downloadFile(request);
            }

            @NonNull
            @Override
            protected final FileApiLiveData createResumeRequest(long range) {

                return api.downloadFile(request);
            }

        }.asLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object obj) {
                final FileResource resource = (FileResource) obj;

                // CONNECT_END and other intermediate states are ignored; only SUCCESS and ERROR
                // move the round forward.
                if (resource != null && resource.status != FileStatus.CONNECT_END) {
                    if (resource.status == FileStatus.SUCCESS) {
                        testing = false;
                        // testing is cleared before moving on, and testUrls sets it to true again
                        // if another URL remains.
                        testUrl(url, index, testTime + 1);
                    } else if (resource.status == FileStatus.ERROR) {
                        testing = false;
                        testUrl(url, index, testTime + 1);

                    }
                }
            }
        });

    }
}
