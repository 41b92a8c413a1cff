/*
 * Runs every floating window that appears over the keyboard: one-off guide and notice popups, a
 * wallpaper preview banner, a themed promo banner and the voice input popup. Requests arrive as
 * AppRuntime messages, which messageHandler turns into window shows while the input view is
 * attached. Popups are built lazily into a per-type cache that is emptied whenever the float views
 * are hidden. onStartInput registers the handler and sets attached, onImeVisibilityChanged hides
 * everything and clears attached, and onImeStart drops the handlers and the locale receiver. A
 * locale change rebuilds the sub-managers through message 10027.
 */
package com.soldelio.keyboard.views;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.soldelio.base.chain.CallSuccessorInterceptor;
import com.soldelio.base.chain.Interceptor;
import com.soldelio.base.lifecycle.ImeViewLifeCycle;
import com.soldelio.base.sp.SharedPreferencesDefault;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.engine.IInputActionListener;
import com.soldelio.engine.detector.DetectorSwitchView;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.R;
import com.soldelio.keyboard.ImeLifecycle;
import com.soldelio.keyboard.LanguageSwitcher;
import com.soldelio.keyboard.banner.BannerHelper;
import com.soldelio.keyboard.banner.BannerInfo;
import com.soldelio.keyboard.banner.FloatBannerWndMgr;
import com.soldelio.keyboard.expression.guide.BasePopupWindow;
import com.soldelio.keyboard.expression.guide.DictUpdateWindow;
import com.soldelio.keyboard.expression.guide.EmojiNoticePopupWindow;
import com.soldelio.keyboard.expression.guide.FlingHintPopupWindow;
import com.soldelio.keyboard.expression.guide.GifNotifyWindow;
import com.soldelio.keyboard.expression.guide.GuidePopupWindow;
import com.soldelio.keyboard.expression.guide.GuideSpaceWindow;
import com.soldelio.keyboard.expression.guide.PrivacyAggreementPopup;
import com.soldelio.keyboard.expression.guide.SelectLanguagePopupWindow;
import com.soldelio.keyboard.expression.guide.SkinEmojiNotifyWindow;
import com.soldelio.keyboard.expression.guide.UpdateSwipDictPopupWindow;
import com.soldelio.keyboard.translate.TranslateMgr;
import com.soldelio.keyboard.views.keyboard.action.SwitchLanguageListener;
import com.soldelio.keyboard.views.keyboard.event.TouchMainImpBase;
import com.soldelio.keyboard.wallpaper.WallpaperBannerDldSetWidgets;
import com.soldelio.keyboard.wallpaper.WallpaperBannerWndMgr;
import com.soldelio.runtime.AppRuntime;
import com.soldelio.runtime.IMessageHandler;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.skin2.deskwallpaper.model.WPInfo;
import com.soldelio.skin2.model.SkinPackage;
import com.soldelio.ui.WebViewActivity;
import com.soldelio.utilities.BroadcastReceiverUtils;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.StringUtils;
import com.soldelio.utilities.VoiceNoticeDialog;
import com.soldelio.utilities.voice.VoiceInputMgr;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 浮窗管理，键盘内所有浮窗都在这里控制
 */

public class FloatWindowMgr implements LifecycleOwner, ImeLifecycle {
    /**
     * Tag shared by the debug log calls in this class and its inner classes.
     */
    public static final String logTag = "FloatWindowMgr";
    private final SwitchLanguageListener switchLanguageListener;
    final TotalController totalController;
    private ViewGroup container;

    /**
     * Set by initManagers. Wallpaper messages read and write its popup, image and widget fields
     * directly, and hideFloatViews tears them down.
     */
    WallpaperBannerWndMgr wallpaperBannerWndMgr;
    /**
     * Set by initManagers. showFloatBanner rebuilds its whole view tree each time a banner is
     * shown.
     */
    FloatBannerWndMgr floatBannerWndMgr;
    public VoiceInputMgr voiceInputMgr;
    /**
     * Public and possibly unset, so each forwarding call in richKeyboardActionListener checks it
     * for null first.
     */
    public IInputActionListener inputActionListener;
    Context context;
    // 更新字典
    private String dictToken = "";
    /**
     * True from onStartInput until onImeVisibilityChanged. showWindowIfAllowed, several message
     * cases and the banner image callback refuse to show anything while it is false.
     */
    boolean attached;
    // 是否显示过空格键导航
    boolean spaceGuideShown = false;
    // 是否同意隐私协议
    boolean privacyAgreed = false;
    /**
     * Cache of at most one popup per type, filled by getOrCreateWindow. An unhandled type is
     * stored as null, so readers skip null values. dismissAllWindows clears the map.
     */
    private Map<FloatWindowType, BasePopupWindow> popupWindows = new HashMap<>();
    // 监听的消息
    private int[] messageIds = { 10034, 10027, 10040, 10039, 10042, 10045, 10047, 10048, 10053, 10055, 10057,
            10058, 10061, 10062 };

