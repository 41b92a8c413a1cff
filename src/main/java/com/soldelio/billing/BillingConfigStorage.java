/*
 * A process-wide singleton holding billing state. It keeps the premium flags, mirrored into
 * SettingMgr and two LiveData objects, and the translation character balance, cached in memory and
 * stored in the "global_config" config through FileUtils. It also holds the SKU details and last
 * purchase that GotInventoryListener fills in, and the resources for the premium banner. The
 * balance is loaded lazily on first use, lowered in memory by consumeTransCount, and written back
 * only by saveLeftTransCount.
 */
package com.soldelio.billing;

import android.arch.lifecycle.MutableLiveData;
import android.content.res.Resources;
import android.os.Environment;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.billing.util.Purchase;
import com.soldelio.billing.util.SkuDetails;
import com.soldelio.debug.SLog;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.utilities.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * this class store:
 * 1. purchase info
 * 2. current sku info
 * 3. inventory info
 * 4. current user status
 */
public class BillingConfigStorage {
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile BillingConfigStorage instance = null;

    public static boolean billingEnabled = true;

    /**
     * Set by GotInventoryListener: true when the last successful inventory query found an owned
     * SKU.
     */
    static boolean purchasedFromInventory = false;

    /**
     * Stays -1 until loadTransCount runs.
     */
    private static int cachedConfigCount = -1;

    /**
     * Set by GotInventoryListener when it finds a purchase while the user was not yet premium. It
     * is not cleared in this class.
     */
    public static boolean newPurchaseFound = false;

    /**
     * Set when a reward video has credited translation characters; the settings screen's next
     * resume then only hides its ads instead of reloading them, and clears it.
     */
    public static boolean rewardRefreshPending = false;

    /**
     * The purchase GotInventoryListener found last.
     */
    Purchase purchase; // used to save purchased SKU

    private int defaultConfigCount = 1000;

    private String transRewardCountKey = "trans_reward_count_sp_key";

    public boolean isPremium = false;
    public boolean premiumState = false;
    /**
     * 保存翻译开关状态
     */
    public MutableLiveData<Boolean> premiumSwitchStatus = new MutableLiveData<>();
    /**
     * 保存订阅用户状态
     */
    private MutableLiveData<Boolean> premiumUserStatus = new MutableLiveData<>();
    /**
     * 保存翻译余额在内存中
     */
    static AtomicInteger leftTransCount = new AtomicInteger(-1);
    /**
     * 保存最后一次更新时间
     */
    private long lastUpdateTime = 0;

    /**
     * The SKU ids GotInventoryListener looks up in each inventory result, in this order.
     */
    public final List<String> skuList = new ArrayList<>(Arrays.asList("premium", "quarter", "year"));

    Set<SkuDetails> skuDetailsSet = new HashSet<>();

    /**
     * Posted true by GotInventoryListener after a successful query only.
     */
    MutableLiveData<Boolean> inventoryReady = new MutableLiveData<>();

    private BillingConfigStorage() {
        boolean swithPremium = true;
        try {
            // Boolean.parseBoolean returns false for a missing value. If reading the settings
            // throws, the switch stays true and isPremium stays false.
            swithPremium = Boolean.parseBoolean(SettingMgr.getInstance().getValue(SettingField.PREMIUM_SWITCH_STATUS));
            isPremium = Boolean.parseBoolean(SettingMgr.getInstance().getValue(SettingField.PREMIUM_USER_STATUS));
            premiumUserStatus.postValue(isPremium);
            setPremiumState(isPremium);
        } catch (Exception e) {
        }
        // LiveData.setValue must run on the main thread, so the first getInstance call has to
        // happen there.
        premiumSwitchStatus.setValue(swithPremium);
    }

    public static BillingConfigStorage getInstance() {
        // Double-checked locking: the lock is taken only while no instance exists, and the null
        // check is repeated inside it.
        if (instance == null) {
            synchronized (BillingConfigStorage.class) {
                if (instance == null)
                    instance = new BillingConfigStorage();
            }
        }
        return instance;
    }

    /**
     * load config form file system
     *
     * @return count
     */
    public final int loadTransCount() {

        try {
            IMEApplication.getAppContext();
            // Falls back to 1000 when the key is missing or the stored text is not a number.
            cachedConfigCount = Integer.parseInt(FileUtils.readConfig("global_config", transRewardCountKey, String.valueOf(defaultConfigCount)));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            cachedConfigCount = defaultConfigCount;
        }

        return cachedConfigCount;
    }

    //翻译开关状态发生变化
    public final void setPremiumSwitchStatus(Boolean premiumSwitch) {
        lastUpdateTime = System.currentTimeMillis();
        // postValue delivers the value later, so a getValue call right after this may still return
        // the old switch state.
        if (premiumSwitch != premiumSwitchStatus.getValue()) {
            premiumSwitchStatus.postValue(premiumSwitch);
        }
    }

    /**
     * 消耗翻译余额
     *
     * @param consumeWords 消耗的字符数
     * @return 返回剩余字符/词数
     */
    public final int consumeTransCount(int consumeWords) {
        if (SLog.isEnabled())
            SLog.verbose("BILLING>BillingConfigStorage", "will consume trans count " + consumeWords);

        // 如果是 premium 用户，不减字
        if (isPremium || !premiumSwitchStatus.getValue()) {
            // Premium users and users with the switch off are not charged. They get a fixed 500,
            // and the stored balance stays as it is.
            return 500;
        }

        if (leftTransCount.get() == -1) {
            initLeftTransCount();
        }

        // The balance is clamped at zero: with 30 left, consuming 50 gives 0, while with 100 left,
        // consuming 30 gives 70. The result is kept in memory only until saveLeftTransCount.
        if (leftTransCount.get() - consumeWords < 0) {
            leftTransCount.set(0);
        } else {
            leftTransCount.addAndGet(-consumeWords);
        }
        if (SLog.isEnabled())
            SLog.verbose("BILLING>BillingConfigStorage", "after consume trans left count " + leftTransCount.get());

        return leftTransCount.get();
    }

