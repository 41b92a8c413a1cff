/*
 * Decides whether the GIF categories may be shown, based on the network type and the user's stored
 * answer to a network notice, and exposes the decision as LiveData. canShowGifCategories stores a
 * CONTINUE decision in networkChecking so that later calls skip the checks. Otherwise it reads the
 * current network type, consults two settings and may post message 10047 to the runtime. The
 * loading, hasMore and categories fields are shared state that CategoriesFunction also writes. All
 * calls must happen on the main thread.
 */
package com.soldelio.keyboard.expression.gif.model;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.MainThread;

import com.soldelio.base.lifecycle.LifecycleUtils;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.SoldelioIme;
import com.soldelio.runtime.AppRuntime;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.utilities.NetworkStateManager;
import com.soldelio.utilities.NetworkUtils;

import java.util.List;

/**
 * 表情 GIF 输入栏 View Model
 */
public class GifCategoriesModel extends ViewModel {

    @MainThread
    public static GifCategoriesModel getInstance() {
        // Fails when called off the main thread; the instance comes from SoldelioIme's view model
        // lookup.
        LifecycleUtils.checkMainThread("getInstance");
        return SoldelioIme.getViewModel(GifCategoriesModel.class);
    }

    public enum NetWorkChecking {
        UNCKECKED,
        CANCEL,
        CONTINUE,
    }

    /**
     * Starts null, which takes the same path as UNCKECKED; this class only ever stores CONTINUE,
     * but the public field can be set to CANCEL from outside.
     */
    public NetWorkChecking networkChecking;
    /**
     * Replaced with a new object on every canShowGifCategories call.
     */
    public MutableLiveData<Boolean> showCategories;

    public boolean loading = false;
    public boolean hasMore = true;
    public LiveData<List<String>> categories;
    /** The category list was asked for / has been set up once. */
    public boolean categoriesRequested = false;
    public boolean categoriesLoaded = false;

    @MainThread
    public final LiveData<Boolean> canShowGifCategories() {
        LifecycleUtils.checkMainThread("canShowGifCategories");
        // Observers of the previous LiveData get null before the field moves to a new object, so
        // they stop seeing the earlier decision.
        if (showCategories != null) {
            // getValue 实际的操作是获取 observable 对象的 mData 的值
            showCategories.setValue(null);
        }

        // Callers must observe the returned object; one from an earlier call receives no further
        // decisions.
        showCategories = new MutableLiveData<>();

        if (networkChecking == NetWorkChecking.CANCEL) {
            // postValue delivers on the main thread later, after this method has already returned
            // the LiveData.
            showCategories.postValue(Boolean.FALSE);
        } else if (networkChecking == NetWorkChecking.CONTINUE) {
            showCategories.postValue(Boolean.TRUE);
        } else {
            NetworkStateManager networkStateManager = NetworkStateManager.getInstance();
            final Context context = IMEApplication.getAppContext();
            // Uses the cached network info when present; otherwise refreshes the manager and asks
            // NetworkUtils directly.
            NetworkStateManager.CustomNetworkInfo networkInfo = networkStateManager.networkInfo;
            int networkType;
            if (networkInfo != null) {
                networkType = networkInfo.type;
            } else {
                networkStateManager.refresh();
                networkType = NetworkUtils.getNetworkType(context);
            }

            Boolean canShow;
            // Network type 1 and negative types skip the notice and allow the categories at once.
            if (networkType != 1 && networkType >= 0) {
                // 检查上次用户是否设定过, 如果设定过的话, 直接按上次设定值来
                boolean never = Boolean.parseBoolean(SettingMgr.getInstance().getValue(SettingField.GIF_NOTIFY_NEVER_AGAIN));
                String value = SettingMgr.getInstance().getValue(SettingField.GIF_NOTIFY_NEVER_AGAIN_V1);
                // Both settings must be unanswered to reach the notice path, compared ignoring
                // case. For example, never "false" with V1 "" sends message 10047 and posts null;
                // V1 "cancel" posts null without a message; never "true" or V1 "continue" allows
                // the categories.
                if (!never && !value.equalsIgnoreCase(String.valueOf(NetWorkChecking.CONTINUE))) {
                    if (!value.equalsIgnoreCase(String.valueOf(NetWorkChecking.CANCEL))) {
                        AppRuntime.getInstance().sendMessage(10047, (Bundle) null);
                    }
                    canShow = null;
                } else {
                    canShow = Boolean.TRUE;
                }
            } else {
                // 其他网络类型: 直接继续, 不提醒
                canShow = Boolean.TRUE;
            }

            // Only an allow decision is stored, so a later call posts TRUE without reading the
            // network or settings again.
            if (canShow != null && canShow) {
                this.networkChecking = NetWorkChecking.CONTINUE;
                showCategories.postValue(canShow);
            } else {
                // 等待用户选择, 或用户已取消
                showCategories.postValue(null);
            }
        }

        return showCategories;
    }
}