    /**
     * Registered through registerLocaleReceiver on each initManagers call. onImeStart unregisters
     * it and sets it to null.
     */
    private LanguageChangeReceiver languageChangeReceiver = new LanguageChangeReceiver();

    /**
     * Maps each registered message to a window action. Some cases return true right after acting
     * or refusing, while cases that break reach the final return false.
     */
    IMessageHandler messageHandler = new IMessageHandler() {
        @Override
        public boolean handle(Message msg) {
            if (SLog.isLoggable()) {
                SLog.logDebug(logTag, "IMessageHandler " + msg.what);
            }
            switch (msg.what) {
            case 10027:
                initManagers();
                return true;
            case 10034:
                // With slide input already enabled the slide guide is not needed, so the message
                // is consumed without showing it.
                if (TouchMainImpBase.isSlideEnabled()) {
                    return true;
                }
                showWindowIfAllowed(FloatWindowType.WINDOW_TYPE_SLIDEGUIDE);
                break;
            case 10062:
                showWindowIfAllowed(FloatWindowType.WINDOW_TYPE_SWITCH_LANGUAGE);
                break;
            case 10048: {
                // The skin emoji notice shows only while the expression panel is open on the emoji
                // category. The GIF case below applies the same check to the GIF category.
                if (totalController.functionController.isExpressionShowing() &&
                        totalController.functionController.expressionAccessor.navigator.getCurrentCategory()
                                .equalsIgnoreCase("CATEGORY_EMOJI"))
                    showWindowIfAllowed(FloatWindowType.WINDOW_TYPE_SKINEMOJINOTIFY);
                break;
            }
            case 10047:
                if (totalController.functionController.isExpressionShowing() &&
                        totalController.functionController.expressionAccessor.navigator.getCurrentCategory()
                                .equalsIgnoreCase("CATEGORY_GIF"))
                    showWindowIfAllowed(FloatWindowType.WINDOW_TYPE_GIFNOTIFY);
                break;
            case 10042:
                showWindowIfAllowed(FloatWindowType.WINDOW_TYPE_EMOJINOTIFY);
                break;
            case 10040: {
                // The detector prompt never stacks on another popup and needs an attached view.
                // This case returns false instead of true when it refuses.
                if (!attached || isAnyWindowShowing()) {
                    return false;
                }
                Bundle bundle = msg.getData();
                if (null != bundle) {
                    String language = bundle.getString("lang");
                    String title = bundle.getString("title");
                    // The "direct" flag arrives as a string, so anything but a case-insensitive
                    // "true", including a missing value, reads as false.
                    boolean direct = Boolean.parseBoolean(bundle.getString("direct"));
                    if (language != null && language.length() > 0) {
                        DetectorSwitchView view = (DetectorSwitchView) getOrCreateWindow(FloatWindowType
                                .WINDOW_TYPE_DETECTORSWITCH);
                        // Only the first message after the window is created fills its fields.
                        // Later ones keep the earlier language, flag and region until the cache is
                        // cleared and a new view is built.
                        if (!view.ready) {
                            view.ready = true;
                            view.language = language;
                            view.direct = direct;
                            view.region = title;
                        }
                        showWindowIfAllowed(FloatWindowType.WINDOW_TYPE_DETECTORSWITCH);
                    }
                }
                break;
            }
            case 10039: {
                // Float window permission, attachment and an idle screen are all required before
                // the space guide shows. The message is consumed even when it is skipped.
                if (!CommonUtils.canShowFloatWindow(context)) {
                    return true;
                }
                if (!attached || isAnyWindowShowing()) {
                    return true;
                }
                showWindowIfAllowed(FloatWindowType.WINDOW_TYPE_GUIDESPACE);
                return true;
            }
            // Builds a three-step chain in which the wallpaper preview comes first, then the theme
            // banner, then message 10056. A step whose shouldCallSuccessor returns true hands over
            // to the next step set by setNext, and false ends the chain there.
            case 10055: {
                Interceptor interceptor1 = new CallSuccessorInterceptor() {
                    @Override
                    public boolean shouldCallSuccessor() {
                        boolean ret = true;
                        // A wallpaper banner already on screen ends the chain, so neither another
                        // preview nor a theme banner appears over it.
                        if (wallpaperBannerWndMgr.isShowing()) {
                            return false;
                        }
                        if (SoldelioSkin.hasWallpaper()) {
                            SkinPackage skinPackage = SoldelioSkin.getSkinPackageLiveData().getValue();
                            // The preview is built only when the current skin has a wallpaper and
                            // its package yields a WPInfo. In every other case ret becomes false
                            // and the chain moves on.
                            WPInfo wPInfo = WPInfo.fromSkinPackage(skinPackage);
                            if (wPInfo != null) {
                                EngineStaticsManager.onWpShow(wPInfo.key, false);
                                wallpaperBannerWndMgr.dldSetWidgets = new WallpaperBannerDldSetWidgets
                                        (wallpaperBannerWndMgr.context, wPInfo);
                                wallpaperBannerWndMgr.popupWindow = new ImePopupWindow(3,
                                        wallpaperBannerWndMgr.parentView);
                                View rootView = LayoutInflater.from(wallpaperBannerWndMgr.context).inflate(R.layout.popup_wallpaper_layout,
                                        wallpaperBannerWndMgr.parentView, false);
                                wallpaperBannerWndMgr.popupWindow.setContentView(rootView);
                                wallpaperBannerWndMgr.popupWindow.show();
                                wallpaperBannerWndMgr.imageView = (ImageView) rootView.findViewById(R.id
                                        .wp_preview);
                                wallpaperBannerWndMgr.bannerView = rootView.findViewById
                                        (R.id.wp_preview_wrapper);

                                Animation rotateAnim = AnimationUtils.loadAnimation(wallpaperBannerWndMgr.context,
                                        R.anim.wp_preview_rotate_anim);
                                wallpaperBannerWndMgr.bannerView.startAnimation(rotateAnim);

                                String imagePath = wPInfo.imagePath;
                                // Memory and disk caches are both skipped, so the preview is
                                // always decoded from the file at imagePath as it is now.
                                Glide.with(wallpaperBannerWndMgr.context).load(new File(imagePath))
                                        .apply(new RequestOptions()
                                                .skipMemoryCache(true)
                                                .diskCacheStrategy(DiskCacheStrategy.NONE))
                                        .into(wallpaperBannerWndMgr.imageView);

                                // The download and set widgets bind to the popup's content after
                                // it is shown, and checkExistingState then brings them in line
                                // with what is already on the device.
                                wallpaperBannerWndMgr.dldSetWidgets.bindView((ViewGroup) wallpaperBannerWndMgr.popupWindow
                                        .getContentView());
                                wallpaperBannerWndMgr.dldSetWidgets.checkExistingState();
                            } else {
                                ret = false;
                            }
                        } else {
                            ret = false;
                        }
                        // Inverts ret: a preview that was shown stops the chain, and one that was
                        // not passes control on.
                        return !ret;
                    }
                };

                Interceptor interceptor2 = new CallSuccessorInterceptor() {
                    @Override
                    public boolean shouldCallSuccessor() {
                        // Built-in skins have no theme banner, so control goes straight to the
                        // third step.
                        if (SoldelioSkin.isBuiltinSkin()) {
                            return true;
                        }
                        String themeID = SoldelioSkin.getCurrentThemeId();
                        BannerHelper bannerHelper = BannerHelper.getInstance();
                        if (SLog.isDebugLoggable()) {
                            SLog.logDebug(BannerHelper.TAG, "getBannerByThemeID themeID = ".concat(String.valueOf(themeID)));
                        }
                        BannerInfo tempBannerInfo = null;
                        // 内存中没有横幅时从本地配置恢复
                        if (bannerHelper.bannerMap == null || bannerHelper.bannerMap.isEmpty()) {
                            try {
                                String savedConfig = SharedPreferencesDefault.getInstance().getString("banner_config", "");
                                if (!savedConfig.isEmpty()) {
                                    List<BannerInfo> list = JSON.parseArray(savedConfig, BannerInfo.class);
                                    if (SLog.isDebugLoggable()) {
                                        SLog.logDebug(BannerHelper.TAG, "getSavedBannerInfo list ".concat(String.valueOf(list)));
                                    }
                                    bannerHelper.bannerMap.clear();
                                    if (!list.isEmpty()) {
                                        for (BannerInfo savedInfo : list) {
                                            bannerHelper.bannerMap.put(savedInfo.getThemeID(), savedInfo);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                if (SLog.isDebugLoggable()) {
                                    SLog.logDebug(BannerHelper.TAG, "getSavedBannerInfo exception " + e.getMessage());
                                }
                            }
                        }
                        if (!bannerHelper.bannerMap.isEmpty()) {
                            // Scans every key. A case-insensitive match with the current theme
                            // becomes the candidate. The "888888888" entry becomes defaultBanner,
                            // and its target URL is forced to "default" when that URL, or its icon
                            // URL, is empty or already "default".
                            for (String key : bannerHelper.bannerMap.keySet()) {
                                if (key.equalsIgnoreCase(themeID)) {
                                    tempBannerInfo = bannerHelper.bannerMap.get(key);
                                    continue;
                                }
                                // 默认横幅
                                if (key.equalsIgnoreCase("888888888")) {
                                    BannerInfo defaultInfo = bannerHelper.bannerMap.get(key);
                                    bannerHelper.defaultBanner = defaultInfo;
                                    if (TextUtils.isEmpty(defaultInfo.getTargetUrl()) || defaultInfo.getTargetUrl().equalsIgnoreCase("default")) {
                                        bannerHelper.defaultBanner.setTargetUrl("default");
                                    }
                                    if (!TextUtils.isEmpty(defaultInfo.getIconUrl()) && !defaultInfo.getIconUrl().equalsIgnoreCase("default")) {
                                        continue;
                                    }
                                    bannerHelper.defaultBanner.setTargetUrl("default");
                                }
                            }
                        }
                        // With no match for the theme, the default banner is used. If none was
                        // loaded, one is built with id "888888888", "default" URLs and show time
                        // 0, then stored in the map so later lookups find it.
                        if (tempBannerInfo == null) {
                            if (bannerHelper.defaultBanner == null) {
                                bannerHelper.defaultBanner = new BannerInfo();
                                bannerHelper.defaultBanner.setThemeID("888888888");
                                bannerHelper.defaultBanner.setTargetUrl("default");
                                bannerHelper.defaultBanner.setIconUrl("default");
                                bannerHelper.defaultBanner.setShowTime(0L);
                            }
                            tempBannerInfo = bannerHelper.defaultBanner;
                            if (!bannerHelper.bannerMap.containsKey(tempBannerInfo.getThemeID())) {
                                bannerHelper.bannerMap.put(tempBannerInfo.getThemeID(), tempBannerInfo);
                            }
                        }
                        // The chain goes on without a banner when the candidate uses the default
                        // icon, has a negative show time, or was shown within the last day.
                        // Otherwise the banner is shown and the chain stops.
                        if (tempBannerInfo == null || tempBannerInfo.useDefaultIcon() || tempBannerInfo.getShowTime() < 0L
                                || shownRecently(String.valueOf(tempBannerInfo.getShowTime()))) {
                            return true;
                        }
                        showFloatBanner(tempBannerInfo);
                        return false;
                    }
                };
                CallSuccessorInterceptor interceptor3 = new CallSuccessorInterceptor() {
                    @Override
                    public boolean shouldCallSuccessor() {
                        // The last step does nothing while the translate or emoji search panel is
                        // open. Otherwise it posts 10056, an id this manager does not register
                        // for.
                        if (totalController.overController.isTranslateShowing() || totalController.overController.isEmojiSearchShowing()) {
                            return true;
                        }
                        AppRuntime.getInstance().sendMessage(10056, null);
                        return false;
                    }
                };

                interceptor1.setNext(interceptor2);
                interceptor2.setNext(interceptor3);
                interceptor1.intercept();

                return true;
            }
            case 10053: {
                if (!CommonUtils.canShowFloatWindow(context)) {
                    return true;
                }
                showWindowIfAllowed(FloatWindowType.WINDOW_TYPE_FLING_KEY);
                break;
            }
            case 10061: {
                if (!CommonUtils.canShowFloatWindow(context)) {
                    return true;
                }
                showWindowIfAllowed(FloatWindowType.WINDOW_TYPE_DICT_UPDATE_FOR_SWIPE);
                break;
            }
            case 10057: {
                if (!CommonUtils.canShowFloatWindow(context)) {
                    return true;
                }

                if (!attached || isAnyWindowShowing()) {
                    return true;
                }
                showWindowIfAllowed(FloatWindowType.WINDOW_TYPE_PRIVACY);
                return true;
            }
            case 10058: {
                Bundle bundle = msg.getData();
                dictToken = bundle.getString("token");
                showWindowIfAllowed(FloatWindowType.WINDOW_TYPE_DICT_UPDATE);
                break;
            }
            default:
                return false;
            }
            return false;
        }
    };
    public VoiceInputMgr.OnRichKeyboardActionListener richKeyboardActionListener = new VoiceInputMgr.OnRichKeyboardActionListener() {
        @Override
        public void onTextCommitted(String str) {
            if (inputActionListener != null) {
                inputActionListener.onEvent(str);
            }
        }

        @Override
        public void onStart() {
            if (inputActionListener != null) {
                inputActionListener.onStart();
            }
        }

        @Override
        public void onStop() {
            if (inputActionListener != null) {
                inputActionListener.onStop();
            }
        }
    };

    public FloatWindowMgr(Context context, ViewGroup container, SwitchLanguageListener switchLanguageListener,
                          TotalController
                                  totalController) {
        this.context = context;
        this.container = container;
        this.switchLanguageListener = switchLanguageListener;
        this.totalController = totalController;

        initManagers();
    }

    /**
     * Called by the constructor and again for every 10027 message after a locale change. Each call
     * replaces the wallpaper, banner and voice managers with new instances, resets TranslateMgr
     * and registers the locale receiver again.
     */
    private void initManagers() {
        wallpaperBannerWndMgr = new WallpaperBannerWndMgr(totalController.imeViewGroup);
        floatBannerWndMgr = new FloatBannerWndMgr();

        voiceInputMgr = new VoiceInputMgr(context, container);
        // initPopup runs as soon as the voice manager is built, so the voice popup is ready before
        // hideFloatViews ever checks isShowing on it.
        voiceInputMgr.initPopup();

        TranslateMgr.getInstance().reset();

        registerLocaleReceiver();
    }

    /**
     * Returns the cached popup for a type or builds it against the IME view group. Types with no
     * case here, including any not listed, cache and return null, which showWindow treats as
     * nothing to show.
     */
    private BasePopupWindow getOrCreateWindow(FloatWindowType resName) {
        BasePopupWindow window = popupWindows.get(resName);
        if (window == null) {
            switch (resName) {
            case WINDOW_TYPE_SLIDEGUIDE:
                window = new GuidePopupWindow(totalController.imeViewGroup);
                break;
            case WINDOW_TYPE_VOICENOTIFY:
                window = new VoiceNoticeDialog(totalController.imeViewGroup);
                break;
            case WINDOW_TYPE_GUIDESPACE:
                window = new GuideSpaceWindow(totalController.imeViewGroup, switchLanguageListener);
                break;
            case WINDOW_TYPE_DETECTORSWITCH:
                window = new DetectorSwitchView(totalController.imeViewGroup);
                break;
            case WINDOW_TYPE_EMOJINOTIFY:
                window = new EmojiNoticePopupWindow(totalController.imeViewGroup);
                break;
            case WINDOW_TYPE_GIFNOTIFY:
                window = new GifNotifyWindow(totalController.imeViewGroup);
                break;
            case WINDOW_TYPE_SKINEMOJINOTIFY:
                window = new SkinEmojiNotifyWindow(totalController.imeViewGroup);
                break;
            case WINDOW_TYPE_FLING_KEY:
                window = new FlingHintPopupWindow(totalController.imeViewGroup);
                break;
            case WINDOW_TYPE_DICT_UPDATE_FOR_SWIPE:
                window = new UpdateSwipDictPopupWindow(totalController.imeViewGroup);
                break;
            case WINDOW_TYPE_PRIVACY: {
                window = new PrivacyAggreementPopup(totalController.imeViewGroup);
                PrivacyAggreementPopup pop = (PrivacyAggreementPopup) window;
                // Dismissal, whichever way it happens, persists PRIVACY_AGREEMENT_POPPED as
                // "true". onStartInput reads that flag and stops requesting this popup once it is
                // set.
                PopupWindow.OnDismissListener onDismissListener = new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if (SLog.isLoggable()) {
                            SLog.logInfo(logTag, "privacy aggreement popup clicked.");
                        }
                        // 保存浮层显示
                        SettingMgr.getInstance().setValue(SettingField.PRIVACY_AGREEMENT_POPPED, "true");
                    }
                };
                // show() inflates the content (until then the anchor group) and sets this listener.
                pop.contentView.show(onDismissListener);
                break;
            }
            case WINDOW_TYPE_DICT_UPDATE:
                window = new DictUpdateWindow(totalController.imeViewGroup, dictToken);
                break;
            case WINDOW_TYPE_SWITCH_LANGUAGE:
                window = new SelectLanguagePopupWindow(totalController.imeViewGroup);
                break;
            default:
                break;
            }
            popupWindows.put(resName, window);
        }
        return window;
    }

    /**
     * Listens for locale changes. If the registration returns a current broadcast, it is handled
     * at once, just as a received one would be.
     */
    private void registerLocaleReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        Intent intent = BroadcastReceiverUtils.registerForStickyIntent(context, languageChangeReceiver, intentFilter);
        if (intent != null) {
            handleLocaleChanged(intent);
        }
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        // All instances share the single ImeViewLifeCycle lifecycle, so observers tied to this
        // owner follow the IME view rather than this object.
        return ImeViewLifeCycle.getInstance().getLifecycle();
    }

