/*
 * Builds and drives a modal dialog for one skin item. show() inflates a fresh layout, fills in the
 * title, size and a Glide-loaded preview, and picks the visible action from fromLocal, mode,
 * apkUrl and billing state: a download/apply button, an external-link button or a rewarded entry.
 * A click on the download button either applies a stored skin through the hosting activity's
 * IApplyTheme, or starts a ThemeDownloader whose progress paints a SkinDownloadWidgets drawable.
 * When that download succeeds, the .part file is renamed, the preview is copied out of Glide's
 * cache and the theme is applied. Every download uses one request tag, so the cancel icon,
 * cancelling the dialog and destroy() all abort it the same way; destroy() must come last because
 * it drops the activity.
 */
package com.soldelio.ui.skinui;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.base.glide.GlideCacheHelper;
import com.soldelio.base.glide.RoundedCornersTransformation;
import com.soldelio.billing.BillingActivity;
import com.soldelio.billing.BillingConfigStorage;
import com.soldelio.collector.reportor.BasicInfo;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.http.Response;
import com.soldelio.http.VolleyError;
import com.soldelio.http.toolbox.DownloadRequest;
import com.soldelio.http.toolbox.StringRequest;
import com.soldelio.http.toolbox.Volley;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.R;
import com.soldelio.keyboard.wallpaper.WpLoadingContainer;
import com.soldelio.settings.RunningStatus;
import com.soldelio.skin.ThemeUtils;
import com.soldelio.skin.skinssfloader.IWidgets;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.skin2.deskwallpaper.model.WPInfo;
import com.soldelio.skin2.deskwallpaper.ui.WpDldSetWidgets;
import com.soldelio.skin2.model.SkinPackage;
import com.soldelio.skin2.model.SkinViewItem;
import com.soldelio.skin2.storage.SkinStorage;
import com.soldelio.ui.FeedBackActivity;
import com.soldelio.ui.ads.AdUtils;
import com.soldelio.ui.skinui.download.DlArguments;
import com.soldelio.ui.skinui.interfaces.IApplyTheme;
import com.soldelio.ui.themedetail.ThemeDownloader;
import com.soldelio.ui.themedetail.views.SkinDownloadWidgets;
import com.soldelio.utilities.ActivityUtils;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.CompatibilityUtils;
import com.soldelio.utilities.LayoutUtils;
import com.soldelio.utilities.SoftWareCheckUtils;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * One instance can show many dialogs in turn; the view fields always point at the most recently
 * inflated layout, so the shared click listeners act on whichever dialog is current.
 */
public class DownloadSkinDialogMgr {

    /**
     * Besides log lines, this tag is passed as the requester key to SoldelioSkin.getSkinPackage,
     * and the static nested log classes reuse it.
     */
    private final static String TAG = "DownloadSkinDialogMgr";
    /**
     * Reused status object; only the download error path writes to it, setting state 2 before
     * handing it to downloadWidgets.
     */
    private IWidgets.Status downloadStatus = new IWidgets.Status();
    /**
     * Created once in the constructor; each show() rebinds its textView and iconView to the views
     * of the new layout.
     */
    private SkinDownloadWidgets downloadWidgets;
    private ImageView progressView;

    /*
        destroy() 之后置为false, 之后不再使用activity
     */
    boolean alive;
    /**
     * Starts at -1 until the first show. Values 1 and 2 turn the download button into an apply
     * button (1 applies as "themepkg", 2 as "local"), and show() raises any other mode to 1 when
     * the skin is already in SkinStorage.
     */
    private int mode = -1;
    Activity activity;
    private SkinViewItem skinItem;
    ViewGroup dialogView;
    private ImageButton shareButton;
    /**
     * Id of the item currently shown; the share listener reports its statistics against this
     * value.
     */
    String skinId;
    private ImageView previewView;
    private TextView titleView;
    private TextView sizeView;
    TextView downloadButton;
    private RelativeLayout gpButton;
    WpDldSetWidgets wpWidgets;
    private RelativeLayout wrapperView;
    private LinearLayout reportView;
    AlertDialog dialog;
    /**
     * Boxed so it can be null before the first show; isShowing() treats null as false. show() sets
     * it to true, and dismiss, cancel and dismissDialog() set it back to false.
     */
    Boolean showing;
    private View watchAdsView;
    private LiveData<SkinPackage> skinLiveData;
    private Observer<SkinPackage> skinObserver;

    /**
     * May be null. When it is set, the preview-copy observer is tied to its lifecycle; otherwise
     * the observer is registered forever and removes itself on its first callback.
     */
    LifecycleOwner lifecycleOwner;

    /**
     * The activity must implement IApplyTheme, because both apply paths cast getActivity() to it.
     */
    public DownloadSkinDialogMgr(Activity act, @Nullable LifecycleOwner ltcOwner) {
        this.activity = act;
        downloadWidgets = new SkinDownloadWidgets(activity);
        alive = true;
        lifecycleOwner = ltcOwner;
    }

