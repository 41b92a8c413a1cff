/*
 * Runs the expression panel: binds the header tabs, the category strip, the action buttons and the
 * ViewPager from an inflated layout, then moves between five pages (emoji, emoji group, sticker,
 * GIF, maker) by swapping the pager adapter and rebuilding the strip. The adapters report their
 * categories through the list-changed methods, which fill the strip with tabs, register them with
 * the EmojiNavigator under ids that match pager positions and choose a start page. The page-change
 * listener keeps the strip selection, its scroll offset and the stored CURRENT_EMOJI_PAGE string
 * in step. Skin colors are plain fields written by SkinChangeObserver and read whenever tabs are
 * drawn. bindLayout must run before show or any page method, since they use the bound views.
 */
package com.soldelio.keyboard.expression;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.StateSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.soldelio.base.glide.GifLoopRequestListener;
import com.soldelio.base.lifecycle.ImeViewLifeCycle;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.R;
import com.soldelio.ime.model.RootViewModel;
import com.soldelio.keyboard.action.IEmojiSelectTabListener;
import com.soldelio.keyboard.emoji.EmojiDeleteView;
import com.soldelio.keyboard.emoji.EmojiNavigator;
import com.soldelio.keyboard.expression.datastorage.EmojiDataStorage;
import com.soldelio.keyboard.expression.drawable.FirstLevelIconDrawable;
import com.soldelio.keyboard.expression.drawable.IGetColorFilter;
import com.soldelio.keyboard.expression.drawable.SecondLevelCateDrawable;
import com.soldelio.keyboard.expression.emoji.model.EmojiListChangedListener;
import com.soldelio.keyboard.expression.emoji.ui.EmojiCategoryViewMap;
import com.soldelio.keyboard.expression.emoji.ui.EmojiPagerAdapter;
import com.soldelio.keyboard.expression.emojimaker.model.EmojiMakerModel;
import com.soldelio.keyboard.expression.emojimaker.ui.EmojiBaseAdapter;
import com.soldelio.keyboard.expression.emojimaker.ui.EmojiMakerAdapter;
import com.soldelio.keyboard.expression.emojimaker.ui.EmojiModifyView;
import com.soldelio.keyboard.expression.gif.model.GifCategoriesModel;
import com.soldelio.keyboard.expression.gif.model.GifListChangedListener;
import com.soldelio.keyboard.expression.gif.ui.GifPagerAdapter;
import com.soldelio.keyboard.expression.gif.ui.OnGifItemClicked;
import com.soldelio.keyboard.expression.guide.DeleteConfirmWindow;
import com.soldelio.keyboard.expression.guide.EmojiSizeWindow;
import com.soldelio.keyboard.expression.sticker.StickerAddView;
import com.soldelio.keyboard.expression.sticker.StickerImageView;
import com.soldelio.keyboard.expression.sticker.StickerPagerAdapter;
import com.soldelio.keyboard.expression.sticker.model.StickFileModel;
import com.soldelio.keyboard.expression.sticker.model.StickerListChangedListener;
import com.soldelio.keyboard.expression.sticker.model.StickerRecentModel;
import com.soldelio.keyboard.expression.ywz.model.YwzListChangedListener;
import com.soldelio.keyboard.expression.ywz.ui.YwzPagerAdapter;
import com.soldelio.keyboard.overkeyboard.search.SearchResultView;
import com.soldelio.keyboard.overkeyboard.search.SearchResultView$1;
import com.soldelio.keyboard.overkeyboard.search.SearchResultView$2;
import com.soldelio.keyboard.overkeyboard.search.EmojiResultAdapter;
import com.soldelio.keyboard.expression.gif.ui.search.GifGridAdapter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.widget.ProgressBar;
import com.soldelio.keyboard.views.ImeViewGroup;
import com.soldelio.keyboard.views.keyboard.utils.SkinUtils;
import com.soldelio.resource.emoji.EmojiCategoryId;
import com.soldelio.resource.emoji.YwzCategoryId;
import com.soldelio.resource.emojimaker.EmojiMakerContent;
import com.soldelio.settings.RunningStatus;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.skin.ThemeUtils;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.stick.StickInfoModel;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.CompatibilityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpressionAccessor
        implements LifecycleOwner, IGetColorFilter, EmojiListChangedListener, GifListChangedListener, StickerListChangedListener, YwzListChangedListener {

    public static final String TAG = "ExpressionAccessor";

    public ViewGroup rootView;
    public ImageView emojiTabButton;
    public ImageView emojiGroupTabButton;
    public ImageView ywzTabButton;
    public ImageView stickerTabButton;
    public ImageView gifTabButton;
    public ImageView noticeBadge, addNoticeDot;

    public RelativeLayout guideContainer;
    public ImageView guideGifView;
    public LinearLayout guideOverlay;

    public RelativeLayout categoryBarContainer;
    public HorizontalScrollView categoryScrollView;

    public View headerView;
    public TextView backTextView;
    public LinearLayout selectAllLayout;
    public TextView selectAllText;
    public CheckBox selectAllCheckBox;
    public View bottomDivider;
    public View firstDivider;
    public View secondDivider;
    public View rightPanel;
    public EmojiNavigator navigator;
    public EmojiDeleteView deleteButton;
    public ViewPager viewPager;

    public HorizontalScrollView gifTabScrollView;
    public LinearLayout gifTabLayout;
    public EmojiModifyView settingButton;
    public StickerAddView addButton;
    public View makerHintView;
    public SearchResultView searchResultView;
    /**
     * At most one size window and one delete window are held; the dismiss methods close and null
     * them, and setupLayout and reset call both.
     */
    EmojiSizeWindow sizeWindow;
    DeleteConfirmWindow deleteConfirmWindow;
    /**
     * The emoji, ywz, sticker and GIF adapters are created on first use and reused each time their
     * page returns; the maker adapter is rebuilt on every maker rebuild.
     */
    private EmojiPagerAdapter emojiPagerAdapter;
    private YwzPagerAdapter ywzPagerAdapter;
    private StickerPagerAdapter stickerPagerAdapter;

    public final Context context;
    public final IShareAction shareAction;
    private final IEmojiSelectListener selectListener;
    private final OnGifItemClicked gifItemListener;
    public final IEmojiKeyboardListener keyboardListener;
    private final IEmojiSelectTabListener tabListener;
    public final OnInputEmojiListener inputEmojiListener;
    final ImeViewGroup imeView;
    private GifPagerAdapter gifPagerAdapter = null;
    // data model related
    private ViewGroup categoryContainer;
    /**
     * Recreated in setupLayout and cleared before each refill by
     * EmojiCategoryViewMap.fillCategoryViews.
     */
    private Map<EmojiCategoryId, ImageView> categoryIconMap;
    /**
     * Sizes of the recent emoji and recent ywz record lists, kept current by the observers in the
     * constructor; a count of 0 makes the start-page logic step past the recent page.
     */
    private int emojiRecentCount = 0;
    private int ywzRecentCount = 0;
    /**
     * Last page per section. setupLayout restores the emoji, stick and ywz indexes from
     * CURRENT_EMOJI_PAGE and resets categoryIndex to 0; saveCurrentPage updates them on each page
     * change, and gifSelectedIndex is only kept in memory.
     */
    public int categoryIndex, gifSelectedIndex, ywzIndex;
    private int emojiPageIndex;
    /**
     * setupLayout starts it at 1 when no stored pair overrides it.
     */
    int stickPageIndex;
    private final int emojiPageType = 0;
    private final int gifPageType = emojiPageType + 1;
    private final int stickerPageType = emojiPageType + 2;
    private final int emojiMakerPageType = emojiPageType + 3;
    private final int ywzPageType = emojiPageType + 4;
    private boolean stickerFlag = false;
    private boolean gifFlag = false;
    // cached view
    private RelativeLayout.LayoutParams pageLayoutParams;
    /**
     * Kept so the page-change and click listeners can tint the recent and trending tabs directly.
     */
    private ImageView gifRecentIcon, gifTrendingIcon, stickerRecentIcon, ywzRecentIcon;
    private ImageView addBadge;
    /**
     * visibleFlag is set by show, cleared by reset and checked by refreshSkin. pendingScrollReset
     * makes the next emoji refill start from the first usable category and is cleared there.
     */
    public boolean visibleFlag, pendingScrollReset;
    EmojiMakerAdapter emojiMakerAdapter;
    /**
     * 90% of the rounded height, set in setupLayout; strip icons use a quarter (stickers 23%) of
     * it as top and bottom padding.
     */
    private int iconSize = 0;
    /**
     * Holds RootViewModel.getRoundedHeight(); strip tab widths and text paddings are computed from
     * it.
     */
    private int keyboardWidth = 0;

    /**
     * Skin colors written by SkinChangeObserver; until it runs they hold the int default 0.
     */
    int selectedColor, normalColor, rippleColor, rippleSelectedColor, pressedBgColor, textColor, selectedTextColor, tintColor, dividerColor;
    /**
     * Replaced by SkinChangeObserver on each skin change and passed into the delete and add icon
     * drawables.
     */
    IGetColorFilter colorFilterProvider;

    private static String GIF_BOARD_NAME = "Gif Board";

    /** Pages and adapters that redraw themselves when the skin changes (notifySkinReload). */
    private final java.util.List<ExpressSkinReloadListener> skinReloadListeners = new java.util.ArrayList<>();

    /**
     * Null and repeated listeners are ignored, so each is notified at most once per
     * notifySkinReload.
     */
    public final void addSkinReloadListener(ExpressSkinReloadListener listener) {
        if (listener != null && !skinReloadListeners.contains(listener)) {
            skinReloadListeners.add(listener);
        }
    }

    public final void removeSkinReloadListener(ExpressSkinReloadListener listener) {
        skinReloadListeners.remove(listener);
    }

    /** Same as addSkinReloadListener. */
    public final void registerSkinReloadListener(ExpressSkinReloadListener listener) {
        addSkinReloadListener(listener);
    }

    /** Same as removeSkinReloadListener. */
    public final void unregisterSkinReloadListener(ExpressSkinReloadListener listener) {
        removeSkinReloadListener(listener);
    }

    /** Tells every registered page and adapter that the skin changed. */
    public final void notifySkinReload() {
        // Iterates a copy, so a listener may register or remove listeners inside onSkinReload
        // without disturbing the loop.
        for (ExpressSkinReloadListener listener : new java.util.ArrayList<>(skinReloadListeners)) {
            listener.onSkinReload();
        }
    }

    /**
     * Stores the callbacks and begins observing the recent emoji and ywz records with this object
     * as lifecycle owner, so updates follow the shared IME view lifecycle. No views are bound
     * here; bindLayout has to follow before any page method runs.
     */
    public ExpressionAccessor(Context context, IShareAction shareAction, IEmojiSelectListener selectListener
            , OnGifItemClicked gifListener, OnInputEmojiListener inputEmojiListener
            , IEmojiKeyboardListener keyboardListener, IEmojiSelectTabListener tabListener
            , ImeViewGroup imeView) {
        // Created first so getCurrentCategory works even before bindLayout.
        navigator = new EmojiNavigator();
        this.context = context;
        this.shareAction = shareAction;
        this.selectListener = selectListener;
        this.gifItemListener = gifListener;
        this.inputEmojiListener = inputEmojiListener;
        this.keyboardListener = keyboardListener;
        this.tabListener = tabListener;
        this.imeView = imeView;

        EmojiModel.getEmojiRecords(EmojiCategoryId.IRC_RECENT).observe(this, new Observer() {
                    @Override
                    public void onChanged(@Nullable Object o) {
                        List records = (List) o;
                        // A null list leaves the previous count in place.
                        if (records != null) {
                            emojiRecentCount = records.size();
                        }
                    }
                }
        );

        EmojiModel.getYwzRecords(YwzCategoryId.IRC_RECENT).observe(this, new Observer() {
                    @Override
                    public void onChanged(@Nullable Object o) {
                        List records = (List) o;
                        if (records != null) {
                            ywzRecentCount = records.size();
                        }
                    }
                }
        );
    }

    /** The inflated panel of the floating keyboard's accessor (the same view as rootView). */
    public ViewGroup contentView;

    /**
     * Accessor of the floating keyboard's emoji popup: the emoji context takes the emoji taps,
     * the panel is inflated from R.layout.expression and bound at once; the popup shows
     * contentView.
     */
    public ExpressionAccessor(View anchor, Context context, com.soldelio.keyboard.emoji.EmojiContext emojiContext) {
        // The emoji context takes the place of the select listener; share, GIF, input, keyboard
        // and tab listeners and the IME view are all null, so only code that checks them for null
        // runs for this accessor.
        this(context, null, emojiContext, null, null, null, null, null);
        // After bindLayout, contentView and rootView refer to the same inflated view.
        contentView = (ViewGroup) View.inflate(context, R.layout.expression, null);
        bindLayout(contentView);
    }

    /** Closes the panel's popups and marks it hidden (the floating keyboard closed it). */
    public final void reset() {
        dismissSizeWindow();
        dismissDeleteWindow();
        visibleFlag = false;
    }

    /** Re-applies the skin to the pages and redraws the current one. */
    public final void refreshSkin() {
        notifySkinReload();
        // Only a visible panel is rebuilt now; a hidden one is rebuilt by setupLayout on the next
        // show.
        if (visibleFlag) {
            refresh();
        }
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        // Every observer registered with this owner follows the single IME view lifecycle instead
        // of one per panel.
        return ImeViewLifeCycle.getInstance().getLifecycle();
    }

    public final void dismissSizeWindow() {
        // The field is nulled after dismiss, so a later call does nothing.
        if (sizeWindow != null) {
            sizeWindow.dismiss();
            sizeWindow = null;
        }
    }

    public final void dismissDeleteWindow() {
        if (deleteConfirmWindow != null) {
            deleteConfirmWindow.dismiss();
            deleteConfirmWindow = null;
        }
    }

    /**
     * Calls addRecentById for the emoji and for the ywz recent ids; resetMakerEdit calls it when
     * back leaves the panel.
     */
    public static void clearRecentData() {
        EmojiModel.addRecentById(EmojiDataStorage.RecentId.Emoji);
        EmojiModel.addRecentById(EmojiDataStorage.RecentId.Ywz);
    }

    /**
     * Only true has an effect: the GIF index becomes 1 and the navigator selects that position,
     * with any exception ignored. resetMakerEdit passes false, so there it changes nothing.
     */
    public final void selectTrendingGif(boolean flag) {
        if (flag) {
            try {
                gifSelectedIndex = 1;
                navigator.selectPosition(gifSelectedIndex, textColor, selectedTextColor);
            } catch (Exception e) {

            }
        }
    }

    /**
     * Binds the views of the panel layout (R.layout.expression) to the fields setupLayout and the
     * pages use, and sets the tab and action click handler. rootView is the inflated layout; the
     * search results get a SearchResultView inside vp_search_result.
     */
    public final void bindLayout(ViewGroup root) {
        // rightPanel is the first child of the header's scroll view; scrollGroupTabIntoView reads
        // its children by index.
        rootView = root;
        headerView = root.findViewById(R.id.lv_expre_top);
        HorizontalScrollView tabScroll = (HorizontalScrollView) root.findViewById(R.id.first_hsv);
        rightPanel = tabScroll.getChildAt(0);
        emojiTabButton = (ImageView) root.findViewById(R.id.ib_emoji);
        // Field names and ids differ: ywzTabButton is ib_emoji_group and emojiGroupTabButton is
        // ib_emoji_maker, and the navigator map below follows the ids.
        ywzTabButton = (ImageView) root.findViewById(R.id.ib_emoji_group);
        stickerTabButton = (ImageView) root.findViewById(R.id.ib_sticker);
        guideContainer = (RelativeLayout) root.findViewById(R.id.rl_emoji_maker);
        emojiGroupTabButton = (ImageView) root.findViewById(R.id.ib_emoji_maker);
        noticeBadge = (ImageView) root.findViewById(R.id.iv_emoji_maker_red);
        guideOverlay = (LinearLayout) root.findViewById(R.id.rl_emoji_maker_guide);
        guideGifView = (ImageView) root.findViewById(R.id.ib_emoji_maker_gif);
        gifTabButton = (ImageView) root.findViewById(R.id.ib_gif);
        makerHintView = root.findViewById(R.id.lv_expre_top_edit);
        selectAllLayout = (LinearLayout) root.findViewById(R.id.ll_select_all);
        selectAllCheckBox = (CheckBox) root.findViewById(R.id.cb_emoji_select_all);
        selectAllText = (TextView) root.findViewById(R.id.iv_emoji_all);
        firstDivider = root.findViewById(R.id.top_view_divider);
        categoryBarContainer = (RelativeLayout) root.findViewById(R.id.rl_category);
        backTextView = (TextView) root.findViewById(R.id.btn_back);
        gifTabLayout = (LinearLayout) root.findViewById(R.id.lv_gif_actions);
        deleteButton = (EmojiDeleteView) root.findViewById(R.id.ib_del);
        settingButton = (EmojiModifyView) root.findViewById(R.id.ib_modify);
        addButton = (StickerAddView) root.findViewById(R.id.ib_add);
        addNoticeDot = (ImageView) root.findViewById(R.id.iv_add_notify_red);
        bottomDivider = root.findViewById(R.id.v_divider);
        categoryScrollView = (HorizontalScrollView) root.findViewById(R.id.hsv);
        // GIF and category scrolling share one HorizontalScrollView, so scrollTopTabs and
        // scrollCategoryIntoView move the same strip.
        gifTabScrollView = categoryScrollView;
        secondDivider = root.findViewById(R.id.view_divider);
        viewPager = (ViewPager) root.findViewById(R.id.vp);
        ViewGroup searchContainer = (ViewGroup) root.findViewById(R.id.vp_search_result);
        // The search view is created once and reused across bindings; it is added only while it
        // has no parent, because Android throws IllegalStateException when adding a view that
        // already has one.
        if (searchResultView == null) {
            searchResultView = new SearchResultView(context);
        }
        if (searchContainer != null && searchResultView.getParent() == null) {
            searchContainer.addView(searchResultView);
            searchResultView.setRootView(searchContainer);
            searchResultView.resultContainer = searchContainer;
        }
        SearchResultView searchView = searchResultView;
        searchView.context = context;
        searchView.inputEmojiListener = inputEmojiListener;
        searchView.shareAction = shareAction;
        // One-time setup of the search view's content view, adapters and grid, guarded by inited
        // so a later bindLayout keeps the existing ones.
        if (!searchView.inited) {
            searchView.setInited(true);
            searchView.contentView = (ViewGroup) View.inflate(context, R.layout.emoji_search_layout, null);
            searchView.contentView.setOnClickListener(new SearchResultView$1(searchView));
            searchView.context = context;
            searchView.gifAdapter = new GifGridAdapter(searchView.context);
            searchView.emojiAdapter = new EmojiResultAdapter(new SearchResultView$2(searchView));
            searchView.recyclerView = (RecyclerView) searchView.contentView.findViewById(R.id.emoji_search_result_view);
            searchView.progressBar = (ProgressBar) searchView.contentView.findViewById(R.id.gif_search_loading);
            searchView.emptyLayout = (RelativeLayout) searchView.contentView.findViewById(R.id.lv_gif_empty);
            searchView.emptyIcon = (ImageView) searchView.contentView.findViewById(R.id.iv_gif_empty);
            searchView.emptyText = (TextView) searchView.contentView.findViewById(R.id.tv_gif_empty);
            // 2.67 dp converted to pixels for the side padding; at density 3 this is (int) 8.01 =
            // 8 px.
            int padding = (int) (2.67 * searchView.context.getResources().getDisplayMetrics().density);
            searchView.recyclerView.setPadding(padding, 0, padding, 0);
            // Three spans; in StaggeredGridLayoutManager 1 is VERTICAL, and gap strategy 0 is
            // GAP_HANDLING_NONE.
            searchView.layoutManager = new StaggeredGridLayoutManager(3, 1);
            searchView.layoutManager.setGapStrategy(0);
        }
        searchResultView.setVisibility(View.GONE);

        // One shared listener serves every tab and action button; views this layout lacks come
        // back null and are skipped.
        ActionClickListener clickListener = new ActionClickListener(this);
        View[] clickable = {emojiTabButton, ywzTabButton, stickerTabButton, emojiGroupTabButton,
                gifTabButton, backTextView, selectAllLayout, settingButton, addButton};
        for (View view : clickable) {
            if (view != null) {
                view.setOnClickListener(clickListener);
            }
        }
        viewPager.addOnPageChangeListener(pageChangeListener);
        // The navigator marks the tab of the current category as selected.
        navigator.views = new HashMap<>();
        // Keys are the category strings used throughout this class; the maker category maps to the
        // ib_emoji_maker view and the emoji group to ib_emoji_group.
        navigator.views.put("CATEGORY_EMOJI", emojiTabButton);
        navigator.views.put("CATEGORY_EMOJI_GROUP", ywzTabButton);
        navigator.views.put("CATEGORY_STICKER", stickerTabButton);
        navigator.views.put("CATEGORY_EMOJIMAKER", emojiGroupTabButton);
        navigator.views.put("CATEGORY_GIF", gifTabButton);
    }

    /** Shows the panel: lays it out for the keyboard's size, opens the emoji page. */
    public final void show() {
        // setupLayout runs first because it creates the categoryContainer that showEmojiCategory
        // puts into the strip. The emoji page is opened only when no category is set yet;
        // otherwise setupLayout has already reshown the current one.
        visibleFlag = true;
        setupLayout();
        if (TextUtils.isEmpty(navigator.getCurrentCategory())) {
            showEmojiCategory();
        }
    }

    /** Redraws the current page (after a skin or data change). */
    public final void refresh() {
        refreshCategoryPage();
    }

    public final void setupLayout() {
        dismissSizeWindow();
        dismissDeleteWindow();
        // Resets the GIF model's network check state to UNCKECKED each time the panel is laid out.
        GifCategoriesModel.getInstance().networkChecking = GifCategoriesModel.NetWorkChecking.UNCKECKED;
        EmojiMakerModel.getInstance().setSelectAll(false);
        // CURRENT_EMOJI_PAGE holds comma-separated name=index pairs written by saveCurrentPage.
        // For example "emoji=3,stick=2,ywz=1," restores emojiPageIndex 3, stickPageIndex 2 and
        // ywzIndex 1; an absent pair keeps the defaults set just above, ywzIndex keeps its
        // previous value, and a non-numeric index throws NumberFormatException.
        String selects = SettingMgr.getInstance().getValue(SettingField.CURRENT_EMOJI_PAGE);
        emojiPageIndex = 0;
        stickPageIndex = 1;
        categoryIndex = 0;
        if (selects != null && selects.length() != 0) {
            String[] types = selects.split(",");
            for (String type : types) {
                if (type.contains("=")) {
                    String page = type.split("=")[0];
                    if (page.equals("emoji")) {
                        emojiPageIndex = Integer.parseInt(type.split("=")[1]);
                    } else if (page.equals("stick")) {
                        stickPageIndex = Integer.parseInt(type.split("=")[1]);
                    } else if (!page.equals("group") && page.equals("ywz")) {
                        ywzIndex = Integer.parseInt(type.split("=")[1]);
                    }
                }
            }
        }
        // A fresh category container on every layout; onEmojiListChanged fills it and
        // showEmojiCategory places it in the strip.
        categoryContainer = (ViewGroup) View.inflate(context, R.layout.emoji_category, null);
        categoryIconMap = new HashMap<>();
        // Called with the context; the returned instance is not kept.
        EmojiMakerContent.getInstance(context);
        // The raw height sizes the header row and its tabs, while the rounded height is stored in
        // keyboardWidth and gives iconSize; for example a rounded height of 100 gives iconSize 90.
        int height = RootViewModel.getRawHeight();
        int keyboardDraw = keyboardWidth = RootViewModel.getRoundedHeight();
        headerView.getLayoutParams().height = height;
        emojiTabButton.getLayoutParams().height = height;
        emojiGroupTabButton.getLayoutParams().height = height;
        guideContainer.getLayoutParams().height = height;
        stickerTabButton.getLayoutParams().height = height;
        gifTabButton.getLayoutParams().height = height;
        ywzTabButton.getLayoutParams().height = height;
        deleteButton.getLayoutParams().height = height;
        // The maker tab's width is reused for the back button.
        int width = emojiGroupTabButton.getLayoutParams().width;
        iconSize = (int) ((float) keyboardDraw * 0.9F);

        guideGifView.getLayoutParams().height = height;
        LinearLayout.LayoutParams scrollViewHorizontalLayoutParams = new LinearLayout.LayoutParams(width, height);
        // Tab paddings start from 26% of the header height and are scaled per tab with integer
        // division. For height 130: padding 33, emoji 33*25/26 = 31, ywz 33*19/26 = 24, sticker,
        // GIF and guide 33*23/26 = 29, maker 33.
        int padding = height * 26 / 100;
        categoryBarContainer.getLayoutParams().height = height;
        categoryScrollView.getLayoutParams().height = height;
        RelativeLayout.LayoutParams backLayoutParams = new RelativeLayout.LayoutParams(width, height);
        backTextView.setLayoutParams(backLayoutParams);
        backTextView.setText(R.string.emoji_back);
        int imageIconVerticalPadding = padding * 25 / 26;
        emojiTabButton.setPadding(0, imageIconVerticalPadding, 0, imageIconVerticalPadding);
        emojiGroupTabButton.setPadding(0, padding, 0, padding);
        int ywzPadding = padding * 19 / 26;
        ywzTabButton.setPadding(0, ywzPadding, 0, ywzPadding);
        int tabPadding = padding * 23 / 26;
        stickerTabButton.setPadding(0, tabPadding, 0, tabPadding);
        gifTabButton.setPadding(0, tabPadding, 0, tabPadding);
        guideGifView.setPadding(0, tabPadding, 0, tabPadding);
        addButton.getLayoutParams().height = height;
        settingButton.getLayoutParams().height = height;
        bottomDivider.getLayoutParams().height = height;
        // Hides the guide first; the code below shows it again only when the guide flag is not
        // "true".
        updateMakerGuide(false);

        // parseBoolean is false for null or anything other than "true" in any case, so an unset
        // guide flag shows the guide when the sticker tab is visible and the current category is
        // not the maker.
        if (!Boolean.parseBoolean(SettingMgr.getInstance().getValue(SettingField.EMOJIMAKER_SHOW_GUIDE))) {
            if (this.stickerTabButton.getVisibility() == View.VISIBLE && !navigator.getCurrentCategory().equals("CATEGORY_EMOJIMAKER")
                    && !navigator.getCurrentCategory().equals("CATEGORY_EMOJIMAKER")) {
                updateMakerGuide(true);
            }
        } else if (Boolean.parseBoolean(SettingMgr.getInstance().getValue(SettingField.EMOJIMAKER_SHOW_NOTICE)) || this.stickerTabButton.getVisibility() != View.VISIBLE) {
            this.noticeBadge.setVisibility(View.GONE);
        } else {
            this.noticeBadge.setVisibility(View.VISIBLE);
        }
        // Statistics for opening the panel on the GIF or emoji-group page.
        if ("CATEGORY_GIF".equals(navigator.getCurrentCategory())) {
            EngineStaticsManager.gifKeyboardEnterCount += 1L;
        } else if ("CATEGORY_EMOJI_GROUP".equals(navigator.getCurrentCategory())) {
            EngineStaticsManager.ywzTabClickCount += 1L;
        }
        // Rebuilds whichever page is current, with init set so each show method rebuilds instead
        // of returning early.
        refreshCategoryPage();

    }


    /**
     * Hides the add badge when one exists and removes any touch listener from the strip; every
     * branch of switchCategoryLayout that reaches its end calls it.
     */
    private void resetTouchState() {
        if (addBadge != null) {
            addBadge.setVisibility(View.INVISIBLE);
        }

        categoryScrollView.setOnTouchListener(null);
    }

    public final void showEmojiCategory() {

        // Skips the rebuild while search results for the emoji category are showing.
        if (searchResultView.showing && TextUtils.equals(getCurrentCategory(), "CATEGORY_EMOJI")) {
            return;
        }
        // 0 takes the default branch of switchCategoryLayout.
        switchCategoryLayout(0);
        deleteButton.setColorFilter(normalColor);

        categoryScrollView.setVisibility(View.VISIBLE);
        // The emptied strip gets the container built in setupLayout; onEmojiListChanged later adds
        // its tabs.
        categoryScrollView.removeAllViews();
        categoryScrollView.addView(categoryContainer);

        if (emojiPagerAdapter == null) {
            emojiPagerAdapter = new EmojiPagerAdapter(selectListener, this);
        }
        viewPager.setAdapter(emojiPagerAdapter);
        navigator.selectCategory("CATEGORY_EMOJI");
        if (tabListener != null) {
            tabListener.onTabSelected("CATEGORY_EMOJI");
        }
        // Brings header tab 0 into view without forcing the scroll to the end.
        scrollTopTabs(0, false);

    }

    @Override
    public final void onEmojiListChanged(List<EmojiCategoryId> newCategoryList) {
        // Rebuilds every tab: the container goes back into the strip, the icon map and navigator
        // views are cleared, then the category views are recreated from the new list.
        categoryScrollView.removeAllViews();
        categoryScrollView.addView(categoryContainer);

        categoryIconMap.clear();
        navigator.clearViews();
        EmojiCategoryViewMap.fillCategoryViews(context, categoryContainer, newCategoryList, categoryIconMap);

        // set up all the entry thumbnails' component
        final int count = categoryContainer.getChildCount();
        // Every child is cast to ImageView and registered under its view id, which
        // categoryClickListener and the page-change listener later pass to selectPosition.
        ImageView imageView;
        for (int i = 0; i < count; ++i) {
            imageView = (ImageView) categoryContainer.getChildAt(i);
            navigator.putView(imageView.getId(), imageView);
            imageView.setOnClickListener(categoryClickListener);
        }

        refreshTabColors();

        // The normal path keeps the last emoji page, corrected by resolveEmojiStartIndex; the
        // reset path starts from 0. For example a saved index of 5 with 4 categories becomes 0,
        // then 1 when that first category is an empty recent list.
        if (!pendingScrollReset) {
            emojiPageIndex = resolveEmojiStartIndex(emojiPageIndex, newCategoryList);
            if (categoryContainer.getChildCount() > emojiPageIndex) {
                // No selection is made when the index has no tab, but setCurrentItem below still
                // runs.
                navigator.selectPosition(categoryContainer.getChildAt(emojiPageIndex).getId(), textColor, selectedTextColor);
            }
        } else {
            emojiPageIndex = resolveEmojiStartIndex(0, newCategoryList);
            navigator.selectPosition(categoryContainer.getChildAt(emojiPageIndex).getId(), textColor, selectedTextColor);
            pendingScrollReset = false;
        }

        viewPager.setCurrentItem(emojiPageIndex);
        // Posted so the scroll runs after layout, when the tabs' positions and widths are set;
        // before layout getLeft and getWidth return 0.
        viewPager.post(
                new Runnable() {
                    public void run() {
                        scrollCategoryIntoView(ExpressionAccessor.this, emojiPageIndex);
                    }
                }
        );


    }

    void showYwzPage(boolean init) {
        switchCategoryLayout(1);
        deleteButton.setColorFilter(normalColor);

        categoryScrollView.setVisibility(View.VISIBLE);
        // A new empty LinearLayout replaces the strip content; onYwzListChanged later fills it by
        // taking the strip's first child.
        categoryScrollView.removeAllViews();

        ViewGroup contain = new LinearLayout(context);

        categoryScrollView.addView(contain);


        if (ywzPagerAdapter == null) {
            ywzPagerAdapter = new YwzPagerAdapter(selectListener, this);
        }
        viewPager.setAdapter(ywzPagerAdapter);

        // init is passed as scrollToEnd; scrollTopTabs logs and ignores any exception from the
        // lookup.
        scrollTopTabs(6, init);
    }

    @Override
    public final void onYwzListChanged(List<YwzCategoryId> categories) {

        // Relies on showYwzPage having placed the empty LinearLayout in the strip.
        ViewGroup contain = (ViewGroup) categoryScrollView.getChildAt(0);

        keyboardWidth = RootViewModel.getRoundedHeight();

        // Before layout the strip reports width 0, so the screen width stands in.
        int scrollWidth = categoryScrollView.getWidth();
        float virtualCount;
        if (scrollWidth == 0) {
            virtualCount = CommonUtils.getScreenWidth(context);
        } else {
            virtualCount = scrollWidth;
        }

        // Splits the width into about width / (1.2 × rounded height) slots, with rounding. For
        // width 1080 and height 100: 1080/120 = 9, (int)(9 − 0.5) = 8, 1080/8.5 + 0.5 = 127.56 →
        // 127; since 127 > 100 it is capped at (int)(100 × 1.1) = 110.
        int itemWidth = (int) (virtualCount / ((int) (virtualCount / (float) (keyboardWidth * 1.2) - 0.5F) + 0.5F) + 0.5F);
        if (itemWidth > keyboardWidth) {
            itemWidth = (int) (keyboardWidth * 1.1);
        }

        // The recent tab has id 0 and tag "recent"; text tabs follow with ids 1, 2, …, so a tab's
        // id equals its pager position.
        ywzRecentIcon = new ImageView(context);
        ywzRecentIcon.setId(0);
        ywzRecentIcon.setClickable(true);
        ywzRecentIcon.setImageResource(R.drawable.icon_emoji_category_recent);
        ywzRecentIcon.setPadding(0, iconSize * 25 / 100, 0, iconSize * 25 / 100);
        setTabBackground(ywzRecentIcon, rippleColor, rippleSelectedColor);
        ywzRecentIcon.setTag("recent");
        ViewGroup.LayoutParams itemLayoutParams = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        contain.removeAllViews();
        contain.addView(ywzRecentIcon, itemLayoutParams);

        RelativeLayout.LayoutParams textViewRelativeLayoutParams = new RelativeLayout.LayoutParams(itemWidth, RelativeLayout.LayoutParams.MATCH_PARENT);

        // Labels use 90% of the back button's text size.
        float tempFontSize = backTextView.getTextSize() * 0.9F;

        int position = 1;
        if (categories.size() > 0) {
            for (YwzCategoryId id : categories) {
                // A category labelled "recent" in any case is skipped because the icon tab above
                // stands for it, and its id is not consumed.
                if (!id.label.equalsIgnoreCase("recent")) {
                    TextView textView = new TextView(context);
                    String text = id.label.toUpperCase();
                    int i = position + 1;
                    textView.setId(position);
                    textView.setClickable(true);
                    textView.setText(text);
                    textView.setTag(text);
                    textView.setLines(1);
                    textView.setFocusable(false);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                    } else {
                        textView.setTypeface(Typeface.SANS_SERIF);
                    }

                    TextPaint textPaint = textView.getPaint();
                    textPaint.setTextSize(tempFontSize);
                    float contentHeight = textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top;
                    // Vertical padding centers one line of text inside the rounded height;
                    // horizontal padding is 38/42 of the font size. For a 42 px font, 49 px text
                    // height and height 100: vertical (100 − 49)/2 = 25, horizontal 38.
                    int textViewVerticalPadding = (int) ((keyboardWidth - contentHeight) / 2.0F);
                    int textViewHorizontalPadding = (int) (38.0F * tempFontSize / 42.0F);
                    textView.setPadding(textViewHorizontalPadding, textViewVerticalPadding, textViewHorizontalPadding, textViewVerticalPadding);
                    // Text tabs are as wide as the measured label plus both paddings, unlike the
                    // fixed-width recent icon.
                    RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams((int) textPaint.measureText(text) + textViewHorizontalPadding * 2, RelativeLayout.LayoutParams.MATCH_PARENT);
                    textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                    // Selected and pressed states show selectedTextColor, all others textColor.
                    setTextColorState(textView, textColor, selectedTextColor);
                    setTabBackground(textView, rippleColor, rippleSelectedColor);
                    contain.addView(textView, textLayoutParams);
                    position = i;
                }
            }
        }

        // The navigator's views are replaced with this strip's children, and the first child is
        // tagged "recent" again.
        navigator.clearViews();
        final int count = contain.getChildCount();

        View view;
        for (int i = 0; i < count; ++i) {
            view = contain.getChildAt(i);
            navigator.putView(view.getId(), view);
            if (i == 0) {
                view.setTag("recent");
            }
            view.setOnClickListener(ywzClickListener);
        }

        // Selecting the category here, after the tabs exist, lets the tab listener see the
        // finished strip.
        navigator.selectCategory("CATEGORY_EMOJI_GROUP");
        if (tabListener != null) {
            tabListener.onTabSelected("CATEGORY_EMOJI_GROUP");
        }

        // Start page: the saved ywzIndex, reset to 0 when out of range and moved to 1 when it
        // points at an empty recent list. For example 7 with 5 categories becomes 0, and with no
        // recent records then 1.
        int curSelectedIndex = ywzIndex;

        if (categories != null) {
            if (curSelectedIndex >= categories.size()) {
                curSelectedIndex = 0;
            }
            if (categories.get(curSelectedIndex) == YwzCategoryId.IRC_RECENT && ywzRecentCount == 0) {
                curSelectedIndex = 1;
            }
            final int selectedPosition = curSelectedIndex;
            // The posted page change runs after layout; the immediate setCurrentItem and the
            // second posted scroll below use the same index.
            viewPager.post(
                    new Runnable() {
                        public void run() {
                            viewPager.setCurrentItem(selectedPosition);
                            scrollCategoryIntoView(ExpressionAccessor.this, selectedPosition);
                        }
                    }
            );
        }
        ywzIndex = curSelectedIndex;
        if (ywzIndex == 0) {
            // The recent icon is tinted selectedColor only when it is the start page.
            ywzRecentIcon.setColorFilter(selectedColor);
        } else {
            ywzRecentIcon.setColorFilter(normalColor);
        }
        // Clears the refresh flag that onStickerListChanged reads when choosing its start page.
        RunningStatus.getInstance();
        RunningStatus.clearNeedsRefresh();
        navigator.selectPosition(ywzIndex, textColor, selectedTextColor);

        viewPager.setCurrentItem(ywzIndex);

        viewPager.post(
                new Runnable() {
                    public void run() {
                        scrollCategoryIntoView(ExpressionAccessor.this, ywzIndex);
                    }
                }
        );
    }

    void showStickerPage(boolean init) {
        // Rebuilds only when forced or when sticker is not current. switchCategoryLayout(2) must
        // run before selectCategory, because its sticker branch returns early once sticker is
        // already current.
        if (init || !"CATEGORY_STICKER".equals(navigator.getCurrentCategory())) {
            switchCategoryLayout(2);
            navigator.selectCategory("CATEGORY_STICKER");
            if (tabListener != null) {
                tabListener.onTabSelected("CATEGORY_STICKER");
            }
            categoryScrollView.setVisibility(View.VISIBLE);
            categoryScrollView.removeAllViews();

            // Empty container that onStickerListChanged fills.
            ViewGroup contain = new LinearLayout(context);

            categoryScrollView.addView(contain);

            if (stickerPagerAdapter == null) {
                stickerPagerAdapter = new StickerPagerAdapter(context, shareAction, this);
            }
            viewPager.setAdapter(stickerPagerAdapter);
        }
    }

    @Override
    public final void onStickerListChanged(List<StickInfoModel> categories) {
        ViewGroup contain = (ViewGroup) categoryScrollView.getChildAt(0);

        if (categories != null) {
            float itemCount;

            // Slots per width use the rounded height when it is known, otherwise the strip's own
            // height.
            if (keyboardWidth != 0) {
                itemCount = (float) categoryScrollView.getWidth() / (float) (keyboardWidth * 1.2);
            } else {
                itemCount = (float) categoryScrollView.getWidth() / (float) (categoryScrollView.getHeight() * 1.2);
            }

            // Same rounding as the other strips but with no cap. For width 1000 and height 100:
            // 1000/120 = 8.33, (int) 7.83 = 7, 1000/7.5 + 0.5 = 133.83 → 133.
            int itemWidth = (int) (categoryScrollView.getWidth() / ((int) (itemCount - 0.5F) + 0.5F) + 0.5F);

            stickerRecentIcon = new ImageView(context);
            stickerRecentIcon.setId(0);
            stickerRecentIcon.setClickable(true);
            stickerRecentIcon.setImageResource(R.drawable.icon_emoji_category_recent);
            stickerRecentIcon.setPadding(0, iconSize * 23 / 100, 0, iconSize * 23 / 100);
            stickerRecentIcon.setTag("recent");
            ViewGroup.LayoutParams itemLayoutParams = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            contain.removeAllViews();
            contain.addView(stickerRecentIcon, itemLayoutParams);
            setTabBackground(stickerRecentIcon, rippleColor, rippleSelectedColor);
            // First tint follows the navigator's current selection; it is set again from
            // stickPageIndex further down.
            if (navigator.selectedPosition == 0) {
                stickerRecentIcon.setColorFilter(selectedColor);
            } else {
                stickerRecentIcon.setColorFilter(normalColor);
            }
            int i = 1;

            for (StickInfoModel model : categories) {
                StickerImageView imageView = new StickerImageView(context);
                int next = i + 1;
                imageView.setId(i);
                imageView.setClickable(true);
                imageView.setPadding(0, iconSize / 4, 0, iconSize / 4);
                contain.addView(imageView, new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                setTabBackground(imageView, rippleColor, rippleSelectedColor);

                String imagePath = model.iconPath;
                if (!imagePath.startsWith("http") && !imagePath.startsWith("file")) {
                    imagePath = "file://" + imagePath;
                }

                // Pack icons load as bitmaps without disk caching, with the maker icon as
                // placeholder until they arrive.
                Glide.with(context)
                        .asBitmap()
                        .load(imagePath)
                        .apply(new RequestOptions().placeholder(R.drawable.emoji_maker_icon).diskCacheStrategy(DiskCacheStrategy.NONE)).into(imageView);
                i = next;
            }

            navigator.clearViews();
            final int count = contain.getChildCount();

            for (int j = 0; j < count; ++j) {
                View view = contain.getChildAt(j);
                navigator.putView(view.getId(), view);
                if (j == 0) {
                    view.setTag("recent");
                }
                view.setOnClickListener(stickerClickListener);
            }

        }

        // Tab count is the packs plus the recent tab; 3 packs give 4 tabs with ids 0 to 3.
        int stickCount = categories == null ? 0 : categories.size();
        // stick count should be displayed + 1 (recent stick included)
        stickCount = stickCount + 1;

        RunningStatus.getInstance();
        boolean needsRefresh = RunningStatus.isNeedsRefresh();
        // With the refresh flag set and at least one pack, page 2 is chosen; with exactly one pack
        // the range check below pulls it back to 1.
        if (needsRefresh && stickCount >= 2) {
            stickPageIndex = 2;
        }

        // The recent page survives only when it has records and no refresh is pending; otherwise
        // page 1 is used.
        if (stickPageIndex == 0) {
            StickerRecentModel recentModel = StickerRecentModel.getInstance();
            List<StickFileModel> records;
            // A missing LiveData counts as no records.
            if (recentModel.recentLiveData == null) {
                records = null;
            } else {
                records = recentModel.recentLiveData.getValue();
            }
            int recentCount = 0;
            if (records != null) {
                recentCount = records.size();
            }
            if (recentCount == 0 || needsRefresh) {
                stickPageIndex = 1;
            }
        }

        // An index past the last tab falls back to 1; for example 4 with 2 packs (3 tabs) becomes
        // 1.
        if (stickPageIndex >= stickCount && stickCount != 0) {
            stickPageIndex = 1;
        }

        if (stickPageIndex == 0) {
            stickerRecentIcon.setColorFilter(selectedColor);
        } else {
            stickerRecentIcon.setColorFilter(normalColor);
        }
        RunningStatus.getInstance();
        RunningStatus.clearNeedsRefresh();
        navigator.selectPosition(stickPageIndex, textColor, selectedTextColor);

        // Posted so the page change and scroll happen after the new tabs are laid out.
        viewPager.post(
                new Runnable() {

                    public void run() {
                        viewPager.setCurrentItem(stickPageIndex);
                        scrollCategoryIntoView(ExpressionAccessor.this, stickPageIndex);
                    }
                }
        );
    }

    void showEmojiMakerPage(boolean scrollTopTabs, boolean init) {
        // Rebuilds only when forced or when the maker is not current.
        if (init || !"CATEGORY_EMOJIMAKER".equals(navigator.getCurrentCategory())) {
            this.switchCategoryLayout(3);

            // The strip is hidden for the maker page but still receives an empty container, which
            // refreshTabColors and the page-change listener then read as its first child.
            categoryScrollView.setVisibility(View.GONE);
            categoryScrollView.removeAllViews();

            ViewGroup contain = new LinearLayout(context);

            categoryScrollView.addView(contain);

            {
                // Clears the old adapter before a new EmojiMakerAdapter is built on every rebuild.
                viewPager.setAdapter(null);

                makerHintView.setVisibility(View.GONE);

                // The page starts in normal, non-select mode.
                setSelectMode(false, null);
                // The first callback's count enables or disables the setting button and is stored
                // in the statistics and in selectedCount, which ActionClickListener compares with
                // 100 and with checkedCount.
                emojiMakerAdapter = new EmojiMakerAdapter(context, this.shareAction, new CallBack() {
                    @Override
                    public final void onMakerSelectCountChanged(int count) {
                        updateDeleteEnabled(ExpressionAccessor.this, count);
                        EngineStaticsManager.emojiDiyCount = count;
                        ExpressionAccessor.this.selectedCount = count;
                    }

                    @Override
                    public final void onMakerCheckedChanged(int count) {
                        // checkedCount drives the setting button only in edit mode; the select-all
                        // box is checked exactly when every counted item is checked, and with
                        // selectedCount 0 the box is left as it was.
                        checkedCount = count;

                        if (makerEditMode) {
                            updateDeleteEnabled(ExpressionAccessor.this, checkedCount);
                        }

                        if (selectedCount != 0) {
                            if (checkedCount == selectedCount) {
                                selectAllCheckBox.setChecked(true);
                            } else {
                                selectAllCheckBox.setChecked(false);
                            }
                        }
                    }
                });
                viewPager.setAdapter(emojiMakerAdapter);
                updateMakerGuide(false);
                // scrollToEnd is the inverse of the scrollTopTabs argument, and header position 4
                // is brought into view.
                scrollTopTabs(4, !scrollTopTabs);
            }
        }
    }

    void showGifPage(boolean init) {

        if (SLog.isDebugEnabled()) {
            SLog.trace(TAG);
        }
        // Rebuilds only when forced or when GIF is not current; each rebuild counts one GIF entry,
        // and the adapter is kept across rebuilds.
        if (init || !"CATEGORY_GIF".equals(navigator.getCurrentCategory())) {

            EngineStaticsManager.gifKeyboardEnterCount += 1L;

            this.switchCategoryLayout(4);

            categoryScrollView.setVisibility(View.VISIBLE);
            categoryScrollView.removeAllViews();

            ViewGroup contain = new LinearLayout(context);

            categoryScrollView.addView(contain);

            makerHintView.setVisibility(View.GONE);
            if (SLog.isDebugEnabled()) {
                SLog.trace(TAG);
            }

            if (gifPagerAdapter == null) {
                gifPagerAdapter = new GifPagerAdapter(context, gifItemListener, this);
            }
            viewPager.setAdapter(gifPagerAdapter);
        }
    }

    /**
     * Sets the action buttons and the strip's layout rules for a page: 0 (default) emoji, 1 emoji
     * group, 2 sticker, 3 maker, 4 GIF. Every branch but GIF counts a statistic, only 3 and 4
     * select their category in the navigator, and each builds new RelativeLayout params anchoring
     * the strip after the back button, or after the GIF action row for 4. Unless the sticker
     * branch returns early, the method ends by storing the candidate index and calling
     * onPanelShown.
     */
    private void switchCategoryLayout(int category) {
        switch (category) {
            default:
                EngineStaticsManager.emojiTabClickCount += 1L;
                deleteButton.setVisibility(View.VISIBLE);
                this.addButton.setVisibility(View.GONE);
                this.bottomDivider.setVisibility(View.GONE);
                this.settingButton.setVisibility(View.GONE);
                this.makerHintView.setVisibility(View.GONE);
                gifTabLayout.setVisibility(View.GONE);
                this.addNoticeDot.setVisibility(View.INVISIBLE);
                this.pageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);

                // END_OF needs API 17, so older versions get only RIGHT_OF; any failure while
                // adding rules is ignored.
                try {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                        pageLayoutParams.addRule(RelativeLayout.RIGHT_OF, backTextView.getId());
                        pageLayoutParams.addRule(RelativeLayout.END_OF, backTextView.getId());
                    } else {
                        pageLayoutParams.addRule(RelativeLayout.RIGHT_OF, backTextView.getId());
                    }
                } catch (Exception e) {
                }


                categoryScrollView.setLayoutParams(this.pageLayoutParams);
                this.resetTouchState();
                break;
            case 2:
                EngineStaticsManager.stickerTabClickCount += 1L;
                // When sticker is already current nothing else runs, including setCandidateIndex
                // and onPanelShown.
                if ("CATEGORY_STICKER".equals(navigator.getCurrentCategory())) {
                    return;
                }
                addButton.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                settingButton.setVisibility(View.GONE);
                makerHintView.setVisibility(View.GONE);
                gifTabLayout.setVisibility(View.GONE);
                addNoticeDot.setVisibility(View.INVISIBLE);

                // The sticker strip matches the parent and is bounded by the back button on one
                // side and bottomDivider on the other.
                pageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                try {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                        pageLayoutParams.addRule(RelativeLayout.RIGHT_OF, backTextView.getId());
                        pageLayoutParams.addRule(RelativeLayout.END_OF, backTextView.getId());
                        pageLayoutParams.addRule(RelativeLayout.LEFT_OF, bottomDivider.getId());
                        pageLayoutParams.addRule(RelativeLayout.START_OF, bottomDivider.getId());
                    } else {
                        pageLayoutParams.addRule(RelativeLayout.RIGHT_OF, backTextView.getId());
                        pageLayoutParams.addRule(RelativeLayout.LEFT_OF, bottomDivider.getId());
                    }
                } catch (Exception e) {
                }

                categoryScrollView.setLayoutParams(pageLayoutParams);
                resetTouchState();
                break;
            case 3:
                EngineStaticsManager.emojiDiyEnterCount += 1L;
                addButton.setVisibility(View.VISIBLE);
                deleteButton.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.VISIBLE);
                settingButton.setVisibility(View.VISIBLE);
                // The maker branch refreshes the add dot and selects the maker category itself,
                // since showEmojiMakerPage does neither.
                updateAddNotice();
                navigator.selectCategory("CATEGORY_EMOJIMAKER");
                if (tabListener != null) {
                    tabListener.onTabSelected("CATEGORY_EMOJIMAKER");
                }
                gifTabLayout.setVisibility(View.GONE);
                this.pageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                try {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                        pageLayoutParams.addRule(RelativeLayout.RIGHT_OF, backTextView.getId());
                        pageLayoutParams.addRule(RelativeLayout.END_OF, backTextView.getId());
                    } else {
                        pageLayoutParams.addRule(RelativeLayout.RIGHT_OF, backTextView.getId());
                    }
                } catch (Exception e) {
                }
                categoryScrollView.setLayoutParams(pageLayoutParams);
                this.resetTouchState();
                break;
            case 4:
                addButton.setVisibility(View.GONE);
                deleteButton.setVisibility(View.VISIBLE);
                bottomDivider.setVisibility(View.GONE);
                settingButton.setVisibility(View.GONE);
                addNoticeDot.setVisibility(View.INVISIBLE);
                navigator.selectCategory("CATEGORY_GIF");
                if (tabListener != null) {
                    tabListener.onTabSelected("CATEGORY_GIF");
                }
                gifTabLayout.setVisibility(View.VISIBLE);

                pageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                try {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                        pageLayoutParams.addRule(RelativeLayout.RIGHT_OF, gifTabLayout.getId());
                        pageLayoutParams.addRule(RelativeLayout.END_OF, gifTabLayout.getId());
                    } else {
                        pageLayoutParams.addRule(RelativeLayout.RIGHT_OF, gifTabLayout.getId());
                    }
                } catch (Exception e) {
                }

                categoryScrollView.setLayoutParams(pageLayoutParams);
                resetTouchState();
                break;
            case 1:
                EngineStaticsManager.tapClickGroupCount += 1L;
                deleteButton.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.GONE);
                bottomDivider.setVisibility(View.GONE);
                settingButton.setVisibility(View.GONE);
                makerHintView.setVisibility(View.GONE);
                addNoticeDot.setVisibility(View.INVISIBLE);
                gifTabLayout.setVisibility(View.GONE);

                pageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                try {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                        pageLayoutParams.addRule(RelativeLayout.RIGHT_OF, backTextView.getId());
                        pageLayoutParams.addRule(RelativeLayout.END_OF, backTextView.getId());
                    } else {
                        pageLayoutParams.addRule(RelativeLayout.RIGHT_OF, backTextView.getId());
                    }
                } catch (Exception e) {
                }

                categoryScrollView.setLayoutParams(pageLayoutParams);
                resetTouchState();
        }

        // Stores the category number; the getInstance result is not used.
        RunningStatus.getInstance();
        RunningStatus.setCandidateIndex(category);
        if (keyboardListener != null) {
            keyboardListener.onPanelShown();
        }
    }

    private void updateMakerGuide(boolean show) {
        if (show) {
            // Loads the guide GIF at high priority with memory and disk caching off and the static
            // guide icon as placeholder; the tab container hides while the overlay is up.
            Glide.with(this.context)
                    .load(R.mipmap.emojimaker_gif)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.icon_emojimaker_guide)
                            .priority(Priority.HIGH)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .listener(new GifLoopRequestListener())
                    .into(this.guideGifView);
            this.guideContainer.setVisibility(View.GONE);
            this.guideGifView.setVisibility(View.VISIBLE);
            this.guideOverlay.setVisibility(View.VISIBLE);
            // Tapping the overlay restores the tabs, stores both maker flags as "true" so
            // setupLayout will not show the guide again, and opens the maker page.
            guideOverlay.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    guideContainer.setVisibility(View.VISIBLE);
                    stickerTabButton.setVisibility(View.VISIBLE);
                    noticeBadge.setVisibility(View.GONE);
                    guideGifView.setVisibility(View.GONE);
                    guideOverlay.setVisibility(View.GONE);
                    SettingMgr.getInstance().setValue(SettingField.EMOJIMAKER_SHOW_NOTICE, "true");
                    SettingMgr.getInstance().setValue(SettingField.EMOJIMAKER_SHOW_GUIDE, "true");
                    showEmojiMakerPage(false, false);
                }
            });
        } else if (stickerTabButton.getVisibility() == View.VISIBLE) {
            // Hiding acts only while the sticker tab is visible, and clears the Glide request so
            // the guide GIF is no longer loaded into the view.
            this.guideContainer.setVisibility(View.VISIBLE);
            this.stickerTabButton.setVisibility(View.VISIBLE);
            this.noticeBadge.setVisibility(View.GONE);
            this.guideOverlay.setVisibility(View.GONE);
            Glide.with(this.context).clear(guideGifView);
        }

    }

    /**
     * Returns index when it is in range, else 0; if the category there is an empty recent list and
     * there are at least two categories, 1 is returned. A null list gives 0. For example index 0
     * with no recent records and 10 categories gives 1.
     */
    private int resolveEmojiStartIndex(int index, List<EmojiCategoryId> categoryIdList) {

        if (categoryIdList != null) {
            int position = index;
            if (position >= categoryIdList.size()) {
                position = 0;
            }
            if (categoryIdList.get(position) == EmojiCategoryId.IRC_RECENT && emojiRecentCount == 0
                    && categoryIdList.size() >= 2) {
                position = 1;
            }

            return position;

        } else {
            return 0;
        }
    }

    /**
     * The int parameter is a drawable resource id, as ContextCompat.getDrawable requires; callers
     * pass R.drawable ids. Selected and pressed states wrap the icon with the flag true and the
     * enabled state with false, all three around the same loaded drawable.
     */
    public static StateListDrawable createIconStateDrawable(Context context, int keyboardHeight, IGetColorFilter colorFilter) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable initDrawable = ContextCompat.getDrawable(context, keyboardHeight);
        stateListDrawable.addState(ThemeUtils.KeyState.stateSelected, new FirstLevelIconDrawable(initDrawable, true, colorFilter));
        stateListDrawable.addState(ThemeUtils.KeyState.statePressed, new FirstLevelIconDrawable(initDrawable, true, colorFilter));
        stateListDrawable.addState(ThemeUtils.KeyState.stateEnabled, new FirstLevelIconDrawable(initDrawable, false, colorFilter));
        return stateListDrawable;
    }

    final void setSelectMode(boolean flag, String call) {
        // The "apply" caller returns before anything changes.
        if (call != null && call.equals("apply")) {
            return;
        }
        if (SLog.isDebugEnabled()) {
            SLog.debug(TAG, "");
        }
        // Entering select mode: select-all unchecked and enabled, the setting button becomes a
        // delete icon centered horizontally with the back button's width, the hint row shows, add
        // and divider hide, and the model shows check boxes.
        if (flag) {
            this.selectAllCheckBox.setChecked(false);
            selectAllLayout.setEnabled(true);
            selectAllCheckBox.setEnabled(true);
            settingButton.setImageDrawable(rootView.getResources().getDrawable(R.drawable.emoji_delete_icon));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(backTextView.getWidth(), RelativeLayout.LayoutParams.MATCH_PARENT);
            try {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                } else {
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                }
            } catch (Exception e) {
            }
            settingButton.setLayoutParams(layoutParams);
            makerHintView.setVisibility(View.VISIBLE);
            if (SoldelioSkin.init()) {
                setTabBackground(settingButton, this.pressedBgColor, rippleSelectedColor);
            } else {
                setTabBackground(settingButton, this.pressedBgColor, tintColor);
            }
            // Stays disabled until onMakerCheckedChanged reports a non-zero count.
            setDeleteEnabled(false);

            this.addButton.setVisibility(View.GONE);
            this.bottomDivider.setVisibility(View.GONE);
            EmojiMakerModel.getInstance().setShowCheck(true);
        } else {
            // Leaving select mode: the checked count resets, the setting button gets back its
            // enabled state and normal icon after the back button, add and divider return, and
            // check boxes hide.
            checkedCount = 0;
            setDeleteEnabled(true);
            this.settingButton.setImageDrawable(this.rootView.getResources().getDrawable(R.drawable.icon_emoji_setting));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(this.backTextView.getWidth(), RelativeLayout.LayoutParams.MATCH_PARENT);
            try {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, backTextView.getId());
                    layoutParams.addRule(RelativeLayout.END_OF, backTextView.getId());
                } else {
                    layoutParams.addRule(RelativeLayout.RIGHT_OF, backTextView.getId());
                }
            } catch (Exception e) {
            }
            settingButton.setLayoutParams(layoutParams);
            makerHintView.setVisibility(View.GONE);
            this.addButton.setVisibility(View.VISIBLE);
            this.bottomDivider.setVisibility(View.VISIBLE);

            setTabBackground(settingButton, pressedBgColor, tintColor);
            EmojiMakerModel.getInstance().setShowCheck(false);
        }
    }

    final void refreshTabColors() {
        // set current category color
        if (categoryScrollView.getChildCount() == 0) {
            return;
        }
        // Tabs are matched by view id against the navigator's selected position; for the strips
        // this class builds, ids equal pager positions. TextViews are checked before ImageViews.
        int tIndex = navigator.selectedPosition;
        ViewGroup categoryContain = (ViewGroup) categoryScrollView.getChildAt(0);
        int i = 0;
        final int count = categoryContain.getChildCount();
        while (i < count) {
            if (categoryContain.getChildAt(i) instanceof TextView) {
                TextView textView = (TextView) categoryContain.getChildAt(i);
                setTabBackground(textView, rippleColor, rippleSelectedColor);
                if (textView.getId() == tIndex) {
                    textView.setTextColor(selectedTextColor);
                } else {
                    textView.setTextColor(textColor);
                }
            } else if (categoryContain.getChildAt(i) instanceof ImageView) {
                ImageView categoryIcon = (ImageView) categoryContain.getChildAt(i);
                setTabBackground(categoryIcon, rippleColor, rippleSelectedColor);
                // StickerImageView tabs are left without a color filter, so pack icons show their
                // loaded colors.
                if (!(categoryContain.getChildAt(i) instanceof StickerImageView)) {
                    if (categoryIcon.getId() == tIndex) {
                        categoryIcon.setColorFilter(selectedTextColor);
                    } else {
                        categoryIcon.setColorFilter(textColor);
                    }
                }
            }
            ++i;
        }
    }

    final void setTabBackground(View view, int backgroundColor, int rippleColor) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable unselectedDrawable = new GradientDrawable();
        ((GradientDrawable) unselectedDrawable).setColor(backgroundColor);
        int rippleColorValue;
        if (!SoldelioSkin.isNightSkin()) {
            // Outside the night skin the ripple color keeps its RGB but gets alpha 0x88; for
            // example 0xFF336699 becomes 0x88336699.
            rippleColorValue = 0x88000000 | 0x00FFFFFF & rippleColor;
        } else {
            rippleColorValue = rippleColor;
        }
        Drawable rippleDrawable = new SecondLevelCateDrawable(rippleColorValue, context.getResources().getDimensionPixelSize(R.dimen.expression_2_level_drawable_padding));
        // Pressed and selected share the ripple drawable, and the wildcard entry is added last
        // because StateListDrawable uses the first state that matches.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, rippleDrawable);
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, rippleDrawable);
        stateListDrawable.addState(StateSet.WILD_CARD, unselectedDrawable);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(stateListDrawable);
        } else {
            view.setBackgroundDrawable(stateListDrawable);
        }
    }

    /**
     * Same state order as setTabBackground but with caller-supplied drawables; SkinChangeObserver
     * passes one pair to all five header tabs.
     */
    static void setStateBackground(View view, Drawable unpressedDrawable, Drawable pressedDrawable) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable.mutate());
        stateListDrawable.addState(new int[]{android.R.attr.state_selected}, pressedDrawable.mutate());
        stateListDrawable.addState(StateSet.WILD_CARD, unpressedDrawable);
        CompatibilityUtils.setBackground(view, stateListDrawable);
    }

    static void applySkinTint(View view, int normalColor, int selectedColor) {
        SkinUtils.applyStateBackground(view, normalColor, selectedColor);
    }

    private static void setTextColorState(TextView textView, int normalColor, int selectedColor) {
        textView.setTextColor(createTextColorList(normalColor, selectedColor));
    }

    /**
     * ColorStateList takes the first matching state set and the empty set matches any state, so it
     * must come last.
     */
    private static ColorStateList createTextColorList(int normalColor, int selectedColor) {
        int[] colors = new int[]{selectedColor, selectedColor, normalColor};
        int[][] states = new int[][]{{android.R.attr.state_selected}, {android.R.attr.state_pressed}, new int[0]};
        return new ColorStateList(states, colors);
    }

    final void setDeleteEnabled(boolean flag) {
        if (!flag) {
            this.settingButton.setColorFilter(normalColor);
            this.settingButton.setAlpha(0.38F);
            this.settingButton.setClickable(false);
            this.settingButton.setEnabled(false);
            // Disabling also disables categoryBarContainer.
            this.categoryBarContainer.setEnabled(false);
        } else {
            this.settingButton.setColorFilter(normalColor);
            this.settingButton.setAlpha(1.0F);
            this.settingButton.setClickable(true);
            this.settingButton.setEnabled(true);
        }
    }

    @Override
    public final void onGifListChanged(List<String> categories) {
        ViewGroup contain = (ViewGroup) categoryScrollView.getChildAt(0);

        keyboardWidth = RootViewModel.getRoundedHeight();

        int scrollWidth = categoryScrollView.getWidth();
        float virtualCount;
        if (scrollWidth == 0) {
            virtualCount = CommonUtils.getScreenWidth(context);
        } else {
            virtualCount = scrollWidth;
        }

        // Same slot sizing and cap as onYwzListChanged.
        int itemWidth = (int) (virtualCount / ((int) (virtualCount / (float) (keyboardWidth * 1.2) - 0.5F) + 0.5F) + 0.5F);
        if (itemWidth > keyboardWidth) {
            itemWidth = (int) (keyboardWidth * 1.1);
        }

        gifRecentIcon = new ImageView(context);
        gifRecentIcon.setId(0);
        gifRecentIcon.setClickable(true);
        gifRecentIcon.setImageResource(R.drawable.icon_emoji_category_recent);
        gifRecentIcon.setPadding(0, iconSize * 25 / 100, 0, iconSize * 25 / 100);
        gifRecentIcon.setTag("recent");
        setTabBackground(gifRecentIcon, rippleColor, rippleSelectedColor);
        ViewGroup.LayoutParams itemLayoutParams = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        contain.removeAllViews();
        contain.addView(gifRecentIcon, itemLayoutParams);

        RelativeLayout.LayoutParams textViewRelativeLayoutParams = new RelativeLayout.LayoutParams(itemWidth, RelativeLayout.LayoutParams.MATCH_PARENT);

        float tempFontSize = backTextView.getTextSize() * 0.9F;

        if (categories != null && categories.size() > 0) {
            int position = 1;
            for (String category : categories) {
                // A "treading" entry becomes the hot icon tab; every other name becomes an
                // upper-case text tab. Ids follow list order from 1, after the recent tab at 0.
                if (category.equalsIgnoreCase("treading")) {
                    gifTrendingIcon = new ImageView(context);
                    gifTrendingIcon.setId(position);
                    gifTrendingIcon.setClickable(true);
                    gifTrendingIcon.setImageResource(R.drawable.icon_gif_hot);
                    gifTrendingIcon.setPadding(0, iconSize * 25 / 100, 0, iconSize * 25 / 100);
                    gifTrendingIcon.setTag("treading");
                    setTabBackground(gifTrendingIcon, rippleColor, rippleSelectedColor);
                    ViewGroup.LayoutParams trendingLayoutParams = new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                    contain.addView(gifTrendingIcon, trendingLayoutParams);
                    position++;
                    continue;
                }
                TextView textView = new TextView(context);
                String text = category.toUpperCase();
                int next = position + 1;
                textView.setId(position);
                textView.setClickable(true);
                textView.setText(text);
                textView.setTag(text);
                textView.setLines(1);
                textView.setFocusable(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    textView.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                } else {
                    textView.setTypeface(Typeface.SANS_SERIF);
                }

                TextPaint textPaint = textView.getPaint();
                textPaint.setTextSize(tempFontSize);
                if (SLog.isDebugEnabled()) {
                    SLog.debug(TAG, "size " + textPaint.measureText(text));
                }
                float contentHeight = textPaint.getFontMetrics().bottom - textPaint.getFontMetrics().top;
                int textViewVerticalPadding = (int) ((keyboardWidth - contentHeight) / 2.0F);
                if (SLog.isDebugEnabled()) {
                    RunningStatus.getInstance();
                    SLog.debug(TAG, "h " + keyboardWidth + " height " + contentHeight + " padding " + textViewVerticalPadding + RunningStatus.getDebugInfo());
                }
                int textViewHorizontalPadding = (int) (38.0F * tempFontSize / 42.0F);
                textView.setPadding(textViewHorizontalPadding, textViewVerticalPadding, textViewHorizontalPadding, textViewVerticalPadding);
                RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams((int) textPaint.measureText(text) + textViewHorizontalPadding * 2, RelativeLayout.LayoutParams.MATCH_PARENT);
                textLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

                setTextColorState(textView, textColor, selectedTextColor);
                setTabBackground(textView, rippleColor, rippleSelectedColor);
                contain.addView(textView, textLayoutParams);
                position = next;
            }
        }

        navigator.clearViews();
        final int count = contain.getChildCount();

        View view;
        for (int i = 0; i < count; ++i) {
            view = contain.getChildAt(i);
            navigator.putView(view.getId(), view);
            // Whatever tab sits at index 1 is tagged "treading"; gifClickListener reads these tags
            // to tint the recent and trending icons.
            if (i == 0) {
                view.setTag("recent");
            }
            if (i == 1) {
                view.setTag("treading");
            }
            view.setOnClickListener(gifClickListener);
        }

        // the recent tab is counted in addition to the listed categories
        int tabCount = (categories == null ? 0 : categories.size()) + 1;
        // The saved index resets to 0 when it passes the last tab; for example 5 with 3 categories
        // (4 tabs) becomes 0.
        if (gifSelectedIndex >= tabCount) {
            gifSelectedIndex = 0;
        }
        if (gifSelectedIndex == 0) {
            gifRecentIcon.setColorFilter(selectedColor);
        } else {
            gifRecentIcon.setColorFilter(normalColor);
        }
        if (gifSelectedIndex == 1) {
            gifTrendingIcon.setColorFilter(selectedColor);
        } else {
            gifTrendingIcon.setColorFilter(normalColor);
        }
        navigator.selectPosition(gifSelectedIndex, textColor, selectedTextColor);

        viewPager.setCurrentItem(gifSelectedIndex);

        viewPager.post(
                new Runnable() {
                    public void run() {
                        scrollCategoryIntoView(ExpressionAccessor.this, gifSelectedIndex);
                    }
                }
        );
    }

    /**
     * selectedCount and checkedCount come from the maker adapter callbacks; makerEditMode is
     * switched by ActionClickListener and by the delete window.
     */
    public int selectedCount;
    int checkedCount;
    public boolean makerEditMode = false;

    private View.OnClickListener categoryClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int id = v.getId();
            int cp = -1;
            // Emoji tabs carry their pager page under emoji_category_page_index_tag; a tab without
            // an Integer there is ignored.
            Object tag = v.getTag(R.id.emoji_category_page_index_tag);
            if (tag instanceof Integer) {
                cp = (Integer) tag;
            }
            if (cp != -1) {
                navigator.selectPosition(id, textColor, selectedTextColor);
                viewPager.setCurrentItem(cp);

                if (keyboardListener != null) {
                    keyboardListener.onDeleteStart();
                }
            }
        }
    };

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        // Maps the new page to the strip child at the same index and selects its id; when the
        // strip or that child is missing it returns before saveCurrentPage, so nothing is stored.
        public void onPageSelected(final int position) {
            if (categoryScrollView.getChildAt(0) == null) {
                return;
            }
            if (((ViewGroup) categoryScrollView.getChildAt(0)).getChildAt(position) == null) {
                return;
            }
            int id = ((ViewGroup) categoryScrollView.getChildAt(0)).getChildAt(position).getId();
            navigator.selectPosition(id, textColor, selectedTextColor);

            scrollCategoryIntoView(ExpressionAccessor.this, position);
            // The recent and trending icons are tinted by hand for the current adapter, here with
            // the text colors, while the click listeners use the icon colors.
            if (viewPager.getAdapter() instanceof StickerPagerAdapter) {
                if (id == 0) {
                    stickerRecentIcon.setColorFilter(selectedTextColor);
                } else {
                    stickerRecentIcon.setColorFilter(textColor);
                }
            }
            if (viewPager.getAdapter() instanceof YwzPagerAdapter) {
                if (id == 0) {
                    ywzRecentIcon.setColorFilter(selectedTextColor);
                } else {
                    ywzRecentIcon.setColorFilter(textColor);
                }
            }
            if (viewPager.getAdapter() instanceof GifPagerAdapter) {
                if (id == 0) {
                    gifRecentIcon.setColorFilter(selectedTextColor);
                    gifTrendingIcon.setColorFilter(textColor);
                } else if (id == 1) {
                    gifTrendingIcon.setColorFilter(selectedTextColor);
                    gifRecentIcon.setColorFilter(textColor);
                } else {
                    gifTrendingIcon.setColorFilter(textColor);
                    gifRecentIcon.setColorFilter(textColor);
                }
            }

            // Stores the page both in its index field and in CURRENT_EMOJI_PAGE.
            saveCurrentPage(ExpressionAccessor.this, position);
        }
    };

    private View.OnClickListener stickerClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int stickerId = v.getId();
            // The tab id is the pager position; the tag is compared by reference, which matches
            // the interned "recent" literal set in onStickerListChanged.
            if (v.getTag() != null && v.getTag() == "recent") {
                stickerRecentIcon.setColorFilter(selectedColor);
            } else {
                stickerRecentIcon.setColorFilter(normalColor);
            }
            navigator.selectPosition(stickerId, textColor, selectedTextColor);
            viewPager.setCurrentItem(stickerId);
        }
    };

    private View.OnClickListener gifClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int stickerId = v.getId();
            if (SLog.isDebugEnabled()) {
                SLog.debug(TAG, "mGif2LevelOnClickListener id " + stickerId + " " + v.getTag());
            }
            if (v.getTag() != null && v.getTag() == "recent") {
                gifRecentIcon.setColorFilter(selectedColor);
                gifTrendingIcon.setColorFilter(normalColor);
            } else if (v.getTag() != null && v.getTag() == "treading") {
                gifRecentIcon.setColorFilter(normalColor);
                gifTrendingIcon.setColorFilter(selectedColor);
            } else {
                gifRecentIcon.setColorFilter(normalColor);
                gifTrendingIcon.setColorFilter(normalColor);
            }
            navigator.selectPosition(stickerId, textColor, selectedTextColor);
            viewPager.setCurrentItem(stickerId);
        }
    };

    private View.OnClickListener ywzClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            int stickerId = v.getId();
            if (SLog.isDebugEnabled()) {
                SLog.debug(TAG, "mYwz2LevelOnClickListener id " + stickerId + " " + v.getTag());
            }
            if (v.getTag() != null && v.getTag() == "recent") {
                ywzRecentIcon.setColorFilter(selectedColor);
            } else {
                ywzRecentIcon.setColorFilter(normalColor);
            }

            // Statistics receive the clicked tab's tag: the upper-case label, or "recent" for the
            // first tab.
            EngineStaticsManager.addYwzCategoryClick((String) v.getTag());

            navigator.selectPosition(stickerId, textColor, selectedTextColor);
            viewPager.setCurrentItem(stickerId);
        }
    };

    public final String getCurrentCategory() {
        // Returns null before a navigator exists rather than throwing.
        if (navigator == null) {
            return null;
        }
        return navigator.getCurrentCategory();
    }

    /**
     * Moves the search view's lifecycle to ON_STOP and then ON_DESTROY, detaches its content,
     * clears the query and marks it not showing, then shows the category bar and pager again.
     */
    public final void closeSearch() {
        if (searchResultView != null) {
            searchResultView.setVisibility(View.GONE);
            searchResultView.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            searchResultView.lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
            if (searchResultView.resultContainer != null && searchResultView.contentView != null) {
                searchResultView.resultContainer.removeView(searchResultView.contentView);
            }
            searchResultView.query = "";
            searchResultView.setShowing(false);
        }

        if (categoryBarContainer != null) {
            categoryBarContainer.setVisibility(View.VISIBLE);
        }

        if (viewPager != null) {
            viewPager.setVisibility(View.VISIBLE);
        }

    }


    final void updateAddNotice() {
        // The dot shows only when EMOJIMAKER_ADD_NOTICE is "true"; null or any other value hides
        // it.
        if (Boolean.parseBoolean(SettingMgr.getInstance().getValue(SettingField.EMOJIMAKER_ADD_NOTICE))) {
            this.addNoticeDot.setVisibility(View.VISIBLE);
        } else {
            this.addNoticeDot.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Keeps the child at position in view: past visibleWidth minus 1.5 tab widths, or with
     * scrollToEnd, it is moved to that edge; within half a tab of the left edge it is moved to
     * half a tab in. For tab width 100, strip 1000, left 950 at scroll 0: 950 > 850 gives
     * scrollBy(100). Position 1 gets the right-edge scroll again using the original offset, and
     * any exception is logged and ignored.
     */
    private void scrollTopTabs(int position, boolean scrollToEnd) {
        if (gifTabScrollView.getChildCount() == 0) {
            return;
        }
        try {
            View item = ((ViewGroup) gifTabScrollView.getChildAt(0)).getChildAt(position);
            int itemLeft = item.getLeft();
            final int scrollX = gifTabScrollView.getScrollX();
            int viewWidth = item.getWidth();
            int visibleWidth = gifTabScrollView.getWidth();
            if (scrollToEnd || itemLeft - scrollX > visibleWidth - viewWidth * 3 / 2) {
                gifTabScrollView.scrollBy(itemLeft - scrollX - (visibleWidth - viewWidth * 3 / 2), 0);
            } else if (itemLeft - scrollX < viewWidth / 2) {
                gifTabScrollView.scrollBy(itemLeft - scrollX - viewWidth / 2, 0);
            }
            if (position == 1) {
                gifTabScrollView.scrollBy(itemLeft - scrollX - (visibleWidth - viewWidth * 3 / 2), 0);
            }
        } catch (Exception e) {
            if (SLog.isLogEnabled()) {
                SLog.debug(TAG, "scrollTopHorizontalScrollView exception: " + e.getMessage());
            }
        }
    }

    public final void refreshCategoryPage() {
        // Does nothing before bindLayout has bound the views.
        if (emojiTabButton == null) {
            return;
        }
        // All header tabs are made visible and the guide overlay hidden before the current page is
        // reshown with init true, which forces its rebuild.
        emojiTabButton.setVisibility(View.VISIBLE);
        ywzTabButton.setVisibility(View.VISIBLE);
        emojiGroupTabButton.setVisibility(View.VISIBLE);
        stickerTabButton.setVisibility(View.VISIBLE);
        guideOverlay.setVisibility(View.GONE);
        guideContainer.setVisibility(View.VISIBLE);
        gifTabButton.setVisibility(View.VISIBLE);

        String category = navigator.getCurrentCategory();
        // A category matching no case reshows no page but still recolors and scrolls.
        switch (category) {
            case "CATEGORY_EMOJI":
                showEmojiCategory();
                break;
            case "CATEGORY_EMOJI_GROUP":
                showYwzPage(true);
                break;
            case "CATEGORY_STICKER":
                showStickerPage(true);
                break;
            case "CATEGORY_GIF":
                showGifPage(true);
                break;
            case "CATEGORY_EMOJIMAKER":
                showEmojiMakerPage(false, true);

                this.noticeBadge.setVisibility(View.GONE);
                SettingMgr.getInstance().setValue(SettingField.EMOJIMAKER_SHOW_NOTICE, "true");
                break;
        }


        refreshTabColors();

        // Posted so the header scroll uses laid-out positions.
        this.viewPager.post(new Runnable() {
            public void run() {
                scrollGroupTabIntoView(ExpressionAccessor.this);
            }
        });
    }

    /**
     * Outside edit mode returns true. In edit mode it deletes the checked items through
     * EmojiMakerModel and returns that result; no checked items counts as success, and a missing
     * inner adapter returns false.
     */
    static boolean checkMakerSelection(ExpressionAccessor accessor) {
        if (accessor.makerEditMode) {
            EmojiMakerAdapter adapter = accessor.emojiMakerAdapter;
            if (adapter.emojiAdapter != null) {
                EmojiBaseAdapter base = adapter.emojiAdapter;
                boolean allValid;
                if (base.selectedItems != null && base.selectedItems.size() > 0) {
                    EmojiMakerModel.getInstance();
                    allValid = EmojiMakerModel.deleteModelsByMap(base.selectedItems);
                } else {
                    allValid = true;
                }
                if (allValid) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    static boolean isAnimojiView(View view) {
        if (view == null) {
            return false;
        }
        return view.getTag() != null && view.getTag().equals("Animoji");
    }

    /**
     * Same edge rules as scrollTopTabs, but reads the scroll offset fresh for each test; positions
     * beyond the last child are ignored.
     */
    static void scrollCategoryIntoView(ExpressionAccessor accessor, int position) {
        if (accessor.categoryScrollView.getChildCount() == 0) {
            return;
        }
        try {
            ViewGroup content = (ViewGroup) accessor.categoryScrollView.getChildAt(0);
            if (content.getChildCount() > position) {
                View item = content.getChildAt(position);
                int itemLeft = item.getLeft();
                int viewWidth = item.getWidth();
                int visibleWidth = accessor.categoryScrollView.getWidth();
                if (itemLeft - accessor.categoryScrollView.getScrollX() > visibleWidth - viewWidth * 3 / 2) {
                    accessor.categoryScrollView.scrollBy(itemLeft - accessor.categoryScrollView.getScrollX() - (visibleWidth - viewWidth * 3 / 2), 0);
                } else if (itemLeft - accessor.categoryScrollView.getScrollX() < viewWidth / 2) {
                    accessor.categoryScrollView.scrollBy(itemLeft - accessor.categoryScrollView.getScrollX() - viewWidth / 2, 0);
                }
                if (position == 1) {
                    accessor.categoryScrollView.scrollBy(itemLeft - accessor.categoryScrollView.getScrollX() - (visibleWidth - viewWidth * 3 / 2), 0);
                }
            }
        } catch (Exception e) {
            if (SLog.isLogEnabled()) {
                SLog.debug(TAG, "scrollHorizontalScrollView exception: " + e.getMessage());
            }
        }
    }

    @Override
    public final int getPrimaryColorFilter() {
        return selectedColor;
    }

    @Override
    public final int getSecondaryColorFilter() {
        return normalColor;
    }

    /**
     * Used when back leaves the panel: clears both maker flags, closes both popups, calls
     * clearRecentData and passes false to selectTrendingGif.
     */
    static void resetMakerEdit(ExpressionAccessor accessor) {
        accessor.pendingScrollReset = false;
        accessor.makerEditMode = false;
        accessor.dismissSizeWindow();
        accessor.dismissDeleteWindow();
        ExpressionAccessor.clearRecentData();
        accessor.selectTrendingGif(false);
    }

    /**
     * Both buttons share one listener; any click closes the window, and only a click on the view
     * tagged "delete" whose deletion succeeds leaves edit mode and restores the delete button.
     */
    static void showDeleteConfirm(final ExpressionAccessor accessor) {
        accessor.dismissDeleteWindow();
        accessor.deleteConfirmWindow = new DeleteConfirmWindow(accessor.imeView);
        DeleteConfirmWindow window = accessor.deleteConfirmWindow;
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                accessor.dismissDeleteWindow();
                if (v.getTag().equals("delete") && checkMakerSelection(accessor)) {
                    accessor.settingButton.setImageDrawable(accessor.rootView.getResources().getDrawable(R.drawable.emoji_delete_icon));
                    accessor.makerEditMode = false;
                    accessor.setSelectMode(accessor.makerEditMode, null);
                    accessor.noticeBadge.setVisibility(View.GONE);
                    accessor.deleteButton.setVisibility(View.VISIBLE);
                    SettingMgr.getInstance().setValue(SettingField.EMOJIMAKER_SHOW_NOTICE, "true");
                }
            }
        };
        window.confirmButton.setOnClickListener(listener);
        window.cancelButton.setOnClickListener(listener);
        accessor.deleteConfirmWindow.computeLayout();
    }

    /**
     * Zero disables the setting button and any other count enables it.
     */
    static void updateDeleteEnabled(ExpressionAccessor accessor, int selectedCount) {
        if (selectedCount == 0) {
            accessor.setDeleteEnabled(false);
        } else {
            accessor.setDeleteEnabled(true);
        }
    }

    static void saveCurrentPage(ExpressionAccessor accessor, int index) {
        StringBuilder selects = new StringBuilder();
        String type = "";
        // The section comes from the current adapter. When the previous emoji or ywz page was 0,
        // addRecentById is called for that recent list before the index changes.
        if (accessor.viewPager.getAdapter() instanceof EmojiPagerAdapter) {
            if (accessor.emojiPageIndex == 0) {
                EmojiModel.addRecentById(EmojiDataStorage.RecentId.Emoji);
            }
            accessor.emojiPageIndex = index;
            type = "emoji";
        } else if (accessor.viewPager.getAdapter() instanceof StickerPagerAdapter) {
            accessor.stickPageIndex = index;
            type = "stick";
        } else if (accessor.viewPager.getAdapter() instanceof GifPagerAdapter) {
            accessor.gifSelectedIndex = index;
            type = "gif";
        } else if (accessor.viewPager.getAdapter() instanceof YwzPagerAdapter) {
            if (accessor.ywzIndex == 0) {
                EmojiModel.addRecentById(EmojiDataStorage.RecentId.Ywz);
            }
            accessor.ywzIndex = index;
            type = "ywz";
        }
        String selected = SettingMgr.getInstance().getValue(SettingField.CURRENT_EMOJI_PAGE);
        // Rebuilds the stored pairs, replacing this section's index and copying the others; a
        // section missing from the string, tested as a substring, is put first. For example
        // "emoji=3,stick=2," after a sticker change to 4 becomes "emoji=3,stick=4,".
        if (selected != null && selected.length() != 0) {
            if (!selected.contains(type)) {
                selects.append(type).append("=").append(index).append(",");
            }
            String[] types = selected.split(",");
            for (int i = 0; i < types.length; ++i) {
                if (types[i].contains("=")) {
                    String categoryName = types[i].split("=")[0];
                    if (categoryName.equals(type)) {
                        selects.append(type).append("=").append(index).append(",");
                    } else {
                        selects.append(categoryName).append("=").append(types[i].split("=")[1]).append(",");
                    }
                }
            }
        }
        SettingMgr.getInstance().setValue(SettingField.CURRENT_EMOJI_PAGE, selects.toString());
    }

    /**
     * Scrolls the shared strip using the header panel's child at index 4 for the emoji group, 3
     * for the maker and 0 otherwise.
     */
    static void scrollGroupTabIntoView(ExpressionAccessor accessor) {
        int tabIndex = 0;
        String currentCategory = accessor.navigator.getCurrentCategory();
        if (currentCategory == "CATEGORY_EMOJI_GROUP") {
            tabIndex = 4;
        } else {
            if (currentCategory == "CATEGORY_EMOJIMAKER") {
                tabIndex = 3;
            }
        }
        ViewGroup contain = (ViewGroup) accessor.rightPanel;
        if (contain.getChildCount() > tabIndex) {
            View item = contain.getChildAt(tabIndex);
            if (item.getLeft() - accessor.gifTabScrollView.getScrollX() > accessor.gifTabScrollView.getWidth() - item.getWidth() * 3 / 2) {
                accessor.gifTabScrollView.scrollBy(item.getLeft() - accessor.gifTabScrollView.getScrollX() - (accessor.gifTabScrollView.getWidth() - item.getWidth() * 3 / 2), 0);
            } else if (item.getLeft() - accessor.gifTabScrollView.getScrollX() < item.getWidth() / 2) {
                accessor.gifTabScrollView.scrollBy(item.getLeft() - accessor.gifTabScrollView.getScrollX() - item.getWidth() / 2, 0);
            }
        }
    }

    /**
     * Implemented by the callback built in showEmojiMakerPage; its counts feed selectedCount and
     * checkedCount.
     */
    public interface CallBack {

        void onMakerSelectCountChanged(int selectedCount);

        void onMakerCheckedChanged(int checkedCount);
    }
}