    /**
     * Static, so the receiver and registerLocaleReceiver share it. A locale broadcast only posts
     * 10027, and the rebuild then runs inside messageHandler instead of in the receiver callback.
     */
    private static void handleLocaleChanged(Intent intent) {
        if (intent == null || !intent.getAction().equals(Intent.ACTION_LOCALE_CHANGED)) {
            return;
        }

        AppRuntime appRuntime = AppRuntime.getInstance();
        if (appRuntime != null) {
            appRuntime.sendMessage(10027, null);
        }
    }

    /**
     * Tears down the float banner, then the wallpaper preview and its widgets, then the voice
     * popup, then every cached guide popup. Clearing the cache means the next show builds fresh
     * windows.
     */
    private void hideFloatViews() {
        if (SLog.isDebugLoggable()) {
            SLog.trace(logTag);
        }

        if (floatBannerWndMgr != null && floatBannerWndMgr.popupWindow != null
                && floatBannerWndMgr.popupWindow.isShowing()) {
            floatBannerWndMgr.dismissWindow();
        }
        // The popup and widget references are set to null after release, so a later 10055 message
        // builds them again. The Glide clear stops any image still loading into the preview.
        if (wallpaperBannerWndMgr != null && wallpaperBannerWndMgr.isShowing()) {
            if (wallpaperBannerWndMgr.popupWindow != null) {
                wallpaperBannerWndMgr.popupWindow.dismiss();
                wallpaperBannerWndMgr.popupWindow = null;
            }
            if (wallpaperBannerWndMgr.dldSetWidgets != null) {
                wallpaperBannerWndMgr.dldSetWidgets.release();
                wallpaperBannerWndMgr.dldSetWidgets = null;
            }
            if (wallpaperBannerWndMgr.imageView != null) {
                Glide.with(wallpaperBannerWndMgr.context).clear(wallpaperBannerWndMgr.imageView);
            }
        }

        if (voiceInputMgr != null && voiceInputMgr.isShowing()) {
            voiceInputMgr.dismiss();
        }

        dismissAllWindows();
    }

