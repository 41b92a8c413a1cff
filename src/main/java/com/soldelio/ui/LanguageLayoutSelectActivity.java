/*
 * Shows previews of the keyboard layouts loaded for one language and lets the user choose the
 * layout that language uses. A caller stores the language with setPendingLanguage before starting
 * the activity. waitForRootTask then asks the layout storage to fill layoutInfoLiveData, and that
 * observer builds the lists and wires item selection. Skin changes are loaded on the file thread
 * and passed through previewContentLiveData, whose observer skins the previews and hides the
 * loading view. Empty results trigger retries through loadLayoutsTask, and onDestroy reports a
 * changed choice.
 */
package com.soldelio.ui;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.soldelio.debug.LogString;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.ime.model.RootViewModel;
import com.soldelio.keyboard.views.RootViewBackground;
import com.soldelio.keyboard.views.keyboard.KeyboardLayout;
import com.soldelio.keyboard.views.keyboard.KeyboardSwitcher;
import com.soldelio.keyboard.views.keyboard.PreviewKeyboardViewContainer.UsedSkinContent;
import com.soldelio.keyboard.views.keyboard.drawing.KeyboardVisualAttributes;
import com.soldelio.keyboard.views.keyboard.model.KeyboardViewModel;
import com.soldelio.keyboard.views.keyboard.storage.KeyboardLayoutSetStorage;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.skin2.model.SkinPackage;
import com.soldelio.thread.IMEThread;
import com.soldelio.utilities.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LanguageLayoutSelectActivity extends BaseActivity {

    static final String TAG = LanguageLayoutSelectActivity.class.getSimpleName();
    /**
     * visible is static, so it is shared by all instances; it is set after a successful onCreate
     * and cleared in onDestroy, and markVisible can set it without an instance.
     */
    private static boolean visible;
    private ViewGroup realContentView;
    LanguageLayoutItemsContainer layoutContainer;
    View loadingView;
    /**
     * originalLayout and selectedLayout start empty, so onDestroy reports nothing if the layouts
     * never arrived.
     */
    String originalLayout = "";
    String selectedLayout = "";

    /**
     * Must be called before the activity is created; onCreate reads the value and resets it to
     * null, so each stored language serves one launch.
     */
    public static void setPendingLanguage(Language language) {
        pendingLanguage = language;
    }

    private static Language pendingLanguage;

    Language currentLanguage;

    public static boolean isVisible() {
        return visible;
    }
    public static void markVisible() {
        visible = true;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language_layout_select);
        realContentView = (ViewGroup) findViewById(R.id.real_content_view);
        layoutContainer = (LanguageLayoutItemsContainer) findViewById(R.id.layout_container);
        loadingView = findViewById(R.id.loading_view);

        Language language = LanguageLayoutSelectActivity.pendingLanguage;
        // Clearing the static field right away keeps a later launch from reusing this language.
        LanguageLayoutSelectActivity.pendingLanguage = null;
        currentLanguage = language;

        boolean success;
        // Without a pending language nothing can be loaded, so the activity finishes below without
        // touching the toolbar or visible.
        if (currentLanguage == null) {
            success =  false;
        } else {
            success = true;

            // Loading begins through waitForRootTask, which first waits for the root view model.
            handler.post(waitForRootTask);

            layoutInfoLiveData.observe(this, new Observer<KeyboardLayoutSetStorage.AllKeyboardLayoutInfo>
                    () {

                @Override
                public void onChanged(@Nullable final KeyboardLayoutSetStorage.AllKeyboardLayoutInfo
                                              allKeyboardLayoutInfo) {
                    // A null or empty result counts as a failed load and goes to the retry branch.
                    if (allKeyboardLayoutInfo != null && !allKeyboardLayoutInfo.layoutMap.isEmpty()) {
                        if (SLog.isDebugEnabled()) {
                            SLog.d(TAG, "LanguageLayoutSelectActivity: time: mAllKeyboardLayouts get "
                                    + System.currentTimeMillis());
                        }
                        // A usable result cancels any pending retry so loadLayoutsTask does not
                        // request the layouts again.
                        handler.removeCallbacks(loadLayoutsTask);
                        Map<String, KeyboardLayout> infoMap = allKeyboardLayoutInfo.layoutMap;
                        Language language = allKeyboardLayoutInfo.language;
                        if (infoMap != null && !infoMap.isEmpty()) {
                            if (SLog.isDebugEnabled()) {
                                SLog.d(TAG, "LanguageLayoutSelectActivity: time: createPreviewViews start " + System.currentTimeMillis());
                            }

                            // The three lists are rebuilt from scratch on each result and stay
                            // index-aligned: position i in layoutLabels, layoutKeys and layouts
                            // describes the same layout.
                            layoutLabels.clear();
                            layoutKeys.clear();
                            layouts.clear();
                            final String currentLayout = currentLanguage.getLayoutIdent().code;
                            // If the language's current layout is not among the loaded ones, the
                            // language the storage returned and its first loaded layout are used
                            // instead. originalLayout is what onDestroy compares the final choice
                            // against.
                            if (!infoMap.containsKey(currentLayout)) {
                                language = allKeyboardLayoutInfo.language;
                                originalLayout = infoMap.keySet().iterator().next();
                            } else {
                                language = currentLanguage;
                                originalLayout = currentLayout;
                            }

                            selectedLayout = originalLayout;

                            // The current layout is listed first, followed by the others
                            layoutLabels.add(language.layoutIds.get(originalLayout));

                            layoutKeys.add(originalLayout);
                            layouts.add(infoMap.get(originalLayout));

                            // The loop adds every other key in the map's iteration order. For
                            // example, keys A, B, C with original B give the order B, A, C.
                            for (Map.Entry<String, KeyboardLayout> entry : infoMap.entrySet()) {
                                if (!TextUtils.equals(originalLayout, entry.getKey())) {
                                    layoutLabels.add(language.layoutIds.get(entry.getKey()));
                                    layoutKeys.add(entry.getKey());
                                    layouts.add(entry.getValue());
                                }
                            }

                            // Captured as final so the anonymous listener can use the language
                            // chosen above.
                            final Language finalLanguage = language;
                            layoutContainer.setItems(layoutLabels, layouts);

                            layoutContainer.setOnSelectedChangedListener(new LanguageLayoutItemsContainer.OnSelectedChangedListener() {
                                @Override
                                public final void onIndexSelected(final int index) {
                                    // Indexes outside the lists are ignored. A valid pick saves
                                    // the layout for the language and copies the key at the same
                                    // index into selectedLayout, which onDestroy compares. It then
                                    // shows a confirmation toast.
                                    if (index >= 0 && index < layoutLabels.size()) {
                                        MultiLanguage.setKeyboardLayout(finalLanguage, layoutLabels.get(index));
                                        selectedLayout = layoutKeys.get(index);
                                        Toast.makeText(IMEApplication.getAppContext(), R.string.language_layout_select_saved, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });

                            // Every skin change rebuilds the preview content, and LiveData
                            // delivers an already set skin to this new observer at once.
                            SoldelioSkin.getSkinLiveData().observe(LanguageLayoutSelectActivity.this, new Observer<SkinPackage>() {
                                @Override
                                public void onChanged(@Nullable final SkinPackage skinPackage) {
                                    if (skinPackage != null) {
                                        if (SLog.isLoggable()) {
                                            SLog.d(TAG, LogString.formatIfDebug("applySkinHighlightColor called for resourcePath = %s", skinPackage.getCurrentPath()));
                                        }
                                        // Resources are read on the main thread and handed to the
                                        // file-thread task.
                                        final Resources resources = IMEApplication.getAppContext().getResources();
                                        // Loading attributes and drawables runs off the main
                                        // thread; postValue returns the result, and the observer
                                        // below receives it on the main thread.
                                        IMEThread.post(IMEThread.ID.FILE, new Runnable() {
                                            @Override
                                            public void run() {
                                                UsedSkinContent usedSkinContent = new UsedSkinContent();

                                                KeyboardVisualAttributes visualAttributes = SoldelioSkin.loadVisualAttributes(skinPackage, resources);
                                                Drawable background = SoldelioSkin.loadBackground(skinPackage, resources);
                                                Drawable logo = SoldelioSkin.loadLogo(skinPackage, resources);
                                                // A wallpaper background is loaded only when the
                                                // skin has neither a logo nor a background in its
                                                // visual attributes.
                                                if (logo == null && visualAttributes.background == null) {
                                                    RootViewBackground rootViewBackground = new RootViewBackground();
                                                    rootViewBackground.loadWallpaper(skinPackage, resources);
                                                    usedSkinContent.rootBackground = rootViewBackground;
                                                }
                                                usedSkinContent.visualAttributes = visualAttributes;
                                                usedSkinContent.background = background;
                                                usedSkinContent.logo = logo;
                                                usedSkinContent.toolBarSkin = skinPackage.getCurrentSkins().getToolBarSkin();
                                                previewContentLiveData.postValue(usedSkinContent);
                                            }
                                        }, "PreviewKeyboardViewContainer:applySkinHighlightColor:loadSkinInFileThread");
                                    }
                                }
                            });

                            // Registered inside the layout observer, so previews are skinned only
                            // after setItems has created them.
                            previewContentLiveData.observe(LanguageLayoutSelectActivity.this, new Observer<UsedSkinContent>() {
                                @Override
                                public void onChanged(@Nullable final UsedSkinContent usedSkinContent) {
                                    if (SLog.isDebugEnabled()) {
                                        SLog.d(TAG, "LanguageLayoutSelectActivity: time: useskin end "
                                                + System.currentTimeMillis());
                                    }
                                    // Dark skins get the white foreground drawable for item
                                    // previews, and other skins get the default one.
                                    layoutContainer.applySkin(usedSkinContent,
                                            (SoldelioSkin.isDarkSkin() ? R.drawable.language_layout_item_preview_fg_white
                                                    : R.drawable.language_layout_item_preview_fg));
                                    // The loading view stays up until both the layouts and the
                                    // skin content are ready.
                                    loadingView.setVisibility(View.GONE);
                                }
                            });

                            if (SLog.isDebugEnabled()) {
                                SLog.d(TAG, "LanguageLayoutSelectActivity: time: createPreviewViews end " + System.currentTimeMillis());
                            }
                        }
                    } else {
                        // Retry loading; after more than three attempts ask the keyboard switcher to load the layout
                        handler.removeCallbacks(loadLayoutsTask);
                        // Any earlier retry is removed before a new one is posted, so only one
                        // load is pending at a time. retryCount reaches 4 on the fourth empty
                        // result, and from then on every further empty result also calls the
                        // keyboard switcher.
                        handler.postDelayed(loadLayoutsTask, 100);
                        retryCount++;
                        if (retryCount > 3) {
                            if (SLog.isDebugEnabled()) {
                                SLog.d(TAG, "LanguageLayoutSelectActivity: time: getFromNet " + System.currentTimeMillis());
                            }
                            KeyboardSwitcher.getInstance().observeKeyboardLayout(currentLanguage, KeyboardViewModel.getInstance());
                        }
                    }
                }
            });
        }
        if (!success) {
            finish();
            return;
        }
        // Reached only when a pending language was found.
        visible = true;

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(currentLanguage.keyboardId);

        if (actionBar != null) {
            CommonUtils.initActivityStyle(this);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }
        // Records that the layout screen was opened for this language tag.
        EngineStaticsManager.addLanguageLayoutClick(currentLanguage.tag);
        // Shown until the first skinned preview content arrives and the observer hides it.
        loadingView.setVisibility(View.VISIBLE);
        if (SLog.isDebugEnabled()) {
            SLog.d(TAG, "LanguageLayoutSelectActivity: time: create time is " + System.currentTimeMillis());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing all callbacks stops the waitForRootTask polling and any pending retry, so no
        // load is requested after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        visible = false;
        // A change is reported only when a layout was chosen, a language exists, and the final key
        // differs from the one shown first. For example, original B and selected A reports B to A,
        // while reselecting B reports nothing.
        if (!TextUtils.isEmpty(selectedLayout) && currentLanguage != null && !selectedLayout.equals
                (originalLayout)) {
            EngineStaticsManager.addLanguageLayoutSelect(currentLanguage.tag, originalLayout,
                    selectedLayout);
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so the polling and retry tasks
     * run there.
     */
    final Handler handler = new Handler();
    // Waits until the root view model exists, then loads the keyboard layouts
    private final Runnable waitForRootTask = new Runnable() {
        @Override
        public void run() {
            // Re-checks every 100 ms until the root view model exists, then requests the layouts
            // once.
            if (RootViewModel.getInstance() == null) {
                handler.postDelayed(waitForRootTask, 100);
            } else {
                KeyboardLayoutSetStorage.getInstance().loadAllKeyboardLayouts(currentLanguage, layoutInfoLiveData);
                handler.removeCallbacks(waitForRootTask);
            }
        }
    };


    /**
     * Repeats the load request without the root-model check; only the retry branch schedules it,
     * after an empty result.
     */
    final Runnable loadLayoutsTask =
            new Runnable() {
                @Override
                public void run() {
                    KeyboardLayoutSetStorage.getInstance().loadAllKeyboardLayouts(currentLanguage, layoutInfoLiveData);
                }
            };

    /**
     * Filled by the layout storage; the observer in onCreate turns each value into the preview
     * list.
     */
    private final MutableLiveData<KeyboardLayoutSetStorage.AllKeyboardLayoutInfo>
            layoutInfoLiveData = new MutableLiveData<>();
    /**
     * Carries skin content from the file thread to the main thread through postValue.
     */
    final MutableLiveData<UsedSkinContent> previewContentLiveData = new MutableLiveData<>();

    final List<String> layoutLabels = new ArrayList<>();
    final List<String> layoutKeys = new ArrayList<>();
    final List<KeyboardLayout> layouts = new ArrayList<>();

    /**
     * Counts empty results for the life of the activity and is not reset after a success.
     */
    int retryCount = 0;
}