    /**
     * showing is cleared here as well as in the dismiss listener, because show() detaches that
     * listener before calling this method.
     */
    public final void dismissDialog() {
        if (showing != null && showing) {
            showing = false;
        }
        if ((dialog != null) && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Returns null once destroy() has run, and callers check for that before touching views or
     * starting activities.
     */
    public final Activity getActivity() {
        if (!alive) {
            return null;
        }
        return this.activity;
    }

    /**
     * Reads the activity field directly rather than through getActivity(), so it expects destroy()
     * not to have run yet.
     */
    public final String getString(int id) {
        return this.activity.getResources().getString(id);
    }

    /**
     * Detaches the cancel and dismiss listeners so that no callback reaches this manager after
     * teardown, then cancels every request tagged for theme downloads.
     */
    public final void destroy() {
        dismissDialog();
        if (this.dialog != null) {
            this.dialog.setOnCancelListener(null);
            this.dialog.setOnDismissListener(null);
        }
        try {
            // Runs before activity is nulled, because getActivity() supplies the context that
            // locates the queue; any failure is only printed so that teardown still finishes.
            SkinVolleyQueue.getPrimaryQueue(getActivity()).cancelAll("DOWNLOADSKINDIALOGMGR_DOWNLOAD_THEME");
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        this.activity = null;
        this.alive = false;
    }

    /** The dialog for a skin of the legacy theme lists (ThemeFragment, OnLineThemeFrgmt). */
    public final void showDialog(com.soldelio.skin.SkinInfoModel skin, int mode, boolean fromLocal) {
        // Copies the legacy model field by field; a null skinId or skinName falls back to id or
        // name, and sourceUrl takes the download URL.
        SkinViewItem item = new SkinViewItem();
        item.id = skin.id;
        item.skinId = skin.skinId != null ? skin.skinId : skin.id;
        item.name = skin.name;
        item.skinName = skin.skinName != null ? skin.skinName : skin.name;
        item.title = skin.title;
        item.previewUrl = skin.previewUrl;
        item.downloadUrl = skin.downloadUrl;
        item.sourceUrl = skin.downloadUrl;
        item.isHot = skin.isHot;
        show(item, mode, fromLocal);
    }

    @Deprecated
    public final void show(SkinViewItem skinViewItem, int mode, boolean fromLocal) {
        // Wraps the two arguments into MethodArguments with compactLayout left false, so the
        // non-compact button layout is always applied on this path.
        MethodArguments arguments = new MethodArguments();
        arguments.mode = mode;
        arguments.fromLocal = fromLocal;

        show(skinViewItem, arguments);
    }

    /**
     * Options for one show() call; compactLayout true keeps the layout of the second button
     * exactly as inflated.
     */
    public static class MethodArguments {
        public int mode;
        public boolean fromLocal;
        public boolean compactLayout;
    }
    /**
     * Expects skinViewItem.name and previewUrl to be non-null, because both are read with
     * startsWith below.
     */
    private void show(SkinViewItem skinViewItem, MethodArguments arguments) {
        this.skinItem = skinViewItem;
        int requestedMode = arguments.mode;
        boolean fromLocal = arguments.fromLocal;
        if (getActivity() == null) {
            return;
        }
        //保护，若已经显示了，就先隐藏留给新的来
        if (showing != null && showing) {
            // The dismiss listener is detached first because a dialog delivers its dismiss
            // callback later, through a message. Left attached, the old listener could reset
            // showing and remove the new observer after this call has set them up, so the same
            // cleanup is done here directly.
            if (dialog != null) {
                dialog.setOnDismissListener(null);
            }
            dismissDialog();
            removeSkinObserver();
            if (wpWidgets != null) {
                wpWidgets.release();
                wpWidgets = null;
            }
        }
        this.mode = requestedMode;
        showing = true;
        String titleString;
        this.skinId = skinViewItem.id;
        // Each call inflates a new view tree with the application context, so no views carry over
        // from a previous dialog.
        this.dialogView = (ViewGroup) View.inflate(getActivity().getApplicationContext(), R.layout.dialog_download_skin, null);
        titleView = (TextView) dialogView.findViewById(R.id.tv_title);
        sizeView = (TextView) dialogView.findViewById(R.id.tv_size);
        previewView = (ImageView) dialogView.findViewById(R.id.iv_preview);
        downloadButton = dialogView.findViewById(R.id.image_button);
        gpButton = dialogView.findViewById(R.id.image_gp_button);
        watchAdsView = dialogView.findViewById(R.id.watch_ads);
        progressView = dialogView.findViewById(R.id.iv_progress);
        wrapperView = dialogView.findViewById(R.id.rl_wrapper);
        downloadButton.setText(R.string.voice_notice_download);
        // Points the shared download widgets at this layout's button and progress icon so that
        // progress updates reach the visible dialog.
        downloadWidgets.textView = downloadButton;
        downloadWidgets.iconView = progressView;

        // 下载按钮背景
        CompatibilityUtils.setBackground(downloadButton, new DownloadBorderDrawable(getActivity().getApplicationContext()));
        CompatibilityUtils.setBackground(gpButton, new DownloadBorderDrawable(getActivity().getApplicationContext()));
        watchAdsView.setOnClickListener(new RewardedOnClickListener());
        downloadButton.setOnClickListener(downloadListener);
        gpButton.setOnClickListener(openUrlListener);
        progressView.setOnClickListener(cancelDownloadListener);
        // The wrapper takes clicks with a listener that does nothing, so taps on it are consumed
        // there.
        wrapperView.setOnClickListener(noopListener);


        // The report entry stays hidden unless the item is not local and its id is longer than 18
        // characters; that same rule hides the share button.
        reportView = (LinearLayout) dialogView.findViewById(R.id.rl_report);
        reportView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (getActivity() == null) {
                    return;
                }
                // The tag is set further down to the item being shown, so the feedback screen
                // receives that item's id.
                SkinViewItem skinViewItem = (SkinViewItem) v.getTag();
                EngineStaticsManager.customThemeShareReport++;


                Intent intent = new Intent(activity, FeedBackActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("theme", skinViewItem.id);
                activity.startActivity(intent);
                try {
                    dialog.dismiss();
                } catch (Exception ignore) {

                }
            }
        });
        reportView.setVisibility(View.GONE);

        shareButton = dialogView.findViewById(R.id.ib_share);
        // Only the pressed state gets a drawable, so the share button has no background when idle.
        ColorDrawable disablePressed = new ColorDrawable(Color.parseColor("#e5e5e5"));
        StateListDrawable shareBackground = new StateListDrawable();
        shareBackground.addState(new int[]{android.R.attr.state_pressed}, disablePressed);
        CompatibilityUtils.setBackground(shareButton, shareBackground);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (getActivity() == null) {
                    return;
                }
                SkinViewItem skinViewItem = (SkinViewItem) v.getTag();
                // An item with apkUrl shares that URL; any other item shares its theme id.
                if (!TextUtils.isEmpty(skinViewItem.apkUrl)) {
                    CommonUtils.shareUrl(getActivity(), skinViewItem.apkUrl);
                } else {
                    CommonUtils.shareTheme(getActivity(), skinViewItem.id);
                }

                EngineStaticsManager.addSkinCount(skinId, "", EngineStaticsManager.SkinEvent.SHARE);

            }
        });
        shareButton.setVisibility(View.VISIBLE);

        // In the non-compact layout, the icon is released from the parent's left edge and the text
        // sits to its right at wrap-content width with 6dp margins, so together they centre inside
        // the button.
        if(!arguments.compactLayout) {

            gpButton.setGravity(Gravity.CENTER);
            ImageView gpI = (ImageView) gpButton.findViewById(R.id.image_gp_iv);
            RelativeLayout.LayoutParams layoutParamsI = (RelativeLayout.LayoutParams) gpI.getLayoutParams();
            layoutParamsI.leftMargin = 0;
            // removeRule needs API 17 or higher; older devices clear the rule by adding it with a
            // value of 0.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                layoutParamsI.removeRule(RelativeLayout.ALIGN_PARENT_LEFT);
                layoutParamsI.removeRule(RelativeLayout.ALIGN_PARENT_START);
            } else {
                layoutParamsI.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            }

            TextView gpT = (TextView) gpButton.findViewById(R.id.text_gp_tv);
            RelativeLayout.LayoutParams layoutParamsT = (RelativeLayout.LayoutParams) gpT.getLayoutParams();
            // put ad icon right side of the ad text
            layoutParamsT.addRule(RelativeLayout.RIGHT_OF, R.id.image_gp_iv);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                layoutParamsT.addRule(RelativeLayout.END_OF, R.id.image_gp_iv);
            }

            // modify ad text view width
            layoutParamsT.width = RelativeLayout.LayoutParams.WRAP_CONTENT;

            // add ad text margins
            final int margin = Math.round(activity.getResources().getDisplayMetrics().density * 6);
            layoutParamsT.leftMargin = margin;
            layoutParamsT.rightMargin = margin;
        }

        // Cancelling (back key or an outside tap) clears showing and aborts any download using the
        // shared tag.
        dialog = new AlertDialog.Builder(getActivity()).setView(dialogView)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        showing = false;
                        try {
                            SkinVolleyQueue.getPrimaryQueue(getActivity()).cancelAll("DOWNLOADSKINDIALOGMGR_DOWNLOAD_THEME");
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }).create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题

        //背景置为透明
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //可以点外面取消
        dialog.setCanceledOnTouchOutside(true);

        // The listener holds the manager through a weak reference, so the dialog does not keep the
        // manager reachable.
        dialog.setOnDismissListener(new SkinDialogOnDismissListener(this));


        titleString = skinViewItem.name;
        // Every name with this prefix gets one fixed display title.
        if (titleString.startsWith("DIYTheme")) {
            titleString = "DIY Theme";
        }

        shareButton.setTag(skinViewItem);
        reportView.setTag(skinViewItem);
        titleView.setText(titleString);
        // Size is in bytes and uses integer division: 153600 shows "150k", and anything under 1024
        // shows "0k".
        sizeView.setText((skinViewItem.size / 1024) + "k");
        String loadUrl = skinViewItem.previewUrl;
        if (!(loadUrl.startsWith("http") || loadUrl.startsWith("file"))) {
            loadUrl = "file://" + loadUrl;
        }
        // Skips the memory cache and stores only the transformed result on disk. The default skin
        // image is shown while loading and on error, and corners are rounded with radius 10.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.skin_default)
                .error(R.drawable.skin_default)
                .transform(new RoundedCornersTransformation(10));

        Glide.with(activity).load(loadUrl).apply(options).into(previewView);
        // The click listeners read the item back from these tags instead of from the skinItem
        // field.
        downloadButton.setTag(skinViewItem);
        gpButton.setTag(skinViewItem);
        watchAdsView.setTag(skinViewItem);

        // A local item shows only the download button and clicks it on a posted runnable, so the
        // click runs after show() returns and dialog.show() has happened. Whether it then applies
        // or downloads depends on mode in downloadListener.
        if (fromLocal) {
            downloadButton.setVisibility(View.VISIBLE);
            gpButton.setVisibility(View.GONE);
            sizeView.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.INVISIBLE);
            watchAdsView.setVisibility(View.GONE);
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    downloadButton.callOnClick();
                }
            });
        } else {
            boolean showGooglePlay;

            //有广告链接地址，且在符号模式下是有广告显示的
            if (!TextUtils.isEmpty(skinViewItem.apkUrl)) {
                RunningStatus rs = RunningStatus.getInstance();
                //只有在符号模式下才去显示广告
                showGooglePlay = rs.isInSymbolMode();
            } else {
                showGooglePlay = false;
            }

            if (showGooglePlay) {
                downloadButton.setVisibility(View.GONE);
                gpButton.setVisibility(View.VISIBLE);
                sizeView.setVisibility(View.GONE);

                // The rewarded entry appears only for users who are not premium while the premium
                // switch value is true.
                if(!BillingConfigStorage.getInstance().isPremium &&
                        BillingConfigStorage.getInstance().premiumSwitchStatus.getValue()
                        ) {
                    watchAdsView.setVisibility(View.VISIBLE);
                }
                else {
                    watchAdsView.setVisibility(View.GONE);
                }
            } else {
                downloadButton.setVisibility(View.VISIBLE);
                gpButton.setVisibility(View.GONE);
                sizeView.setVisibility(View.VISIBLE);
                watchAdsView.setVisibility(View.GONE);
            }

            final int mode = this.mode;
            // The same length check counts shares and downloads of these items elsewhere.
            if (skinViewItem.id.length() > 18) {
                EngineStaticsManager.customThemeShareShow++;
                reportView.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.GONE);
            }

            // Apply modes always show the download button; the label reads APPLIED when the item
            // is the current skin and APPLY otherwise.
            if (mode == 1 || mode == 2) {
                downloadButton.setVisibility(View.VISIBLE);
                gpButton.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(SoldelioSkin.getCurrentSkinId())
                        && SoldelioSkin.getCurrentSkinId().equals(skinViewItem.id)) {
                    downloadButton.setText(getUpperCaseText(R.string.applyed));
                } else {
                    downloadButton.setText(getUpperCaseText(R.string.apply));
                }

                final String skinKey = skinViewItem.id;
                // The observer removes itself on its first value, so only one SkinPackage per show
                // is used. When that package yields a WPInfo, a WpWidgets is built with the
                // download button's text size and typeface and bound into the dialog view.
                if(isShowing()) {
                    // 触发动态壁纸下载
                    removeSkinObserver();
                    skinLiveData = SoldelioSkin.getSkinPackage(skinKey, TAG);
                    skinObserver = new Observer<SkinPackage>() {
                        @Override
                        public void onChanged(@Nullable SkinPackage sp) {
                            removeSkinObserver();
                            WPInfo info = WPInfo.fromSkinPackage(sp);
                            if (info != null) {
                                EngineStaticsManager.onWpShow(info.key, true);
                                wpWidgets = new WpWidgets(getActivity(), info,
                                        (int) downloadButton.getTextSize(), downloadButton.getTypeface());
                                wpWidgets.bindView(dialogView);
                                wpWidgets.checkExistingState();
                                wpWidgets.getStateWrapper().setVisibility(View.VISIBLE);
                            }
                        }
                    };
                    skinLiveData.observeForever(skinObserver);
                }
            } else {
                // A skin already in storage switches mode to 1, so the same button applies it
                // instead of downloading again.
                if (SkinStorage.hasSkin(skinViewItem.id, true)) {
                    //已经存在，就按下载按钮是设置
                    this.mode = 1;
                    downloadButton.setText(getUpperCaseText(R.string.apply));
                } else {
                    downloadButton.setText(getUpperCaseText(R.string.voice_notice_download));
                }
            }
            progressView.setVisibility(View.INVISIBLE);

        }

        // A failure while showing the window is swallowed here, and the code continues to size the
        // window afterwards.
        try {
            dialog.show();
        } catch (Exception e) {
            e.getStackTrace();
        }
        // The dialog takes 316/360 of the screen width: a 1080 px wide screen gives 1080*316/360 =
        // 948 px.
        int dialogWidth = activity.getResources().getDisplayMetrics().widthPixels * 316 / 360;

        dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Each view increments exactly one of the two counters, chosen by whether apkUrl is set.
        if (!TextUtils.isEmpty(skinViewItem.apkUrl)) {
            EngineStaticsManager.themeApkDetailViewCount++;
        } else {
            EngineStaticsManager.themeDetailViewCount++;
        }
    }

    /**
     * Opens BillingActivity in a new task with fromsetting 0, started through
     * ActivityUtils.startActivitySafely.
     */
    private class RewardedOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent billingActivityIntent = new Intent(activity, BillingActivity.class);
            billingActivityIntent.putExtra("fromsetting", 0);
            billingActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ActivityUtils.startActivitySafely(activity, billingActivityIntent);
        }
    }

    /**
     * Logs the click and a download event, then opens apkUrl with ACTION_VIEW. When AdUtils allows
     * a market, the intent is pinned to the market component if one was found; otherwise a plain
     * VIEW intent is used.
     */
    private View.OnClickListener openUrlListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!alive) {
                return;
            }
            SkinViewItem skinViewItem = (SkinViewItem) v.getTag();
            String url = skinViewItem.apkUrl;

            sendDownloadLog("u" + skinViewItem.id);
            EngineStaticsManager.addSkinCount(skinViewItem.id, skinViewItem.source, EngineStaticsManager.SkinEvent.DOWNLOAD);

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            ComponentName marketComponent = SoftWareCheckUtils.findMarketComponent(activity, intent);
            if (!AdUtils.canOpenInMarket(activity)) {
                //不走应用市场，用默认的处理程序打开
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (marketComponent != null) {
                    intent.setComponent(marketComponent);
                }
            }
            // The dialog is dismissed only after an activity was found and started; with no
            // handler a toast appears and the dialog stays open. The APK counter is incremented in
            // both cases.
            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(intent);
                dismissDialog();
            } else {
                Toast.makeText(activity, getString(R.string.theme_no_brower_notice), Toast.LENGTH_SHORT).show();
            }

            EngineStaticsManager.themeApkDownCount++;
        }
    };

    /**
     * In an apply mode this dismisses the dialog and applies the stored theme. Otherwise it starts
     * a tagged download whose progress drives downloadWidgets, and the success path applies the
     * theme once the preview copy finishes.
     */
    private View.OnClickListener downloadListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!alive) {
                return;
            }
            SkinViewItem skinItem = (SkinViewItem) v.getTag();
            final DlArguments args = ThemeUtils.buildDownloadArguments(skinItem);
            if (skinItem.id.length() > 18) {
                EngineStaticsManager.customThemeShareDown++;
            }
            // Dismisses before applying, and skips the apply if the manager has been destroyed in
            // the meantime.
            if (mode == 1 || mode == 2) {
                dialog.dismiss();
                if (getActivity() != null) {
                    IApplyTheme applyTheme = ((IApplyTheme) getActivity());
                    if (mode == 1) {
                        applyTheme.applyTheme(args.getString("STR_LOCAL_ID"), "themepkg");
                    } else {
                        applyTheme.applyTheme(args.getString("STR_LOCAL_ID"), "local");
                    }
                }
                return;
            }
            sendDownloadLog("u" + skinItem.id);
            EngineStaticsManager.addSkinCount(skinItem.id, skinItem.source, EngineStaticsManager.SkinEvent.DOWNLOAD);

            // A new progress drawable is made for each download and set as the progress icon's
            // background.
            final com.soldelio.ui.themedetail.views.DownloadDrawable drawable = downloadWidgets.createDrawable();
            downloadWidgets.setDrawable(drawable);
            CompatibilityUtils.setBackground(progressView, drawable);

            // Leftover part files in the theme directory are cleared before the new download
            // starts.
            final File themeDir = new File(ThemeUtils.getThemeDir(ThemeUtils.getContext()) + File.separator);
            ThemeUtils.clearPartFiles(themeDir);
            Activity act;

            act = getActivity();
            if (act == null) {
                return;
            }

            final String fileName = args.getString("STR_FILENAME");

            // The download lands in this ".part" file, which the success handler renames to its
            // final name.
            final File partFile = new File(themeDir, fileName + ".part");
            final String downUrl = args.getString("DOWNLOAD_URL");

            // Runs on success: it renames the part file to the filename plus the skin suffix and,
            // while the manager is alive, copies the preview from Glide's cache as the filename
            // plus the image suffix.
            ThemeDownloader downloader = new ThemeDownloader(act, new Response.Listener() {
                @Override
                public final void onResponse(Object o) {
                    final DownloadSkinDialogMgr mgr = DownloadSkinDialogMgr.this;
                    final File file = partFile;
                    final File dir = themeDir;
                    final DlArguments arguments = args;
                    {
                        String newFileName = arguments.getString("STR_FILENAME");
                        String newFileSsf = arguments.getString("STR_SSF_SUFFIX");
                        String newFileImg = arguments.getString("STR_IMG_SUFFIX");
                        file.renameTo(new File(dir, newFileName + newFileSsf));

                        // Skipped after destroy(), since the copy needs the activity and the apply
                        // step needs the hosting activity.
                        if(mgr.alive) {
                            final LiveData copyResult = GlideCacheHelper.copyFromCache(mgr.activity,
                                    arguments.getString("STR_PREVIEW_URL"), dir.getAbsolutePath(), newFileName + newFileImg);
                            final Observer copyObserver = new Observer() {
                                        @Override
                                        public void onChanged(@Nullable Object o) {
                                            // A forever observer must unregister itself; one tied
                                            // to lifecycleOwner is removed by the lifecycle
                                            // instead.
                                            if (mgr.lifecycleOwner == null) {
                                                copyResult.removeObserver(this);
                                            }
                                            // Dismisses and applies with source "server" only
                                            // after the copy result arrives, so the preview image
                                            // is in place when the theme is applied.
                                            EngineStaticsManager.themeEnabledCount++;

                                            if (mgr.dialog != null) {
                                                mgr.dialog.dismiss();
                                            }
                                            if (mgr.getActivity() != null) {
                                                IApplyTheme applyTheme = ((IApplyTheme) mgr.getActivity());
                                                applyTheme.applyTheme(arguments.getString("STR_LOCAL_ID"), "server");
                                            }
                                        }
                                    };
                            if (mgr.lifecycleOwner != null) {
                                copyResult.observe(mgr.lifecycleOwner, copyObserver);
                            } else {
                                copyResult.observeForever(copyObserver);
                            }
                        }

                        // Re-enables sharing, which was disabled while the download ran.
                        shareButton.setClickable(true);

                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public final void onErrorResponse(VolleyError vu) {
                    // The toast needs a live activity, but the status update and re-enabling share
                    // run even after destroy().
                    if (alive) {
                        Toast.makeText(getActivity(), getString(R.string.download_fail_toast), Toast.LENGTH_SHORT).show();
                    }
                    downloadStatus.state = 2;
                    downloadWidgets.updateStatus(downloadStatus);

                    shareButton.setClickable(true);
                }
            }, new Response.LoadingListener() {
                @Override
                public final void onProgress(final long max, final long progress) {
                    // Maps bytes to a 0–1 fraction: 512 of 2048 gives 512*100/100/2048 = 0.25.
                    downloadWidgets.setProgress((float) ((progress * 100. / 100.) / max));
                }
            });

            // 取消下载时使用同一个Tag
            downloader.download(downUrl, themeDir, fileName, "DOWNLOADSKINDIALOGMGR_DOWNLOAD_THEME");
            // Resets progress, swaps the button for the progress icon and blocks sharing until
            // success or error re-enables it.
            downloadWidgets.setProgress(0);
            downloadButton.setVisibility(View.INVISIBLE);
            progressView.setVisibility(View.VISIBLE);
            EngineStaticsManager.themeDownCount++;
            shareButton.setClickable(false);

        }

    };

    private View.OnClickListener noopListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // noop
        }
    };

    /**
     * Restores the idle button state and cancels every request with the download tag; the
     * downloader's listeners then do not report success.
     */
    private View.OnClickListener cancelDownloadListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            downloadButton.setVisibility(View.VISIBLE);
            progressView.setVisibility(View.INVISIBLE);
            watchAdsView.setVisibility(View.GONE);
            shareButton.setClickable(true);
            SkinVolleyQueue.getPrimaryQueue(getActivity()).cancelAll("DOWNLOADSKINDIALOGMGR_DOWNLOAD_THEME");
        }
    };

    /**
     * Null-safe view of the showing flag.
     */
    public final boolean isShowing() {
        if(showing != null) {
            return showing;
        }
        return false;
    }

    /**
     * Clears showing, drops the skin observer and releases any WpWidgets when the dialog goes
     * away; it does nothing once the manager has been collected.
     */
    static class SkinDialogOnDismissListener implements DialogInterface.OnDismissListener {
        WeakReference<DownloadSkinDialogMgr> managerRef;
        SkinDialogOnDismissListener(DownloadSkinDialogMgr manager) {
            this.managerRef = new WeakReference<>(manager);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            DownloadSkinDialogMgr manager = managerRef.get();
            if(manager != null) {
                manager.showing = false;
                manager.removeSkinObserver();
                if (manager.wpWidgets != null) {
                    manager.wpWidgets.release();
                    manager.wpWidgets = null;
                }
            }
        }
    }

    /**
     * After the base release it drops all three listeners, so a released request keeps no
     * references to the callers' objects.
     */
    static class DownloadRequestEx extends DownloadRequest {
        @Override
        public final void release(String tag) {
            super.release(tag);

            this.loadingListener = null;
            this.listener = null;
            this.errorListener = null;
        }

        protected DownloadRequestEx() {
            super(null, null, null, null, null);
        }
    }

    /**
     * Request used by sendDownloadLog; its listeners only record timing and debug output.
     */
    static class LogStringRequest extends StringRequest {
        public LogStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(1, url, listener, errorListener);
        }
        /**
         * Records the elapsed time since startTime under statKey, and only when it is positive, so
         * clock changes that give zero or less are ignored.
         */
        static class LogListener implements Response.Listener {

            String statKey;
            long startTime;

            public LogListener(String statKey, long startTime) {
                this.statKey = statKey;
                this.startTime = startTime;
            }

            @Override
            public final void onResponse(Object o) {
                String response = (String) o;
                long elapse = System.currentTimeMillis() - startTime;
                if (elapse > 0) {
                    EngineStaticsManager.addUriTimes(statKey, elapse);
                }
                if (SLog.isDebug()) {
                    SLog.debug(TAG, "sendDownloadLog " + "response = " + response);
                }

            }
        }

        /**
         * Only logs, and only in debug builds; a failed log request has no other effect.
         */
        static class LogError implements Response.ErrorListener {

            @Override
            public final void onErrorResponse(VolleyError error) {
                if (SLog.isDebug()) {
                    SLog.debug(TAG, "sendDownloadLog " + "error = " + error.toString());
                }
            }
        }
    }

    /**
     * Draws its own progress with a DownloadDrawable using the text size and typeface passed in,
     * and drives a loading container and two animators on state changes.
     */
    static class WpWidgets extends WpDldSetWidgets {
        private View progressView;
        private TextView tipView;
        private DownloadDrawable drawable;
        private WpLoadingContainer loadingContainer;
        private View tipLoadingContainer;
        private final int textSize;
        private final Typeface typeface;
        private Animator fadeAnimator;
        private Animator showAnimator;

        public WpWidgets( Context context, WPInfo wallpaperInfo, int textSize, Typeface typeface) {
            super(context, wallpaperInfo);
            this.textSize = textSize;
            this.typeface = typeface;
        }

        /**
         * Finds this widget's views inside the wrapper and prepares the animators; onStateChanged,
         * setButtonText and onStateTransition expect this to have run first.
         */
        @Override
        public final void attachWrapperView(ViewGroup wrapper) {
            progressView = wrapper.findViewById(R.id.iv_dld_progress);
            tipView = wrapper.findViewById(R.id.tv_tip);
            drawable = new DownloadDrawable(
                    wrapper.getContext(),
                    textSize, "",
                    typeface);
            loadingContainer = wrapper.findViewById(R.id.wp_loading_container);

            // Set background to empty
            loadingContainer.setBackground(null);

            tipLoadingContainer = wrapper.findViewById(R.id.wp_tip_loading_container);
            CompatibilityUtils.setBackground(progressView, drawable);

            // Fade animator for progress view
            fadeAnimator = AnimatorInflater.loadAnimator(this.context, R.animator.wp_state_dialog_setting_start_fade_animator);

            // Show animator for tip loading view
            showAnimator = AnimatorInflater.loadAnimator(this.context, R.animator.wp_state_dialog_setting_start_show_animator);

            fadeAnimator.setTarget(progressView);
            showAnimator.setTarget(tipLoadingContainer);
        }

        @Override
        public final void onStateChanged(final int percentage) {
            if (drawable != null) {
                float pp = percentage / 100f;
                if (pp != drawable.progress) {
                    drawable.progress = pp;
                    drawable.invalidateSelf();
                }
            }
        }

        @Override
        public final void setButtonText(CharSequence charSequence) {
            if (drawable != null) {
                drawable.text = charSequence.toString();
                drawable.invalidateSelf();
            }

            if(tipView != null) {
                tipView.setText(charSequence);
            }
        }

        @Override
        public final void onStateTransition(int from, int to) {
            super.onStateTransition(from, to);
            loadingContainer.setState(from, to);

            switch (to) {
                case 4:
                    tipLoadingContainer.setVisibility(View.VISIBLE);
                    showAnimator.start();
                    fadeAnimator.start();
                    return;
                case 5:
                    progressView.setVisibility(View.GONE);
                    return;
                case 6:
                    progressView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Draws a rounded outline, a gradient fill up to progress and a centred label. The label is
     * white over the filled part and coloured over the rest, split exactly at the fill edge.
     */
    private static class DownloadDrawable extends Drawable {

        private final Context context;
        private Paint fillPaint;
        private Paint strokePaint;
        private Paint whiteTextPaint;
        private Paint colorTextPaint;

        private Paint.FontMetrics fontMetrics;
        private RectF rect;
        private int radius;
        private int strokeWidth;

        String text;
        private int color = Color.parseColor("#2F9CFF");
        private Rect lastBounds = new Rect();
        private boolean rtl;

        public DownloadDrawable(Context context, int textSize, String text, Typeface typeface) {
            this.rect = new RectF();
            this.rtl = false;
            this.context = context;
            this.fillPaint = new Paint();
            this.fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

            this.strokePaint = new Paint();
            strokePaint.setAntiAlias(true);
            // Converts dp to pixels with rounding: at density 3.0 the radius is (int)(9.5) = 9 px
            // and the stroke is 6 px.
            this.radius = (int) (3 * context.getResources().getDisplayMetrics().density + 0.5f);
            this.strokeWidth = (int) (2 * context.getResources().getDisplayMetrics().density + 0.5f);

            // 白色部分
            this.whiteTextPaint = new Paint();
            this.whiteTextPaint.setTextAlign(Paint.Align.CENTER);
            this.whiteTextPaint.setTextSize(textSize);
            this.whiteTextPaint.setColor(Color.WHITE);
            this.whiteTextPaint.setTypeface(typeface);
            this.whiteTextPaint.setAntiAlias(true);

            // 色彩部分
            this.colorTextPaint = new Paint();
            this.colorTextPaint.setTextAlign(Paint.Align.CENTER);
            this.colorTextPaint.setTextSize(textSize);
            this.colorTextPaint.setColor(color);
            this.colorTextPaint.setTypeface(typeface);
            this.colorTextPaint.setAntiAlias(true);

            // Both text paints share the same size and typeface, so one set of metrics serves both
            // when centring the text vertically.
            this.fontMetrics = this.whiteTextPaint.getFontMetrics();
            this.rtl = LayoutUtils.isRtl();

            this.text = text;
        }

        /**
         * Fraction from 0 to 1, written by WpWidgets.onStateChanged.
         */
        private float progress;

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            strokePaint.setStrokeWidth(strokeWidth);
            strokePaint.setStyle(Paint.Style.STROKE);
            rect.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
            // Insets by half the stroke so the outline stays inside the bounds; a 6 px stroke
            // insets by 3.
            rect.inset(strokeWidth / 2, strokeWidth / 2);
            canvas.drawRoundRect(rect, radius, radius, strokePaint);
            strokePaint.setStyle(Paint.Style.FILL);
            rect.set(bounds.left, bounds.top, bounds.right, bounds.bottom);
            int layer;
            int ds;
            // Below about one millionth nothing is filled, so no empty layer is saved.
            if (progress >= 1e-6f) {
                if (rtl) {
                    // In RTL the fill grows from the right edge; the canvas is rotated 180 degrees
                    // while drawing so the gradient runs the other way as well.
                    layer = canvas.saveLayer(bounds.width() - bounds.right * progress, 0, bounds.width(), bounds.bottom, fillPaint, Canvas.ALL_SAVE_FLAG);
                    ds = canvas.getSaveCount();

                    canvas.rotate(180, bounds.centerX(), bounds.centerY());
                    canvas.drawRoundRect(rect, strokeWidth, strokeWidth, fillPaint);
                    canvas.rotate(-180, bounds.centerX(), bounds.centerY());
                    canvas.restoreToCount(ds);

                    canvas.restoreToCount(layer);
                } else {
                    // The layer clips the fill to the left part: with right = 400 and progress
                    // 0.25 only x 0–100 is painted.
                    layer = canvas.saveLayer(0, 0, bounds.right * progress, bounds.bottom, fillPaint, Canvas.ALL_SAVE_FLAG);
                    canvas.drawRoundRect(rect, strokeWidth, strokeWidth, fillPaint);
                    canvas.restoreToCount(layer);
                }
            }

            String text = this.text;

            // RTL layout
            if (rtl) {
                // Layer1
                layer = canvas.saveLayer(0, 0, bounds.right * (1 - progress), bounds.bottom,
                        strokePaint, Canvas.ALL_SAVE_FLAG);
                canvas.drawText(text, 0, text.length(), bounds.centerX(), bounds.centerY() - (fontMetrics.bottom + fontMetrics.top) / 2, colorTextPaint);
                canvas.restoreToCount(layer);

                if (bounds.right * (1 - progress) < bounds.right) {
                    // Layer2
                    layer = canvas.saveLayer(bounds.right * (1 - progress), 0,
                            bounds.right, bounds.bottom, strokePaint, Canvas.ALL_SAVE_FLAG);

                    canvas.drawText(text, 0, text.length(), bounds.centerX(), bounds.centerY() - (fontMetrics.bottom + fontMetrics.top) / 2, whiteTextPaint);
                    canvas.restoreToCount(layer);
                }
            }
            // LTR layout
            else {
                // With right = 400 and progress 0.25, white text is drawn in x 0–100 and coloured
                // text in x 100–400; the second layer is skipped at full progress.
                layer = canvas.saveLayer(0, 0, bounds.right * progress, bounds.bottom, strokePaint, Canvas.ALL_SAVE_FLAG);
                canvas.drawText(text, 0, text.length(), bounds.centerX(), bounds.centerY() - (fontMetrics.bottom + fontMetrics.top) / 2, whiteTextPaint);
                canvas.restoreToCount(layer);

                if (bounds.right * progress < bounds.right) {
                    layer = canvas.saveLayer(bounds.right * progress, 0,
                            bounds.right, bounds.bottom, strokePaint, Canvas.ALL_SAVE_FLAG);

                    canvas.drawText(text, 0, text.length(), bounds.centerX(), bounds.centerY() - (fontMetrics.bottom + fontMetrics.top) / 2, colorTextPaint);
                    canvas.restoreToCount(layer);
                }
            }


        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            if (!lastBounds.equals(bounds)) {
                lastBounds.left = bounds.left;
                lastBounds.top = bounds.top;
                lastBounds.right = bounds.right;
                lastBounds.bottom = bounds.bottom;

                Shader shader = new LinearGradient(0, 0,
                        bounds.width(), 0,
                    Color.parseColor("#876BFF"), Color.parseColor("#4683FF"), Shader.TileMode.MIRROR);
                fillPaint.setShader(shader);

                shader = new LinearGradient(0, 0, bounds.width(), 0,
                        Color.parseColor("#876BFF"), Color.parseColor("#4683FF"), Shader.TileMode.MIRROR);
                strokePaint.setShader(shader);
            }
        }

        @Override
        public void setAlpha(int alpha) {

        }

        @Override
        public void setColorFilter(ColorFilter filter) {

        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

    /**
     * Uppercases with the default locale, and calls getActivity() without a null check, so it only
     * runs while the manager is alive.
     */
    private CharSequence getUpperCaseText(@StringRes int textId) {
        return getActivity().getResources().getText(textId).toString().toUpperCase();
    }

    /**
     * Clears only the LiveData reference, which makes repeated calls harmless.
     */
    final void removeSkinObserver() {
        if(skinLiveData != null) {
            skinLiveData.removeObserver(skinObserver);
            skinLiveData = null;
        }
    }

    /**
     * 发送下载的数据
     */
    private void sendDownloadLog(String uid) {

        // Builds the log URL as server URL + path + "?uid=<uid>&theme" + "&" + the common params;
        // uid "u123" gives "?uid=u123&theme", and spaces are removed from that part only.
        BasicInfo basicInfo = new BasicInfo(activity);
        String path = activity.getResources().getString(
                R.string.skin_local_collect_url);
        String strParams = String.format("?uid=%1s&theme", uid).replace(" ",
                "");
        String url = GlobalConfiguration.getServerUrl() + path + strParams + "&"
                + basicInfo.buildCommonParams();
        if (SLog.isDebug())
            SLog.debug(TAG, "sendDownloadLog " + "url = " + url);

        // The start time goes to LogListener, which records the round-trip time under the path
        // key.
        Long time = System.currentTimeMillis();

        com.soldelio.http.toolbox.StringRequest homePageRequest = new LogStringRequest(
                url, new LogStringRequest.LogListener(path, time), new LogStringRequest.LogError());

        // Goes to the cached queue without the download tag, so cancelling downloads leaves log
        // requests running.
        Volley.getCachedQueue(activity).add(
                homePageRequest);
    }

}