    /**
     * Dismisses every cached popup that is not null and then empties the cache, so state stored in
     * a window, such as the detector fields or dict token, is dropped with it.
     */
    public final void dismissAllWindows() {
        for (BasePopupWindow window : popupWindows.values()) {
            if (null != window) {
                window.dismiss();
            }
        }
        popupWindows.clear();
    }

    /**
     * Two checks must pass: the view is attached, and CommonUtils allows float windows for this
     * context. If either fails, the request is dropped.
     */
    public final void showWindowIfAllowed(FloatWindowType type) {
        if (!attached) {
            return;
        }

        if (CommonUtils.canShowFloatWindow(context)) {
            showWindow(type);
        }
    }

    private void showWindow(FloatWindowType type) {
        BasePopupWindow window = getOrCreateWindow(type);
        if (window == null) {
            return;
        }
        // The window is built or reused from the cache, and showing it is left to its own
        // computeLayout.
        window.computeLayout();
    }

    /**
     * Exceptions are not caught here, so onBannerClicked can catch a failed start and fall back to
     * the in-app web view.
     */
    private void launchIntent(Intent intent) {
        context.startActivity(intent);
    }

    public final boolean isAnyWindowShowing() {
        for (BasePopupWindow window : popupWindows.values()) {
            if (null != window && window.isShowing()) {
                return true;
            }
        }
        return false;
    }