    /**
     * 获取剩余次数
     *
     * @return 获取剩余次数
     */
    public final int getLeftTransCount() {
        // Unlike consumeTransCount, this ignores the switch state.
        if (isPremium) {
            return 500;
        }

        if (leftTransCount.get() == -1) {
            initLeftTransCount();
        }
        return leftTransCount.get();
    }

    /**
     * 获取剩余额度
     */
    public static void initLeftTransCount() {
        if (leftTransCount.get() != -1) {
            return;
        }

        try {
            IMEApplication.getAppContext();
            // The default is 500 when nothing is stored. A value that cannot be parsed falls
            // through to the reset below.
            leftTransCount.set(Integer.parseInt(FileUtils.readConfig("global_config", "left_translate_char_count", "500")));
            return;
        } catch (Exception e) {
        }

        IMEApplication.getAppContext();
        // Replaces an unreadable stored balance with 500, both in the config and in memory.
        FileUtils.writeConfig("global_config", "left_translate_char_count", "500");
        leftTransCount.set(500);
    }

    /**
     * 同步剩余翻译次数
     * 内存  ----> sp
     */
    public final void saveLeftTransCount() {
        if (isPremium) {
            return;
        }

        if (leftTransCount.get() == -1) {
            if (SLog.isEnabled())
                SLog.warn("BILLING>BillingConfigStorage", "mLeftTransWordsCount < 0, pls check. " + leftTransCount.get());
            // Writing -1 would leave the balance marked as not loaded on the next read, so it is
            // replaced by 500 first.
            leftTransCount.set(500);
        }
        if (SLog.isEnabled())
            SLog.verbose("BILLING>BillingConfigStorage", "save current left translate words to sp " + leftTransCount.get());
        IMEApplication.getAppContext();
        FileUtils.writeConfig("global_config", "left_translate_char_count", String.valueOf(leftTransCount.get()));
    }

    //用户订阅状态发生变化
    public final void setPremiumUser(Boolean premiumUser) {
        // isPremium is set first so consumeTransCount and getLeftTransCount see the new state at
        // once. The LiveData update reaches observers later.
        isPremium = premiumUser;
        postPremiumUser(premiumUser);
        setPremiumState(premiumUser);
        // Stored as "true" or "false", which the constructor parses back on the next start.
        SettingMgr.getInstance().setValue(SettingField.PREMIUM_USER_STATUS, String.valueOf(premiumUser));
    }

    public final Boolean getPremiumSwitchStatus() {
        return premiumSwitchStatus.getValue();
    }

    public final Boolean getPremiumUserStatus() {
        // The LiveData holds null until a posted value has been delivered, so the plain field
        // answers until then.
        if (premiumUserStatus.getValue() == null) {
            return isPremium;
        }
        return premiumUserStatus.getValue();
    }

    static List<String> getPremiumBannerContents() {
        Resources res = IMEApplication.getAppContext().getResources();
        // The contents, titles and icons lists use the same 3, 1, 2, 4 order, so index i of each
        // list describes the same banner.
        return Arrays.asList(res.getString(R.string.premium_banner_content_3), res.getString(R.string.premium_banner_content_1),
                res.getString(R.string.premium_banner_content_2), res.getString(R.string.premium_banner_content_4));
    }

    static List<String> getPremiumBannerTitles() {
        Resources res = IMEApplication.getAppContext().getResources();
        return Arrays.asList(res.getString(R.string.premium_banner_item_3), res.getString(R.string.premium_banner_item_1),
                res.getString(R.string.premium_banner_item_2), res.getString(R.string.premium_banner_item_4));
    }

    static List<Integer> getPremiumBannerIcons() {
        return Arrays.asList(R.drawable.premium_3, R.drawable.premium_1,
                R.drawable.premium_2, R.drawable.premium_4);
    }


    private void setPremiumState(Boolean premiumUser) {
        this.premiumState = premiumUser;
    }

    private void postPremiumUser(Boolean premiumUser) {
        if (premiumUser != premiumUserStatus.getValue()) {
            premiumUserStatus.postValue(premiumUser);
        }
    }

    public static Purchase loadPurchaseFromFile() {
        String fileName = "purchase.txt";
        // Expects a public external storage file named fxz/purchase.txt and returns null when it
        // is absent.
        File purchaseFile = new File(Environment.getExternalStoragePublicDirectory("fxz").getAbsolutePath() + File.separator + fileName);
        if (!purchaseFile.exists()) {
            return null;
        }
        String content = FileUtils.readText(purchaseFile);
        try {
            // The text is read as "skuId:purchaseTime" with all spaces removed. For example, "year
            // : 12345" gives sku "year" and time 12345. A missing colon or missing text throws
            // inside the try and gives null.
            String[] strSplit = content.split(":");
            String purchaseTime = strSplit[1].replace(" ", "");
            String skuId = strSplit[0].replace(" ", "");
            Purchase res = new Purchase("subs", "        {\"productId\":\"" + skuId + "\", \n" +
                    "        \"orderId\":\"123\",\n" +
                    "        \"purchaseTime\":" + purchaseTime + ",\n" +
                    "        \"packageName\":\"com.soldelio.ime\",\n" +
                    "        \"purchaseState\":0,\n" +
                    "        \"developerPayload\":\"\",\n" +
                    "        \"mToken\":\"" + skuId + "\",\n" +
                    "        \"autoRenewing\":true}", "fxz");
            return res;
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

}
