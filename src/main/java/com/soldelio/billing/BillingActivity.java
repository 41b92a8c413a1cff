/*
 * Runs the premium purchase screen: a promo banner, three subscription items filled from billing
 * inventory, and a link that plays a rewarded ad. onCreate starts billing setup, which on success
 * observes BillingConfigStorage.inventoryReady; inventoryObserver then binds prices, picks a
 * default item and locks the items if a subscription is still active. Confirm launches the buy
 * intent for the focused item's sku, and the result comes back through onActivityResult and
 * IabHelper to purchaseListener. The loading view is shared by billing and ad loading and hides
 * only when both iabLoading and adLoading are false. onDestroy sets iabHelper to null, which makes
 * later billing callbacks return early.
 */
package com.soldelio.billing;

import android.app.PendingIntent;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.ads.AdsMainEntry;
import com.soldelio.ads.controller.RewardAdsController;
import com.soldelio.ads.material.AdsContants;
import com.soldelio.ads.stub.AdStub;
import com.soldelio.ads.stub.reward.RewardAdStub;
import com.soldelio.billing.UI.AdsResultDialogMgr;
import com.soldelio.billing.UI.FullScreenDialog;
import com.soldelio.billing.UI.GlideImageLoader;
import com.soldelio.billing.UI.SkuItemView;
import com.soldelio.billing.UI.TransRewardActionListener;
import com.soldelio.billing.banner.Banner;
import com.soldelio.billing.banner.Transformer;
import com.soldelio.billing.util.IabHelper;
import com.soldelio.billing.util.IabResult;
import com.soldelio.billing.util.Purchase;
import com.soldelio.billing.util.SkuDetails;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.R;
import com.soldelio.ui.BaseActivity;
import com.soldelio.ui.newsetting.NewSettingActivity;
import com.soldelio.utilities.DateTimeFormatUtils;

import java.util.Set;