    // 24 小时内显示过则不再显示
    private static boolean shownRecently(String showTime) {
        // Receives a millisecond timestamp as text. An empty string counts as 0, and a non-numeric
        // string would throw, although the only caller passes String.valueOf of a long.
        return StringUtils.isWithinInterval(!TextUtils.isEmpty(showTime) ? Long.parseLong(showTime) : 0L, 86400000L);
    }

    /**
     * Builds the banner layout in code: a close strip one eleventh of the screen wide on the
     * right, and a transparent title button eleven twelfths wide. On a 1080 px screen these are 98
     * px and 990 px. The popup appears only after the icon bitmap loads.
     */
    private void showFloatBanner(final BannerInfo bannerInfo) {
        if (SLog.isDebugLoggable()) {
            SLog.logDebug(logTag, "showFloatBanner " + bannerInfo.getThemeID());
        }
        FloatBannerWndMgr bannerMgr = floatBannerWndMgr;
        ImeViewGroup parent = totalController.imeViewGroup;
        bannerMgr.dismissWindow();
        bannerMgr.parentView = parent;
        Context bannerContext = bannerMgr.parentView.getContext();
        bannerMgr.context = bannerContext;
        int widthPixels = bannerMgr.context.getResources().getDisplayMetrics().widthPixels;
        bannerMgr.contentLayout = new RelativeLayout(bannerContext);
        bannerMgr.contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        bannerMgr.closeView = new View(bannerContext);
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(widthPixels * 1 / 11,
                ViewGroup.LayoutParams.MATCH_PARENT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        bannerMgr.contentLayout.addView(bannerMgr.closeView, closeParams);
        bannerMgr.closeView.setTag("right");
        bannerMgr.titleButton = new Button(bannerContext);
        bannerMgr.titleButton.setAllCaps(false);
        bannerMgr.titleButton.setTag("text");
        bannerMgr.titleButton.setBackgroundColor(Color.TRANSPARENT);
        bannerMgr.titleButton.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(widthPixels * 11 / 12,
                ViewGroup.LayoutParams.MATCH_PARENT);
        bannerMgr.contentLayout.addView(bannerMgr.titleButton, textParams);
        bannerMgr.popupWindow = new ImePopupWindow(3, bannerMgr.parentView);
        bannerMgr.popupWindow.setContentView(bannerMgr.contentLayout);
        bannerMgr.popupWindow.setTouchable(true);
        bannerMgr.popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Provisional height of 41 dp, used until the icon arrives. At density 2.625 this is
        // round(107.625), which is 108 px.
        bannerMgr.windowHeight = Math.round(bannerMgr.context.getResources().getDisplayMetrics().density * 41.0F);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close strip is tagged "right" and counts as a close, while the title button
                // is tagged "text" and counts as a click.
                if (view.getTag().equals("left")) {
                    onBannerClicked(bannerInfo, false);
                    return;
                }
                if (view.getTag().equals("right")) {
                    onBannerClicked(bannerInfo, true);
                    return;
                }
                if (view.getTag().equals("text")) {
                    onBannerClicked(bannerInfo, false);
                }
            }
        };
        floatBannerWndMgr.titleButton.setOnClickListener(onClickListener);
        floatBannerWndMgr.closeView.setOnClickListener(onClickListener);

