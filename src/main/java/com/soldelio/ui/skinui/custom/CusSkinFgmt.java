/*
 * Builds a three-tab editor for a custom keyboard skin, with one tab each for background, key
 * buttons and font. onCreateView only inflates the root layout. onActivityCreated creates the
 * three page objects with listeners taken from the hosting CustomSkinActivity, fills each page's
 * views and seek bars from the current state in CustomSkinPreview, and only then attaches the
 * pager adapter, because the adapter reads the page views those steps create. onDestroy
 * unregisters the download callback that setup added to the Downloader singleton.
 */
package com.soldelio.ui.skinui.custom;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.R;
import com.soldelio.keyboard.interaction.draw.CustomSkinPreview;
import com.soldelio.ui.skinui.custom.btnskin.Downloader;
import com.soldelio.ui.skinui.custom.fixcrash.FixCrashSeekBar;
import com.soldelio.ui.skinui.custom.fixcrash.SeekBarBackground;
import com.soldelio.ui.skinui.custom.fixcrash.SeekBarProgress;
import com.soldelio.ui.skinui.custom.fixcrash.SeekBarUtils;
import com.soldelio.utilities.CommonUtils;

import java.util.Map;

public class CusSkinFgmt extends Fragment {

    /**
     * Built in onActivityCreated, so it is null until then, yet restoreSelectedBkg and the pager
     * adapter both dereference it.
     */
    CustomBkg bkgPage;
    private CustomButton buttonPage;

    private CustomFont fontPage;