public class BillingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static so another screen can ask for a fresh rewarded ad the next time this activity
     * resumes; onResume consumes it and resets it to false.
     */
    public static Boolean reloadOnResume;

    static {
        reloadOnResume = Boolean.FALSE;
    }

    private Banner banner;
    private SkuItemView monthSkuItem;
    private SkuItemView quarterSkuItem;
    private SkuItemView yearSkuItem;
    private ImageView backImage;
    private ImageView premiumUserImage;
    private TextView subInfoText;
    private TextView viewAdsText;
    private ImageView badgeImage;
    private ImageView badgeBgImage;
    private ImageView badgeBottomImage;
    private Button confirmButton;
    private Button buySucceedButton;
    private View premiumUserContainer;
    private AdsResultDialogMgr adsResultDialogMgr;

    /**
     * Shared by billing setup and ad loading; every hide path first checks that neither adLoading
     * nor iabLoading is still set.
     */
    View loadingContainer;
    private View resultContainer;
    private View textContainer;
    /**
     * Set only by focusListener when an item gains focus; inventoryObserver focuses the quarter
     * item, so that item's sku is the default when confirm is pressed.
     */
    private String selectedSku;
    private boolean fromSettings = true;
    /**
     * Becomes true only when the inventory observer receives a non-empty sku details set; confirm
     * refuses to buy until then.
     */
    private boolean skuDetailsLoaded;

    /**
     * Becomes null in onDestroy; the setup, purchase and activity-result callbacks all check for
     * null and stop.
     */
    IabHelper iabHelper;

    RewardAdStub rewardAdStub;
    /**
     * Starts true and is cleared only while loadRewardAd waits for an ad. Back during loading and
     * onDestroy set it again, so a late ad is then neither shown nor observed.
     */
    volatile boolean adLoadCancelled = true;

    boolean iabLoading = false;
    boolean adLoading = false;

    Handler handler = new Handler();

    /**
     * Caps the billing wait so the loading view cannot stay up forever if inventory never arrives.
     */
    private CountDownTimer loadingTimer;

    /**
     * Constant names are compared case-insensitively with sku strings; premium maps to the month
     * item, and any sku that matches none of them falls to the month-length branch in
     * getExpiryTime.
     */
    private enum SkuType {
        premium, quarter, year
    }

    /**
     * Posted 500 ms after the top badge animation starts, so the bottom badge and text slide in
     * after it. fillAfter keeps the bottom badge at its final animated state.
     */
    Runnable showBadgeRunnable = new Runnable() {

        @Override
        public void run() {
            badgeBottomImage.setVisibility(View.VISIBLE);
            textContainer.setVisibility(View.VISIBLE);
            Animation badgeBottomSet = AnimationUtils.loadAnimation(BillingActivity.this, R.anim.premium_bottom_slide_show);
            AnimationSet textSet = (AnimationSet) AnimationUtils.loadAnimation(BillingActivity.this, R.anim.premium_text_show);
            badgeBottomSet.setFillAfter(true);
            badgeBottomImage.startAnimation(badgeBottomSet);
            textContainer.startAnimation(textSet);
        }
    };

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            SkuItemView view = (SkuItemView) v;
            // Highlight follows focus both ways, but the selection changes only on gaining focus,
            // so losing focus keeps the last chosen sku.
            view.setHighlighted(hasFocus);
            if (v instanceof SkuItemView == false || !hasFocus) {
                return;
            }
            selectedSku = view.getSku();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads once per request; the flag is cleared so later resumes do not replay the ad.
        if (reloadOnResume) {
            loadRewardAd();
            reloadOnResume = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);
        getWindow().setBackgroundDrawable(null);

        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra defaults to 1, so the back button returns to the settings screen
            // unless the caller passes another value.
            int fromSetting = intent.getIntExtra("fromsetting", 1);
            fromSettings = fromSetting == 1;
        }

        backImage = (ImageView) findViewById(R.id.ivBack);
        backImage.setOnClickListener(this);

        confirmButton = (Button) findViewById(R.id.btConfirm);
        confirmButton.setOnClickListener(this);

        premiumUserImage = (ImageView) findViewById(R.id.premiumUser);
        premiumUserContainer = findViewById(R.id.premiumUserContainer);
        loadingContainer = findViewById(R.id.loading_container);
        resultContainer = findViewById(R.id.premium_result_container);
        textContainer = findViewById(R.id.con_text_container);
        badgeImage = (ImageView) findViewById(R.id.ivBadge);
        badgeBgImage = (ImageView) findViewById(R.id.ivBadgeBg);
        badgeBottomImage = (ImageView) findViewById(R.id.ivBadgeBottom);
        buySucceedButton = (Button) findViewById(R.id.btBuySucceed);
        buySucceedButton.setOnClickListener(this);

        monthSkuItem = (SkuItemView) findViewById(R.id.sku_item1);
        quarterSkuItem = (SkuItemView) findViewById(R.id.sku_item2);
        yearSkuItem = (SkuItemView) findViewById(R.id.sku_item3);
        subInfoText = (TextView) findViewById(R.id.premiumUserSubInfo);
        viewAdsText = (TextView) findViewById(R.id.tvViewAds);



        // Builds the ad link text from two strings: the first in white, the second underlined,
        // bold and coloured, so only the second part looks like a link.
        SpannableStringBuilder ssb1 = new SpannableStringBuilder();
        String text = getString(R.string.premium_view_ads_normal);
        SpannableString spanString = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
        int start = 0;
        int end = text.length();
        int flag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
        spanString.setSpan(colorSpan, start, end, flag);
        ssb1.append(spanString);

        text = getString(R.string.premium_view_ads_click);
        spanString = new SpannableString(text);

        UnderlineSpan span1 = new UnderlineSpan();
        spanString.setSpan(span1, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        StyleSpan style = new StyleSpan(Typeface.BOLD);
        spanString.setSpan(style, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Covers the same range as the bold span just added.
        style = new StyleSpan(Typeface.BOLD_ITALIC);
        spanString.setSpan(style, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        colorSpan = new ForegroundColorSpan(Color.parseColor("#08D6FE"));
        spanString.setSpan(colorSpan, 0, text.length(), flag);
        ssb1.append(spanString);

        viewAdsText.setText(ssb1);
        viewAdsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRewardAd();
            }
        });

        // The dialog's onGainMore hook starts another ad load, so after a reward the user can
        // chain further ads from the dialog.
        if (adsResultDialogMgr == null) {
            adsResultDialogMgr = new AdsResultDialogMgr(BillingActivity.this);
            adsResultDialogMgr.dialog = new FullScreenDialog(adsResultDialogMgr.context);
            adsResultDialogMgr.dialog.rewardListener = new TransRewardActionListener() {
                @Override
                public final void onGainMore() {
                    BillingActivity.this.loadRewardAd();
                }
            };
        }

        AdsMainEntry.getInstance();
        // Without an ad strategy for this position the link is made invisible rather than gone, so
        // the layout keeps its space.
        if (!AdsMainEntry.hasStrategy(AdsContants.ADS_POSITION.VIEW_FOR_TRANS)) {
            viewAdsText.setVisibility(View.INVISIBLE);
        }

        banner = (Banner) findViewById(R.id.banner);
        banner.bannerStyle = 4;
        banner.imageLoader = new GlideImageLoader();
        BillingConfigStorage.getInstance();
        // count comes from the icon list size; titles and contents are assigned separately, and
        // the style-4 setup below reads them for the title views.
        banner.imageUrls = BillingConfigStorage.getPremiumBannerIcons();
        banner.count = banner.imageUrls.size();
        banner.setBannerAnimation(Transformer.defaultTransformer);
        BillingConfigStorage.getInstance();
        banner.titles = BillingConfigStorage.getPremiumBannerTitles();
        BillingConfigStorage.getInstance();
        banner.contents = BillingConfigStorage.getPremiumBannerContents();
        banner.autoPlay = true;
        banner.delayTime = 2500;
        banner.indicatorGravity = Gravity.CENTER;

        // Start the banner: indicator for the style, pager adapter, scrolling and auto play.
        int indicatorVisibility;
        // Indicators only make sense with two or more pages; with one image, or none, they are
        // hidden.
        if (banner.count > 1) {
            indicatorVisibility = View.VISIBLE;
        } else {
            indicatorVisibility = View.GONE;
        }
        // bannerStyle was set to 4 above, so only the indicatorLayout branch with title views runs
        // here.
        switch (banner.bannerStyle) {
            case 1:
                banner.indicatorLayout.setVisibility(indicatorVisibility);
                break;
            case 2:
                banner.numberIndicator.setVisibility(indicatorVisibility);
                break;
            case 3:
                banner.numberTitleIndicator.setVisibility(indicatorVisibility);
                banner.setupTitleViews();
                break;
            case 4:
                banner.indicatorLayout.setVisibility(indicatorVisibility);
                banner.setupTitleViews();
                break;
            case 5:
                banner.insideIndicatorLayout.setVisibility(indicatorVisibility);
                banner.setupTitleViews();
                break;
            default:
                break;
        }
        banner.setImageList(banner.imageUrls);
        // currentItem and the pager both start at index 1, so the field and the visible page
        // agree.
        banner.currentItem = 1;
        // The adapter and page listener are created only once, so the banner is never registered
        // twice as a listener.
        if (banner.pagerAdapter == null) {
            banner.pagerAdapter = banner.new BannerPagerAdapter();
            banner.viewPager.addOnPageChangeListener(banner);
        }
        banner.viewPager.setAdapter(banner.pagerAdapter);
        banner.viewPager.setFocusable(true);
        banner.viewPager.setCurrentItem(1);
        if (banner.indicatorGravity != -1) {
            banner.indicatorLayout.setGravity(banner.indicatorGravity);
        }
        // Swiping is allowed only when the banner permits it and there is more than one page.
        if (banner.scrollable && banner.count > 1) {
            banner.viewPager.setScrollable(true);
        } else {
            banner.viewPager.setScrollable(false);
        }
        if (banner.autoPlay) {
            banner.startAutoPlay();
        }

        // A single 6000 ms interval means onTick never does work and onFinish fires once after six
        // seconds. It ends only the billing wait; an ad still loading keeps the view up.
        loadingTimer = new CountDownTimer(6000, 6000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (SLog.isEnabled()) {
                    SLog.debug("BILLING>BillingActivity", "loading count down finished.");
                }
                iabLoading = false;
                if (!adLoading && !iabLoading)
                    loadingContainer.setVisibility(View.GONE);
            }
        };
        if (loadingTimer != null)
            loadingTimer.start();

        // loadingContainer is shown and iabLoading is set before startSetup, so a failing setup
        // callback can clear them.
        if (iabHelper == null) {
            iabHelper = new IabHelper();
        }
        loadingContainer.setVisibility(View.VISIBLE);
        iabLoading = true;
        if (SLog.isEnabled()) {
            iabHelper.enableDebugLogging();
        }
        iabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public final void onSetupFinished(IabResult result) {
                // A null helper means onDestroy already ran; the flag is cleared and nothing else
                // is touched.
                if (iabHelper == null) {
                    iabLoading = false;
                    return;
                }
                if (!result.isSuccess()) {
                    // On failed setup billing is marked off for the shared storage and the
                    // inventory observer is dropped, so no late inventory update rebinds this
                    // screen.
                    BillingConfigStorage.billingEnabled = false;
                    BillingConfigStorage.getInstance().inventoryReady.removeObservers(BillingActivity.this);
                    iabLoading = false;
                    cancelTimer();
                    if (!adLoading && !iabLoading)
                        loadingContainer.setVisibility(View.GONE);
                    return;
                }
                if (SLog.isEnabled()) {
                    SLog.debug("BILLING>BillingActivity", "Setup successful. Querying inventory.");
                }
                try {
                    // The observer is bound to this activity's lifecycle before the query starts,
                    // so the result cannot arrive before anyone listens. Any throwable here is
                    // swallowed, and the loading view then waits for the timer.
                    BillingConfigStorage.getInstance().inventoryReady.observe(BillingActivity.this, inventoryObserver);
                    iabHelper.queryInventoryAsync(new GotInventoryListener(), BillingConfigStorage.getInstance().skuList);
                } catch (Throwable ignored) {
                }
            }
        });
    }

    final void loadRewardAd() {
        if (SLog.isEnabled()) {
            SLog.debug("BILLING>BillingActivity", "start load inters ads.");
        }
        AdsMainEntry.getInstance();
        // A null result means no ad request was made; the loading view and flags then stay as they
        // were.
        LiveData<AdStub> adLiveData = AdsMainEntry.requestAds(getApplicationContext(), this, AdsContants.ADS_TYPE.REWARD, AdsContants.ADS_POSITION.VIEW_FOR_TRANS, this);
        if (adLiveData != null) {
            loadingContainer.setVisibility(View.VISIBLE);
            adLoading = true;
            adLoadCancelled = false;
            adLiveData.observe(BillingActivity.this, new Observer() {
                @Override
                public void onChanged(@Nullable Object o) {
                    AdStub adStub = (AdStub) o;
                    // Only a RewardAdStub is handled, and only while the load has not been
                    // cancelled by back or onDestroy.
                    if (adStub instanceof RewardAdStub) {
                        rewardAdStub = (RewardAdStub) adStub;
                        if (!adLoadCancelled) {
                            // An ad that already failed to load clears adLoading at once and never
                            // reaches show() or the status observer.
                            if (rewardAdStub.getStatus().getValue() == RewardAdStub.RewardStatus.LOAD_FAILED) {
                                Toast.makeText(BillingActivity.this, R.string.stick_detail_fail, Toast.LENGTH_SHORT).show();
                                adLoading = false;
                                if (!adLoading && !iabLoading)
                                    loadingContainer.setVisibility(View.GONE);
                                return;
                            }
                            // The loading view is hidden 500 ms later, not at once, while the
                            // controller shows the ad; onDestroy clears this via
                            // removeCallbacksAndMessages.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (BillingActivity.this.loadingContainer != null) {
                                        adLoading = false;
                                        if (!adLoading && !iabLoading)
                                            loadingContainer.setVisibility(View.GONE);
                                    }
                                }
                            }, 500);
                            RewardAdsController controller = rewardAdStub.getController();
                            if (controller != null)
                                controller.show();
                            // observeForever is not tied to the lifecycle, so onDestroy removes
                            // this observer by hand.
                            rewardAdStub.getStatus().observeForever(rewardStatusObserver);
                        }
                    }
                }
            });
        }
    }

    /**
     * Reacts to the shown ad's status: a load failure gives a toast, and a completed video grants
     * the reward and opens the result dialog. Other statuses are only logged.
     */
    Observer<RewardAdStub.RewardStatus> rewardStatusObserver = new Observer<RewardAdStub.RewardStatus>() {
        @Override
        public void onChanged(@Nullable RewardAdStub.RewardStatus status) {
            if (status != null) {
                if (SLog.isEnabled()) {
                    SLog.verbose("BILLING>BillingActivity", "reward Ad returned status: " + status.name());
                }
                switch (status) {
                    case LOAD_FAILED:
                        if (SLog.isEnabled()) {
                            SLog.debug("BILLING>BillingActivity", "load ads failed");
                        }
                        Toast.makeText(BillingActivity.this, getString(R.string.premium_request_failed_toast), Toast.LENGTH_SHORT).show();
                        break;

                    case VideoAdRewarded:
                        if (SLog.isEnabled()) {
                            SLog.debug("BILLING>BillingActivity", "ads rewarded");
                        }
                        BillingConfigStorage billingConfigStorage = BillingConfigStorage.getInstance();
                        // A value of -1 means the count has not been set up yet, so it is
                        // initialised before the reward is added. For example, 3 left plus a
                        // reward of 5 gives 8.
                        if (BillingConfigStorage.leftTransCount.get() == -1)
                            BillingConfigStorage.initLeftTransCount();
                        BillingConfigStorage.leftTransCount.addAndGet(billingConfigStorage.loadTransCount());
                        // Raises a shared flag so other code can tell that the count changed after
                        // a reward.
                        BillingConfigStorage.rewardRefreshPending = true;
                        if (SLog.isEnabled()) {
                            SLog.verbose("BILLING>BillingConfigStorage", "after reward tran's count: " + BillingConfigStorage.leftTransCount.get());
                        }
                        if (adsResultDialogMgr.dialog != null) {
                            adsResultDialogMgr.dialog.show();
                        }
                        break;
                }
            }
        }
    };


    /**
     * Returns purchaseTime moved forward by DateTimeFormatUtils.addToDate: year uses arguments 1
     * and 1, quarter uses 2 and 3, and any other sku, including premium, uses 2 and 1. A null
     * paymentType throws on equalsIgnoreCase.
     */
    private static long getExpiryTime(long purchaseTime, String paymentType) {
        long endTime;
        if (paymentType.equalsIgnoreCase(SkuType.year.name())) {
            endTime = DateTimeFormatUtils.addToDate(purchaseTime, 1, 1);
        } else if (paymentType.equalsIgnoreCase(SkuType.quarter.name())) {
            endTime = DateTimeFormatUtils.addToDate(purchaseTime, 2, 3);
        } else {
            endTime = DateTimeFormatUtils.addToDate(purchaseTime, 2, 1);
        }
        return endTime;
    }

    /**
     * True only when the storage marks the user premium and the current time is still before the
     * expiry worked out from the purchase's time and sku. A null purchase, or any exception such
     * as a null sku, gives false.
     */
    private static boolean isSubscriptionActive(Purchase purchase) {
        try {
            if (purchase != null) {
                BillingConfigStorage billingConfigStorage = BillingConfigStorage.getInstance();
                if (billingConfigStorage.isPremium
                        && System.currentTimeMillis() < getExpiryTime(purchase.purchaseTime, purchase.sku)) {
                    return true;
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back while loading cancels the ad wait and hides the view, and consumes the key so the
        // screen stays open. iabLoading is left as it is, and the timer or inventory later clears
        // it.
        if (keyCode == KeyEvent.KEYCODE_BACK && loadingContainer.getVisibility() == View.VISIBLE) {
            adLoadCancelled = true;
            adLoading = false;
            loadingContainer.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The remaining count is saved first, so a reward earned on this screen is kept even if
        // the cleanup below fails.
        BillingConfigStorage.getInstance().saveLeftTransCount();

        if (iabHelper != null) {
            try {
                iabHelper.dispose();
            } catch (Exception e) {
            }
        }

        // Nulling the helper after dispose is what makes pending setup, purchase and
        // activity-result callbacks return early.
        iabHelper = null;

        // Setting the cancel flag and clearing the handler stop a late ad from being shown and a
        // delayed hide from touching the view.
        adLoadCancelled = true;
        handler.removeCallbacksAndMessages(null);

        if (rewardAdStub != null) {
            if (rewardAdStub.getStatus() != null)
                rewardAdStub.getStatus().removeObserver(rewardStatusObserver);
        }

        cancelTimer();
        super.onDestroy();
    }

    /**
     * Safe to call repeatedly; inventory, setup failure and onDestroy all call it.
     */
    final void cancelTimer() {
        if (loadingTimer != null)
            loadingTimer.cancel();
    }

    /**
     * Switches the screen to its subscribed state: premium image, end date from getExpiryTime,
     * banner gone and ad link hidden.
     */
    private void showPurchasedState(Purchase purchase) {
        premiumUserImage.setImageResource(R.drawable.premium_user);
        long expiryTime = getExpiryTime(purchase.purchaseTime, purchase.sku);
        subInfoText.setText(String.format(getResources().getString(R.string.premium_end_time), DateTimeFormatUtils.formatDate(expiryTime)));
        premiumUserContainer.setVisibility(View.VISIBLE);
        banner.setVisibility(View.GONE);
        viewAdsText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (SLog.isEnabled()) {
            SLog.debug("BILLING>BillingActivity", "Item clicked ");
        }
        switch (v.getId()) {
            case R.id.ivBack:
                // Coming from settings reopens that screen in a new task before finishing;
                // otherwise finish alone returns to the previous screen.
                if (fromSettings) {
                    Intent timIntent1 = new Intent(this, NewSettingActivity.class);
                    timIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.startActivity(timIntent1);
                }
                finish();
                break;
            case R.id.btConfirm:
                if (SLog.isEnabled()) {
                    SLog.debug("BILLING>BillingActivity", "click confirm button");
                }
                BillingConfigStorage storage = BillingConfigStorage.getInstance();
                // A premium user gets a toast instead of a second purchase.
                if (storage.isPremium) {
                    Toast.makeText(this, getResources().getString(R.string.premium_purchased), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Counted after the premium check but before the sku check, so a tap with prices
                // not loaded still counts.
                EngineStaticsManager.pendingCountB309 += 1L;
                if (!skuDetailsLoaded) {
                    Toast.makeText(this, getResources().getString(R.string.premium_request_failed_toast), Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    IabHelper helper = iabHelper;
                    String sku = selectedSku;
                    IabHelper.OnIabPurchaseFinishedListener listener = purchaseListener;
                    // These checks may throw; the outer catch then logs, and the purchase-failed
                    // toast below is shown.
                    helper.checkNotDisposed();
                    helper.checkSetupDone("launchPurchaseFlow");
                    helper.flagStartAsync("launchPurchaseFlow");
                    // Every error path calls flagEndAsync before reporting through
                    // purchaseListener, so the helper can start another async operation.
                    if (("subs".equals("subs")) && (!helper.subscriptionsSupported)) {
                        IabResult result = new IabResult(-1009, "Subscriptions are not available.");
                        helper.flagEndAsync();
                        if (listener != null) {
                            listener.onIabPurchaseFinished(result, null);
                        }
                        return;
                    }
                    try {
                        helper.logDebug("Constructing buy intent for " + sku + ", item type: " + "subs");
                        // Asks the billing service, API version 3, for a subscription buy intent
                        // for the selected sku. The last argument is the developer payload that
                        // isPurchaseVerified later checks.
                        Bundle buyIntentBundle = helper.service.getBuyIntent(3, helper.context.getPackageName(), sku, "subs", "");
                        int response = helper.getResponseCodeFromBundle(buyIntentBundle);
                        if (response != 0) {
                            helper.logError("Unable to buy item, Error response: " + IabHelper.getResponseDesc(response));
                            helper.flagEndAsync();
                            IabResult iabResult = new IabResult(response, "Unable to buy item");
                            if (listener != null) {
                                listener.onIabPurchaseFinished(iabResult, null);
                            }
                            return;
                        }
                        PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
                        helper.logDebug("Launching buy intent for " + sku + ". Request code: 10001");
                        // requestCode, listener and item type are stored on the helper so
                        // handleActivityResult can match request code 10001 and report through
                        // purchaseListener.
                        helper.requestCode = 10001;
                        helper.purchaseListener = listener;
                        helper.purchasingItemType = "subs";
                        startIntentSenderForResult(pendingIntent.getIntentSender(), 10001, new Intent(), 0, 0, 0);
                        // A launched buy intent returns here; the outcome arrives later in
                        // onActivityResult.
                        return;
                    } catch (IntentSender.SendIntentException e) {
                        helper.logError("SendIntentException while launching purchase flow for sku ".concat(String.valueOf(sku)));
                        ThrowableExtension.printStackTrace(e);
                        helper.flagEndAsync();
                        IabResult result = new IabResult(-1004, "Failed to send intent.");
                        if (listener != null) {
                            listener.onIabPurchaseFinished(result, null);
                        }
                        return;
                    } catch (RemoteException e) {
                        helper.logError("RemoteException while launching purchase flow for sku ".concat(String.valueOf(sku)));
                        ThrowableExtension.printStackTrace(e);
                        helper.flagEndAsync();
                        IabResult result = new IabResult(-1001, "Remote exception while starting purchase flow");
                        if (listener != null) {
                            listener.onIabPurchaseFinished(result, null);
                        }
                        return;
                    }
                } catch (Throwable th) {
                    ThrowableExtension.printStackTrace(th);
                }

                // Reached only when a throwable escaped the purchase launch above.
                Toast.makeText(this, getResources().getString(R.string.premium_purchase_failed), Toast.LENGTH_SHORT).show();
                break;
            case R.id.btBuySucceed:
                resultContainer.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Handles the finished purchase: a failure or payload mismatch gives a toast and leaves the
     * items usable; otherwise it records premium, plays the badge animation and shows the
     * subscribed state.
     */
    IabHelper.OnIabPurchaseFinishedListener purchaseListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public final void onIabPurchaseFinished(IabResult result, Purchase info) {
            if (SLog.isEnabled()) {
                SLog.debug("BILLING>BillingActivity", "Purchase finished: " + result + ", purchase: " + info);
            }
            // The helper is null after onDestroy, so a late result does nothing.
            if (iabHelper == null) {
                return;
            }
            if (result.isFailure()) {
                Toast.makeText(BillingActivity.this, getString(R.string.premium_purchase_failed), Toast.LENGTH_SHORT).show();
                return;
            }
            if (!isPurchaseVerified(info)) {
                Toast.makeText(BillingActivity.this, getString(R.string.premium_purchase_verify_failed), Toast.LENGTH_SHORT).show();
                return;
            }
            if (SLog.isEnabled()) {
                SLog.debug("BILLING>BillingActivity", "Purchase successful.");
            }
            // Only a non-null purchase changes premium state and plays the result animation; the
            // items below are locked either way.
            if (info != null) {
                BillingConfigStorage.getInstance().setPremiumUser(Boolean.TRUE);
                resultContainer.setVisibility(View.VISIBLE);
                AnimationSet badgeTopSet =
                        (AnimationSet) AnimationUtils.loadAnimation(BillingActivity.this, R.anim.premium_badge_show);
                badgeTopSet.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The delay lines up the bottom badge and text after the top badge has
                        // started.
                        handler.postDelayed(showBadgeRunnable, 500);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }
                });
                AnimationSet badgeBgSet =
                        (AnimationSet) AnimationUtils.loadAnimation(BillingActivity.this, R.anim.premium_bg_show);
                badgeImage.startAnimation(badgeTopSet);
                badgeBgImage.startAnimation(badgeBgSet);
                showPurchasedState(info);
                // Raises a shared flag so other code can tell that a new purchase was made.
                BillingConfigStorage.newPurchaseFound = true;
            }

            // Clearing focus first means the highlight calls below turn all items off before they
            // are disabled.
            monthSkuItem.clearFocus();
            quarterSkuItem.clearFocus();
            yearSkuItem.clearFocus();
            monthSkuItem.setHighlighted(monthSkuItem.hasFocus());
            quarterSkuItem.setHighlighted(quarterSkuItem.hasFocus());
            yearSkuItem.setHighlighted(yearSkuItem.hasFocus());
            monthSkuItem.setClickable(false);
            quarterSkuItem.setClickable(false);
            yearSkuItem.setClickable(false);
            monthSkuItem.setEnabled(false);
            quarterSkuItem.setEnabled(false);
            yearSkuItem.setEnabled(false);

            EngineStaticsManager.pendingCountB311 += 1L;
        }
    };

    /**
     * Accepts a purchase only when its developer payload equals the same literal that onClick
     * passes to getBuyIntent. A null purchase throws here.
     */
    static boolean isPurchaseVerified(Purchase purchase) {
        return "".equals(purchase.developerPayload);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (SLog.isEnabled()) {
            SLog.debug("BILLING>BillingActivity", "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        }
        if (iabHelper == null) {
            return;
        }
        // The helper handles its own request code and calls purchaseListener; any other result
        // goes to the base class.
        if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            if (SLog.isEnabled()) {
                SLog.debug("BILLING>BillingActivity", "onActivityResult handled by IABUtil.");
            }
        }
    }

    /**
     * Runs when inventory is ready: it ends the billing wait, binds each known sku to its item,
     * then either locks the items for an active subscription or enables them with the quarter item
     * focused.
     */
    Observer<Boolean> inventoryObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(@Nullable Boolean aBoolean) {
            // Cancelling the timer here stops onFinish from clearing iabLoading a second time
            // later.
            iabLoading = false;
            cancelTimer();
            if (!adLoading && !iabLoading)
                loadingContainer.setVisibility(View.GONE);
            Set<SkuDetails> skuDetailsSet = BillingConfigStorage.getInstance().skuDetailsSet;
            // An empty or null set leaves skuDetailsLoaded false, so confirm keeps showing the
            // request-failed toast.
            if ((skuDetailsSet != null) && (!skuDetailsSet.isEmpty())) {
                for (SkuDetails skuDetails : skuDetailsSet) {
                    if (SLog.isEnabled()) {
                        SLog.verbose("BILLING>BillingActivity", "sku item: " + skuDetails.title);
                        SLog.verbose("BILLING>BillingActivity", "===> descreption : " + skuDetails.description);
                        SLog.verbose("BILLING>BillingActivity", "===> price : " + skuDetails.price);
                    }
                    // Matching is case-insensitive on the sku string; a sku that matches no
                    // constant is skipped and its item stays unbound.
                    if (skuDetails.sku.equalsIgnoreCase(SkuType.premium.name())) {
                        monthSkuItem.bind(skuDetails.price, "Month", skuDetails.priceDetail);
                        monthSkuItem.setSku(skuDetails.sku);
                    } else if (skuDetails.sku.equalsIgnoreCase(SkuType.quarter.name())) {
                        quarterSkuItem.bind(skuDetails.price, "Quarter", skuDetails.priceDetail);
                        quarterSkuItem.setSku(skuDetails.sku);
                    } else if (skuDetails.sku.equalsIgnoreCase(SkuType.year.name())) {
                        yearSkuItem.bind(skuDetails.price, "Year", skuDetails.priceDetail);
                        yearSkuItem.setSku(skuDetails.sku);
                    }
                }
                skuDetailsLoaded = true;
            }
            Purchase purchase = BillingConfigStorage.getInstance().purchase;
            boolean enable = true;
            // An active subscription shows the subscribed state and disables every item, so no
            // second purchase can start.
            if (isSubscriptionActive(purchase)) {
                showPurchasedState(purchase);
                enable = false;
            }
            if (enable) {
                monthSkuItem.setOnFocusChangeListener(focusListener);
                quarterSkuItem.setOnFocusChangeListener(focusListener);
                yearSkuItem.setOnFocusChangeListener(focusListener);
                // Focusing the quarter item triggers focusListener, which makes its sku the
                // default selection.
                quarterSkuItem.requestFocus();
            } else {
                monthSkuItem.clearFocus();
                quarterSkuItem.clearFocus();
                yearSkuItem.clearFocus();
            }
            // Highlight always follows focus, so only the focused item, or none when locked, is
            // highlighted.
            monthSkuItem.setHighlighted(monthSkuItem.hasFocus());
            quarterSkuItem.setHighlighted(quarterSkuItem.hasFocus());
            yearSkuItem.setHighlighted(yearSkuItem.hasFocus());
            monthSkuItem.setClickable(enable);
            quarterSkuItem.setClickable(enable);
            yearSkuItem.setClickable(enable);
            monthSkuItem.setEnabled(enable);
            quarterSkuItem.setEnabled(enable);
            yearSkuItem.setEnabled(enable);
        }
    };

}