        floatBannerWndMgr.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // On dismissal the banner is stamped with the current time and saved, which is
                // what makes shownRecently suppress it for the next day. A negative show time is
                // left unchanged.
                if (null != bannerInfo && bannerInfo.getShowTime() >= 0) {
                    bannerInfo.setShowTime(System.currentTimeMillis());
                    BannerHelper.getInstance().addBanner(bannerInfo);
                    BannerHelper.getInstance().saveBannerList();
                }
            }
        });

        if (bannerInfo != null && !bannerInfo.useDefaultIcon()) {
            Glide.with(context).asBitmap().load(bannerInfo.getIconUrl()).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    if (SLog.isDebugLoggable()) {
                        SLog.logDebug(logTag, "onResourceReady " + bannerInfo.getThemeID());
                    }
                    // The load finishes asynchronously, so a banner whose input view has detached
                    // in the meantime is dropped here.
                    if (!attached) {
                        return;
                    }
                    final BitmapDrawable drawable = new BitmapDrawable(bitmap);
                    final FloatBannerWndMgr readyMgr = floatBannerWndMgr;
                    int height;
                    int width;
                    // The banner keeps its own aspect ratio, or 1080 by 248 when either size is 0.
                    // With integer arithmetic a 720 px wide screen gets 720 * 248 / 1080, which is
                    // 165 px.
                    if (bannerInfo != null && bannerInfo.getWidth() != 0 && bannerInfo.getHeight() != 0) {
                        height = bannerInfo.getHeight();
                        width = bannerInfo.getWidth();
                    } else {
                        height = 248;
                        width = 1080;
                    }
                    readyMgr.windowHeight = Math.round(readyMgr.context.getResources().getDisplayMetrics().widthPixels
                            * height / width);
                    if (SLog.isDebugLoggable()) {
                        SLog.logDebug(FloatBannerWndMgr.TAG, "show title  drawable " + drawable);
                    }
                    readyMgr.contentLayout.setBackground(null);
                    // The background is set directly on the main thread and posted to the main
                    // looper otherwise, because views may only be changed on the UI thread.
                    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                        readyMgr.titleButton.setTextColor(Color.TRANSPARENT);
                        readyMgr.contentLayout.setBackground(drawable);
                    } else {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                readyMgr.titleButton.setTextColor(Color.TRANSPARENT);
                                readyMgr.contentLayout.setBackground(drawable);
                            }
                        });
                    }
                    String title = "";
                    readyMgr.titleButton.setText(title);
                    if (!title.isEmpty() && title.length() > 0 && !title.equalsIgnoreCase(readyMgr.context
                            .getResources().getText(R.string.banner_title_facebook_1).toString())) {
                        readyMgr.titleButton.setText(title);
                    }
                    // measure(0, 0) uses unspecified specs, so measuredWidth is the button's
                    // natural width. A width of 240 px gives a left padding of 20 px.
                    readyMgr.titleButton.measure(0, 0);
                    int measuredWidth = readyMgr.titleButton.getMeasuredWidth();
                    int bannerHeight = readyMgr.windowHeight;
                    readyMgr.titleButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
                    readyMgr.titleButton.setTextColor(readyMgr.context.getResources().getColor(R.color.white));
                    readyMgr.titleButton.setPadding(measuredWidth * 1 / 12, 0, 0, 0);
                    // Both children take the computed banner height before show, so the layout is
                    // sized to the image and not to the 41 dp estimate.
                    readyMgr.titleButton.getLayoutParams().height = bannerHeight;
                    readyMgr.closeView.getLayoutParams().height = bannerHeight;
                    readyMgr.popupWindow.show();
                }
            });
        }
    }

    /**
     * Counts the close or the click, stamps and saves the show time so the banner is not shown
     * again for a day, and dismisses the popup. A click then opens the banner's link.
     */
    private void onBannerClicked(BannerInfo bannerInfo, boolean isClose) {
        if (isClose) {
            EngineStaticsManager.bannerCloseTime++;
        } else {
            EngineStaticsManager.bannerClickTime++;
        }
        bannerInfo.setShowTime(System.currentTimeMillis());
        BannerHelper.getInstance().addBanner(bannerInfo);
        BannerHelper.getInstance().saveBannerList();
        floatBannerWndMgr.dismissWindow();
        if (!isClose) {
            // Banners that use the default URI open a fixed address. Both settings branches build
            // the same intent.
            if (bannerInfo.useDefaultUri()) {

                Intent browserIntent = null;
                if (SettingMgr.getInstance().getValue(SettingField.FB_BANNER_TYPE).equalsIgnoreCase("1")) {
                    browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://social.example/posts/1000000000000000"));
                } else {
                    browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://social.example/posts/1000000000000000"));
                }

                // FLAG_ACTIVITY_NEW_TASK is needed because the context here is not an Activity. If
                // no app can handle the view intent, the same address opens in WebViewActivity
                // through its "uri" extra.
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    launchIntent(browserIntent);
                } catch (Exception e) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("uri", "https://social.example/posts/1000000000000000");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launchIntent(intent);
                }
            } else {
                String tempURI = bannerInfo.getTargetUrl();

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(tempURI));
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                try {
                    launchIntent(browserIntent);
                } catch (Exception e) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("uri", tempURI);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launchIntent(intent);
                }
            }
        }
    }

    @Override
    public final void onStartInput(EditorInfo attribute, boolean restarting) {
        // Handlers are added before attached is set, so messages posted from here on reach a
        // handler that can show windows.
        for (int id : messageIds) {
            AppRuntime.getInstance().addHandler(id, messageHandler);
        }
        attached = true;

        // Runs after the current input setup, so the delayed 10057 or 10039 messages are sent only
        // once the view has been posted to.
        container.post(new Runnable() {
            @Override
            public void run() {

                boolean popped = privacyAgreed;
                if (!popped) {
                    popped = SettingMgr.getInstance().getValue(SettingField.PRIVACY_AGREEMENT_POPPED).equals("true");
                    if (popped) {
                        // 从持久值里读到之后，记录下来
                        privacyAgreed = true;
                    }
                }
                // 如果协议已被确认,跳过
                if (!popped && GlobalConfiguration.needsPrivacyAgreement()) {
                    AppRuntime appRuntime = AppRuntime.getInstance();
                    if (appRuntime != null) {
                        appRuntime.sendMessageDelayed(10057, null, 100);
                    }
                    return;
                }
                // 如果空格导航已弹出，跳过
                if (spaceGuideShown) {
                    return;
                }
                spaceGuideShown = Boolean.parseBoolean(SettingMgr.getInstance().getValue(SettingField.SPACE_GUIDE_PAGE));
                if (spaceGuideShown) {
                    return;
                }
                // 多语言支持不超过一门语言的情况下，空格导航是无效的
                Integer num = LanguageSwitcher.getInstance().countLiveData.getValue();
                // A null language count counts as one language, so no space guide is requested.
                if (num == null || num <= 1) {
                    return;
                }
                AppRuntime appRuntime = AppRuntime.getInstance();
                if (appRuntime != null) {
                    appRuntime.sendMessageDelayed(10039, null, 100);
                }
            }
        });

        // Float views are hidden only on a fresh start in which float windows are not allowed. A
        // restart, or a context that allows float windows, leaves them in place.
        if (restarting || CommonUtils.canShowFloatWindow(context)) {
            return;
        }
        hideFloatViews();
    }

    @Override
    public final void onImeVisibilityChanged(boolean visible) {
        // Runs on any visibility change, shown or hidden. Every float view is removed and attached
        // is cleared until the next onStartInput.
        hideFloatViews();
        attached = false;
    }

    /**
     * ImeLifecycle.onImeStart is dispatched from SoldelioIme.onDestroy: the windows' handlers and
     * receivers are released here.
     */
    @Override
    public final void onImeStart() {
        // Uses the same id list that onStartInput registered, passing null as the handler
        // argument.
        for (int id : messageIds) {
            AppRuntime.getInstance().removeHandler(id, null);
        }
        // The receiver is set to null after unregistering, so nothing reaches it once this has
        // run.
        BroadcastReceiverUtils.unregisterReceiver(context, languageChangeReceiver);
        languageChangeReceiver = null;
    }

    private class LanguageChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            context.getApplicationContext();
            // Hands the broadcast to the shared static handler, which checks the action again
            // before posting 10027.
            handleLocaleChanged(intent);
        }
    }

}