    private View rootView;
    private TabLayout tabLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent and kept in a field so onActivityCreated can later find the
        // pager and tabs inside it.
        rootView = View.inflate(getContext(), R.layout.fragment_cus_skin, null);
        return rootView;
    }

    @Override
    public void onActivityCreated( @Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Without an activity there are no listeners to read, so all setup is skipped and the
        // pager never gets an adapter.
        if (getActivity() == null) return;
        {
            // The cast requires the host to be CustomSkinActivity; any other host throws
            // ClassCastException here.
            CustomBkg.BkgListener bkgListener = ((CustomSkinActivity) getActivity()).bkgListener;
            CustomButton.ButtonListener buttonListener = ((CustomSkinActivity) getActivity()).buttonListener;
            CustomFont.FontListener fontListener = ((CustomSkinActivity) getActivity()).fontListener;

            bkgPage = new CustomBkg(getActivity(), bkgListener);
            buttonPage = new CustomButton(getActivity(), buttonListener);
            fontPage = new CustomFont(getActivity(), fontListener);
        }

        // background page
        final CustomBkg bkg = bkgPage;
        bkg.previewView = View.inflate(bkg.activity, R.layout.custom_skin_bkg, null);
        // Maps each of the ten square ids to its position 0 to 9, which handleSquareClick uses to
        // index CustomUtils.bkgColors and restoreSelectedBkg uses to find the square again.
        int[] squareIds = {R.id.iv_0, R.id.iv_1, R.id.iv_2, R.id.iv_3, R.id.iv_4, R.id.iv_5, R.id.iv_6, R.id.iv_7,
                R.id.iv_8, R.id.iv_9};
        for (int i = 0; i < 10; i++) {
            bkg.idToIndex.put(squareIds[i], i);
        }
        bkg.squares = new SquareImageView[]{(SquareImageView) bkg.previewView.findViewById(R.id.iv_0),
                (SquareImageView) bkg.previewView.findViewById(R.id.iv_1),
                (SquareImageView) bkg.previewView.findViewById(R.id.iv_2),
                (SquareImageView) bkg.previewView.findViewById(R.id.iv_3),
                (SquareImageView) bkg.previewView.findViewById(R.id.iv_4),
                (SquareImageView) bkg.previewView.findViewById(R.id.iv_5),
                (SquareImageView) bkg.previewView.findViewById(R.id.iv_6),
                (SquareImageView) bkg.previewView.findViewById(R.id.iv_7),
                (SquareImageView) bkg.previewView.findViewById(R.id.iv_8),
                (SquareImageView) bkg.previewView.findViewById(R.id.iv_9)};
        // Bounded by both lengths, so if the color table is shorter than ten entries, the extra
        // squares get neither a color nor a click listener.
        for (int i = 0; i < bkg.squares.length && i < CustomUtils.bkgColors.length; i++) {
            bkg.squares[i].setColor(CustomUtils.bkgColors[i]);
            bkg.squares[i].setOnClickListener(bkg.clickListener);
            if (i == 0) {
                bkg.squares[i].setPositions(new float[]{0.0f, 0.4f, 1.0f});
            }
        }
        ((ImageView) bkg.previewView.findViewById(R.id.iv_0))
                .setImageDrawable(ContextCompat.getDrawable(bkg.activity, R.drawable.iv_album_entry));
        bkg.seekBar = (FixCrashSeekBar) bkg.previewView.findViewById(R.id.seekbar);
        // Converts about 5/3 dp to pixels for the strip corner radius; at density 3 this gives 5
        // px, shared by the progress and background drawables.
        float stripSize = bkg.activity.getResources().getDisplayMetrics().density * 1.666667f;
        SeekBarProgress progress = new SeekBarProgress();
        SeekBarBackground background = new SeekBarBackground();
        progress.setRadius(stripSize);
        background.setRadius(stripSize);
        bkg.seekBar.setRange(255, 0);
        bkg.seekBar.setThumb(SeekBarUtils.createThumb(bkg.activity));
        bkg.seekBar.setDrawableProgress(progress);
        bkg.seekBar.setDrawableBkg(background);
        background.setColor(ContextCompat.getColor(bkg.activity, R.color.custom_skin_progress_bkg));
        progress.setColor(ContextCompat.getColor(bkg.activity, R.color.colorPrimary));
        bkg.seekBar.setOnProgressChangeListener(new FixCrashSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(FixCrashSeekBar bar, int value) {
                // Each change is first recorded through the tracker and then passed on as the raw
                // value.
                bkg.tracker.track();
                bkg.listener.onProgressChanged(value);
            }
        });
        // selectSquare only changes the selection state and never calls the listener, so restoring
        // the saved index does not re-apply a background.
        bkg.selectSquare(bkg.squares[CustomSkinPreview.BaseBkg.selectedIndex]);
        // The stored level is doubled to get the bar position, so a level of 100 gives progress
        // 200.
        bkg.seekBar.setProgress(CustomSkinPreview.BaseBkg.level * 2);

        // button page
        CustomButton button = buttonPage;
        Map<String, Number> keyParams = CustomSkinPreview.BaseKey.keyBkgParams;
        // When there are no saved key parameters, the button page keeps its own field defaults.
        if (keyParams != null) {
            // Unlike the font page below, nothing is caught here, so a value of another Number
            // type throws ClassCastException out of onActivityCreated.
            button.lastProgress = (Integer) keyParams.get("color");
            button.offset = (Float) keyParams.get("offset");
            button.alpha = (Integer) keyParams.get("alpha");
            button.computedValue = (Integer) keyParams.get("color_result");
        }
        button.rootView = View.inflate(button.activity, R.layout.custom_skin_button, null);
        // This RecyclerView is the page the pager shows, and the inflated tool layout becomes the
        // adapter's header, so the controls scroll together with the grid.
        button.buttonList = new RecyclerView(button.activity);
        button.buttonList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Adding 0.5f before the cast rounds to the nearest pixel instead of truncating.
        int sidePadding = (int) (CommonUtils.dp2px(button.activity, 11.333333f) + 0.5f);
        button.buttonList.setPadding(sidePadding, 0, sidePadding, 0);
        GridLayoutManager manager = new GridLayoutManager(button.activity, 5);
        manager.setSpanSizeLookup(button.spanSizeLookup);
        button.buttonList.setLayoutManager(manager);
        // The adapter starts without data; only the header view is set here.
        button.adapter = new CusBtnRvAdapter(null, button.itemClickListener);
        button.adapter.headerView = button.rootView;
        button.buttonList.setAdapter(button.adapter);
        button.leftLayout = (CustomBtnLayout) button.rootView.findViewById(R.id.layout0);
        button.rightLayout = (CustomBtnLayout) button.rootView.findViewById(R.id.layout2);
        SquareImageView square0 = (SquareImageView) button.rootView.findViewById(R.id.iv_0);
        SquareImageView square1 = (SquareImageView) button.rootView.findViewById(R.id.iv_1);
        SquareImageView square2 = (SquareImageView) button.rootView.findViewById(R.id.iv_2);
        SquareImageView square3 = (SquareImageView) button.rootView.findViewById(R.id.iv_3);
        button.skinButtons = new SquareImageView[]{square0, square1, square2, square3};
        square0.setImageDrawable(button.activity.getResources().getDrawable(R.drawable.custom_key_bkg_preview_0));
        square1.setImageDrawable(button.activity.getResources().getDrawable(R.drawable.custom_key_bkg_preview_1));
        square2.setImageDrawable(button.activity.getResources().getDrawable(R.drawable.custom_key_bkg_preview_2));
        square3.setImageDrawable(button.activity.getResources().getDrawable(R.drawable.custom_key_bkg_preview_3));
        // Tags 0 to 3 are set in array order so that toolClickListener can tell the four squares
        // apart.
        int tag = 0;
        for (SquareImageView square : button.skinButtons) {
            square.setOnClickListener(button.toolClickListener);
            square.setColor(-11249321);
            square.setTag(Integer.valueOf(tag));
            tag++;
        }
        button.firstSeekBar = (FixCrashSeekBar) button.rootView.findViewById(R.id.seekbar0);
        button.secondSeekBar = (FixCrashSeekBar) button.rootView.findViewById(R.id.seekbar2);
        button.firstSeekBar.setOnProgressChangeListener(button.seekBarListener);
        button.secondSeekBar.setOnProgressChangeListener(button.seekBarListener);
        GradientDrawable buttonHueDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, CustomUtils.hueColors);
        buttonHueDrawable.setShape(GradientDrawable.RECTANGLE);
        button.firstSeekBar.setStripMargin(CommonUtils.dp2pxInt(button.activity, 10.666667f));
        button.firstSeekBar.setRange(359, 359);
        // A fully transparent progress drawable leaves only the hue gradient background visible
        // along the whole strip.
        button.firstSeekBar.setDrawableProgress(new ColorDrawable(0));
        button.firstSeekBar.setDrawableBkg(buttonHueDrawable);
        button.firstSeekBar.setThumb(SeekBarUtils.createThumb(button.activity));
        GradientDrawable alphaDrawable = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                new int[]{-16777216, -1});
        alphaDrawable.setShape(GradientDrawable.RECTANGLE);
        button.secondSeekBar.setStripMargin(CommonUtils.dp2pxInt(button.activity, 10.666667f));
        button.secondSeekBar.setRange(255, 255);
        button.secondSeekBar.setDrawableBkg(alphaDrawable);
        button.secondSeekBar.setDrawableProgress(new ColorDrawable(0));
        button.secondSeekBar.setThumb(SeekBarUtils.createThumb(button.activity));
        // Selection, text widths and thumb tints are restored from the fields loaded above before
        // either bar's progress is set.
        button.resetSelection();
        button.equalizeTextWidths();
        button.tintFirstThumb();
        button.tintSecondThumb();
        // Scales the hue segment to the bar. For example, if getMax() is 359 and the segment is 2,
        // then 359 / 8 = 44.875 and 44.875 × 2 = 89.75, which rounds to 90.
        button.firstSeekBar.setProgress(
                Math.round(button.firstSeekBar.getMax() / 8.0f * CustomUtils.colorToHueSegment(button.lastProgress)));
        button.secondSeekBar.setProgress(button.alpha);
        // small screens get a reduced top margin
        if (button.activity.getResources().getDisplayMetrics().widthPixels <= 480) {
            ((ViewGroup.MarginLayoutParams) button.rootView.findViewById(R.id.ll0).getLayoutParams()).topMargin /= 3;
        }
        CustomSkinViewModel.getCurrentSkin().observe(button.activity, button.selectionObserver);
        button.viewModel.skins.observe(button.activity, button.resourceObserver);
        // This registration with the singleton is paired with the removal in onDestroy; without
        // that removal, the Downloader would keep holding this page's callback.
        Downloader.getInstance().addListener(button.downloadCallback);

        // font page
        CustomFont font = fontPage;
        Map<String, Number> fontParams = CustomSkinPreview.BaseKey.fontParams;
        // A null map or a value of another type sends every font field to the defaults below
        // instead of leaving some of them half set.
        try {
            font.fontSizeIndex = (Integer) fontParams.get("color");
            font.offset = (Float) fontParams.get("offset");
            font.resultValue = (Integer) fontParams.get("color_result");
        } catch (Exception e) {
            e.printStackTrace();
            font.fontSizeIndex = -1;
            font.offset = 0.0f;
            font.resultValue = -1;
        }
        font.rootView = View.inflate(font.activity, R.layout.custom_skin_font, null);
        font.primarySeekBar = (FixCrashSeekBar) font.rootView.findViewById(R.id.seekbar0);
        font.secondarySeekBar = (FixCrashSeekBar) font.rootView.findViewById(R.id.seekbar1);
        GradientDrawable fontHueDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, CustomUtils.hueColors);
        fontHueDrawable.setShape(GradientDrawable.RECTANGLE);
        font.primarySeekBar.setRange(359, 359);
        font.primarySeekBar.setThumb(SeekBarUtils.createThumb(font.activity));
        font.primarySeekBar.setDrawableBkg(fontHueDrawable);
        font.primarySeekBar.setDrawableProgress(new ColorDrawable(0));
        font.secondarySeekBar.setRange(100, 0);
        font.secondarySeekBar.setThumb(SeekBarUtils.createThumb(font.activity));
        font.secondarySeekBar.setDrawableBkg(font.saturationDrawable);
        font.secondarySeekBar.setDrawableProgress(new ColorDrawable(0));
        font.primarySeekBar.setOnProgressChangeListener(font.progressListener);
        font.secondarySeekBar.setOnProgressChangeListener(font.progressListener);
        font.equalizeTextWidths();
        font.tintPrimaryThumb();
        font.applyTint(font.fontSizeIndex);
        font.tintSecondaryThumb();
        font.primarySeekBar.setProgress(
                Math.round(font.primarySeekBar.getMax() / 8.0f * CustomUtils.colorToHueSegment(font.fontSizeIndex)));
        // offset is used as a fraction of the bar. For example, if getMax() is 100 and offset is
        // 0.257, the product 25.7 is truncated to 25.
        font.secondarySeekBar.setProgress((int) (font.secondarySeekBar.getMax() * font.offset));

        CustomSkinViewPager pager = (CustomSkinViewPager) rootView.findViewById(R.id.pager);
        pager.setPagingEnabled(false);
        pager.setAdapter(new CustomSkinPagerAdapter());

        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        // The tabs take their count and titles from the adapter, so they follow TITLE_SIZE and
        // getPageTitle.
        tabLayout.setupWithViewPager(pager);

        // setOnPageChangeListener fills only the pager's single legacy slot, so it does not remove
        // the listener that setupWithViewPager added for the tabs.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Only visits to the button and font tabs increase the static counters. The
                // background tab is never counted, and neither is the first page shown, since no
                // selection event fires for it.
                switch (position) {
                    case 0:
                        break;
                    case 1:
                        EngineStaticsManager.customSkinClickBtn ++;
                        break;
                    case 2:
                        EngineStaticsManager.customSkinClickFont ++;
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Must match the three cases in getPageTitle and instantiateItem; with a larger value,
     * instantiateItem would pass a null view to addView.
     */
    static final int TITLE_SIZE = 3;

    /**
     * Replays a click on the square recorded in selectedId, which re-selects it and notifies the
     * listener but bypasses the tracker. When selectedId is -1 or unmapped, the lookup returns
     * null and nothing happens.
     */
    final void restoreSelectedBkg() {
        Integer index = bkgPage.idToIndex.get(bkgPage.selectedId);

        if (index != null && !bkgPage.squares[index].isSelected())
            bkgPage.handleSquareClick(bkgPage.squares[index]);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onActivityCreated returned early and never built
        // the button page.
        if (buttonPage != null) Downloader.getInstance().removeListener(buttonPage.downloadCallback);
    }

    class CustomSkinPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return TITLE_SIZE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return view == object;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside 0 to 2 get a null title.
            String title = null;

            switch (position) {
                case 0:
                    title = getString(R.string.custom_skin_bkg_title).toUpperCase();
                    break;
                case 1:
                    title = getString(R.string.custom_skin_btn_title).toUpperCase();
                    break;
                case 2:
                    title = getString(R.string.custom_skin_font_title).toUpperCase();
                    break;
            }

            return title;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view; the page objects keep it, so the same instance is added
            // again when the page is re-instantiated.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;

            switch (position) {
                case 0:
                    view = bkgPage.previewView;
                    break;
                case 1:
                    view = buttonPage.buttonList;
                    break;
                case 2:
                    view = fontPage.rootView;
                    break;
            }

            container.addView(view);

            return view;
        }
    }

}
