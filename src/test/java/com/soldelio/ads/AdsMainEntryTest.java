package com.soldelio.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import com.google.android.gms.ads.AdView;
import android.view.View;
import android.widget.TextView;

import com.soldelio.ads.material.AdsContants;
import com.soldelio.ads.strategy.AdsStrategyReceiver;
import com.soldelio.ads.strategy.StrategyMgr;
import com.soldelio.ads.viewbuilder.AdmobSplashAdsViewBuilder;
import com.soldelio.ads.stub.AdStub;
import com.soldelio.ads.stub.nativeads.NativeAdStub;
import com.soldelio.ads.stub.simple.SimpleAdStub;
import com.soldelio.billing.BillingConfigStorage;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.ime.R;
import com.soldelio.keyboard.FloatBannerWndMgr;
import com.soldelio.keyboard.KeyboardMgr;
import com.soldelio.ui.ads.AdBannerMgr;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.skin2.home.ThemeAndAdView;
import com.soldelio.stubserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * The strategy refresh from the server replacement reloads the strategies (the
 * bundled raw config otherwise); an ad request at a position returns through AdsMainEntry/AdStub
 * with no ad, and premium users get no ads.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsMainEntryTest {
    private static final String STRATEGY = "{\"code\":200,\"strategies\":[{\"position\":\"feature\",\"start\":0,"
            + "\"end\":9999999999999,\"switch\":\"1\",\"coverage\":100,\"timeout\":\"2000\",\"paralads\":["
            + "{\"placement\":\"admob\",\"placement_id\":\"feature-1\",\"placement_order\":0}]}]}";
    private Application app;
    private File files;
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        files = Files.createTempDirectory("files").toFile();
        server = LocalServer.start(0, files, files);
        System.setProperty(GlobalConfiguration.SERVER_PROPERTY, server.getBaseUrl());
        // The device's bucket (the last two hex digits of its Android id) is 10, within the coverage.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5d1e000a");
        new File(app.getFilesDir(), StrategyMgr.ADS_CONFIG_FILE_PATH).delete();
        StrategyMgr.getInstance().context = app; // the singleton outlives each test's application
        StrategyMgr.getInstance().loadStrategies(true);
        SettingMgr.getInstance().setValue(SettingField.PEMISSION_REQUEST_TIME, "-1"); // ads permitted
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty(GlobalConfiguration.SERVER_PROPERTY);
        BillingConfigStorage.getInstance().setPremiumUser(false);
        shadowOf(Looper.getMainLooper()).idle(); // the status LiveData is posted
    }

    private static boolean await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        boolean result;
        while (!(result = done.call()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result;
    }

    /** The strategy alarm's broadcast, as if a minute after the last one (closer ones are dropped). */
    private void refresh(String answer) throws Exception {
        if (answer != null) {
            FileOutputStream out = new FileOutputStream(new File(files, "adsstrategy.json"));
            out.write(answer.getBytes("UTF-8"));
            out.close();
        }
        Field last = AdsStrategyReceiver.class.getDeclaredField("lastReceiveTime");
        last.setAccessible(true);
        last.setLong(null, System.currentTimeMillis() - 61 * 1000);
        new AdsStrategyReceiver().onReceive(app, new Intent("com.soldelio.ads.strategy"));
    }

    /** The requesting screen, resumed. */
    static final class Screen implements LifecycleOwner {
        private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

        Screen() {
            lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        }

        @Override
        public Lifecycle getLifecycle() {
            return lifecycle;
        }
    }

    private static boolean hasFeature() {
        return AdsMainEntry.hasStrategy(AdsContants.ADS_POSITION.FEATURE);
    }

    @Test
    public void refreshedStrategyLetsRequestReturnEmptyStub() throws Exception {
        assertFalse("the bundled raw config has no strategy", hasFeature());
        assertNull(AdsMainEntry.requestAds(app, null, AdsContants.ADS_TYPE.NATIVE,
                AdsContants.ADS_POSITION.FEATURE, null));

        refresh(STRATEGY);
        assertTrue(await(AdsMainEntryTest::hasFeature));

        Screen screen = new Screen();
        LiveData<AdStub> result = AdsMainEntry.requestAds(app, null, AdsContants.ADS_TYPE.NATIVE,
                AdsContants.ADS_POSITION.FEATURE, screen);
        assertNotNull(result);
        final AdStub[] got = new AdStub[1];
        result.observeForever(new Observer<AdStub>() {
            @Override
            public void onChanged(AdStub stub) {
                got[0] = stub;
            }
        });
        assertTrue("the stand-ins load no ad and the loader reports it", await(() -> got[0] != null));
        assertEquals("empty", got[0].getAdId());
    }

    @Test
    public void strategyIsFoundUnderTurkishLocale() throws Exception {
        refresh(STRATEGY.replace("\"feature\"", "\"sticker_detail\""));
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            assertTrue(await(() -> AdsMainEntry.hasStrategy(AdsContants.ADS_POSITION.STICKER_DETAIL)));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void premiumUserGetsNoAds() throws Exception {
        refresh(STRATEGY);
        assertTrue(await(AdsMainEntryTest::hasFeature));
        BillingConfigStorage.getInstance().setPremiumUser(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(hasFeature());
        assertNull(AdsMainEntry.requestAds(app, null, AdsContants.ADS_TYPE.NATIVE,
                AdsContants.ADS_POSITION.FEATURE, null));
    }

    @Test
    public void serverDownKeepsStrategiesAndBadAnswerClearsThem() throws Exception {
        refresh(STRATEGY);
        assertTrue(await(AdsMainEntryTest::hasFeature));
        server.stop();
        refresh(null);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hasFeature());

        server = LocalServer.start(0, files, files);
        System.setProperty(GlobalConfiguration.SERVER_PROPERTY, server.getBaseUrl());
        refresh("{\"code\":500}");
        assertTrue(await(() -> !hasFeature()));
    }

    @Test
    public void simpleStubWithoutControllerShowsNothing() {
        new SimpleAdStub().show(); // threw a NullPointerException
    }

    @Test
    public void splashContentAdShowsItsBody() {
        NativeAdStub stub = new NativeAdStub("admob");
        stub.title = "Title";
        stub.body = "Body";
        stub.store = "Advertiser";
        View view = new AdmobSplashAdsViewBuilder(app).createView(stub);
        assertEquals("Body", ((TextView) view.findViewById(R.id.ads_body)).getText().toString());
    }

    private static void set(Object owner, String name, Object value) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }

    @Test
    public void keyboardBannerShowsItsTextAgainAfterAnAd() throws Exception {
        FloatBannerWndMgr window = new FloatBannerWndMgr(new View(app));
        AdBannerMgr banner = new AdBannerMgr();
        banner.loadState = 2;
        banner.adView = new AdView(app);
        KeyboardMgr keyboard = new KeyboardMgr((byte) 0);
        keyboard.keyboardShowing = true;
        set(window, "adBannerMgr", banner);
        set(window, "keyboardMgr", keyboard);
        Constructor<?> loaded = Class.forName("com.soldelio.keyboard.FloatBannerWndMgr$2").getDeclaredConstructor();
        loaded.setAccessible(true);
        AdBannerMgr.LoadListener listener = (AdBannerMgr.LoadListener) loaded.newInstance();
        set(listener, "owner", window);
        listener.onLoaded();
        assertNull(window.textButton.getParent());

        window.showHint();
        assertEquals(app.getString(R.string.banner_hint), window.textButton.getText().toString());
        assertTrue(window.textButton.getParent() == window.popupWindow.getContentView());
    }

    /** Shown again from a worker thread while up, the keyboard banner changes its views on the main thread. */
    @Test
    public void keyboardBannerShownFromAWorkerThreadChangesItsViewsOnTheMainThread() throws Exception {
        android.app.Activity screen = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        FloatBannerWndMgr window = new FloatBannerWndMgr(screen.getWindow().getDecorView());
        window.showEmptyBanner();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(window.popupWindow.isShowing());

        final Throwable[] failure = new Throwable[1];
        Thread worker = new Thread(() -> {
            try {
                window.showHint();
            } catch (Throwable e) {
                failure[0] = e;
            }
        });
        worker.start();
        worker.join();
        assertNull(failure[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.banner_hint), window.textButton.getText().toString());
    }

    private static NativeAdStub heldAd(ThemeAndAdView grid) throws Exception {
        Field field = ThemeAndAdView.class.getDeclaredField("nativeAd");
        field.setAccessible(true);
        return (NativeAdStub) field.get(grid);
    }

    /** On the theme grid, a tap on the featured ad after the all-themes ad came in asks for a new featured ad. */
    @Test
    public void themeGridTapOnFeaturedAdRenewsTheFeaturedAd() throws Exception {
        String feature = STRATEGY.substring(STRATEGY.indexOf('[') + 1, STRATEGY.lastIndexOf(']'));
        refresh(STRATEGY.replace(feature, feature + "," + feature.replace("feature", "alltheme")));
        assertTrue(await(() -> hasFeature() && AdsMainEntry.hasStrategy(AdsContants.ADS_POSITION.ALLTHEME)));
        android.support.v4.app.FragmentActivity screen =
                org.robolectric.Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        ThemeAndAdView grid = new ThemeAndAdView();
        screen.getSupportFragmentManager().beginTransaction().add(grid, "themes").commitNow();

        grid.onAdPositionRequested(AdsContants.ADS_POSITION.FEATURE);
        assertTrue(await(() -> heldAd(grid) != null));
        NativeAdStub featured = heldAd(grid);
        grid.onAdPositionRequested(AdsContants.ADS_POSITION.ALLTHEME);
        assertTrue(await(() -> heldAd(grid) != featured));
        NativeAdStub allThemes = heldAd(grid);

        featured.setStatus(NativeAdStub.NativeStatus.OPENED); // the ad network reports the tap
        assertTrue(await(() -> heldAd(grid) != allThemes));
        assertEquals(AdsContants.ADS_POSITION.FEATURE, heldAd(grid).position);
    }
}
