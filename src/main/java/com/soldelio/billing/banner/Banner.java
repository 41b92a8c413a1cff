package com.soldelio.billing.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldelio.billing.banner.loader.ImageLoader;
import com.soldelio.billing.banner.view.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Looping image carousel of the premium screen (after the youth "banner" widget). The caller sets
 * the public fields and starts it (BillingActivity does the start steps itself): pages are the
 * images plus one copy of the last before the first and one of the first after the last, so the
 * pager can wrap; {@link #currentItem} counts from 1. Style 4 shows a dot indicator with each
 * page's title and content text. The views are built in code.
 */
public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;
    public static final int NUM_INDICATOR = 2;
    public static final int NUM_INDICATOR_TITLE = 3;
    public static final int CIRCLE_INDICATOR_TITLE = 4;
    public static final int CIRCLE_INDICATOR_TITLE_INSIDE = 5;

    public int bannerStyle = CIRCLE_INDICATOR;
    public int delayTime = 2000;
    public int scrollTime = 800;
    public boolean autoPlay = true;
    public boolean scrollable = true;
    public int indicatorGravity = -1;
    public int count;
    public int currentItem;
    public List<?> imageUrls = new ArrayList<>();
    public List<String> titles = new ArrayList<>();
    public List<String> contents = new ArrayList<>();
    public ImageLoader imageLoader;
    public BannerPagerAdapter pagerAdapter;

    public final BannerViewPager viewPager;
    public final LinearLayout indicatorLayout;
    public final LinearLayout insideIndicatorLayout;
    public final TextView numberIndicator;
    public final TextView numberTitleIndicator;
    public final TextView titleView;
    public final TextView contentView;
    private final LinearLayout titleContainer;

    private final List<View> imageViews = new ArrayList<>();
    private final List<View> dots = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int lastPosition = 1;

    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (count > 1 && autoPlay) {
                currentItem = currentItem % (count + 1) + 1;
                if (currentItem == 1) {
                    viewPager.setCurrentItem(currentItem, false);
                    handler.post(autoPlayTask);
                } else {
                    viewPager.setCurrentItem(currentItem);
                    handler.postDelayed(autoPlayTask, delayTime);
                }
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        viewPager = new BannerViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.VERTICAL);
        bottom.setPadding(dp(12), dp(6), dp(12), dp(8));
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.VERTICAL);
        titleContainer.setVisibility(GONE);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        contentView = new TextView(context);
        contentView.setTextColor(Color.WHITE);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        titleContainer.addView(titleView);
        titleContainer.addView(contentView);
        bottom.addView(titleContainer);

        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.CENTER);
        indicatorLayout.setVisibility(GONE);
        bottom.addView(indicatorLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        insideIndicatorLayout = new LinearLayout(context);
        insideIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        insideIndicatorLayout.setVisibility(GONE);
        bottom.addView(insideIndicatorLayout);

        numberIndicator = new TextView(context);
        numberIndicator.setTextColor(Color.WHITE);
        numberIndicator.setVisibility(GONE);
        addView(numberIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));

        numberTitleIndicator = new TextView(context);
        numberTitleIndicator.setTextColor(Color.WHITE);
        numberTitleIndicator.setVisibility(GONE);
        bottom.addView(numberTitleIndicator);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Sets the page transition, an instance of the given transformer class. */
    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        try {
            viewPager.setPageTransformer(true, transformer.newInstance());
        } catch (Exception e) {
            // keeps the pager's default transition
        }
        return this;
    }

    /** Shows the title (and content) area and fills it for the first page. */
    public void setupTitleViews() {
        if (titles == null || titles.isEmpty()) {
            return;
        }
        titleContainer.setVisibility(VISIBLE);
        showTexts(0);
        if (bannerStyle == NUM_INDICATOR_TITLE) {
            numberTitleIndicator.setText("1/" + count);
        }
    }

    private void showTexts(int index) {
        if (titles != null && index < titles.size()) {
            titleView.setText(titles.get(index));
        }
        if (contents != null && index < contents.size()) {
            contentView.setText(contents.get(index));
        } else {
            contentView.setText(null);
        }
    }

    /** Builds the looping page views (count + 2) and the indicator dots for the images. */
    public void setImageList(List<?> urls) {
        imageViews.clear();
        dots.clear();
        indicatorLayout.removeAllViews();
        insideIndicatorLayout.removeAllViews();
        if (urls == null || urls.isEmpty()) {
            return;
        }
        count = urls.size();
        if (bannerStyle == CIRCLE_INDICATOR || bannerStyle == CIRCLE_INDICATOR_TITLE
                || bannerStyle == CIRCLE_INDICATOR_TITLE_INSIDE) {
            LinearLayout target = bannerStyle == CIRCLE_INDICATOR_TITLE_INSIDE ? insideIndicatorLayout : indicatorLayout;
            for (int i = 0; i < count; i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
                lp.leftMargin = dp(3);
                lp.rightMargin = dp(3);
                dot.setBackground(dotDrawable(i == 0));
                dots.add(dot);
                target.addView(dot, lp);
            }
        } else if (bannerStyle == NUM_INDICATOR) {
            numberIndicator.setText("1/" + count);
        }
        for (int i = 0; i <= count + 1; i++) {
            Object url;
            if (i == 0) {
                url = urls.get(count - 1);
            } else if (i == count + 1) {
                url = urls.get(0);
            } else {
                url = urls.get(i - 1);
            }
            View imageView = imageLoader != null ? imageLoader.createImageView(getContext()) : new View(getContext());
            imageViews.add(imageView);
            if (imageLoader != null) {
                imageLoader.loadImage(getContext(), url, imageView);
            }
        }
    }

    private static GradientDrawable dotDrawable(boolean selected) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(selected ? Color.WHITE : 0x88FFFFFF);
        return d;
    }

    public void startAutoPlay() {
        handler.removeCallbacks(autoPlayTask);
        handler.postDelayed(autoPlayTask, delayTime);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(autoPlayTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoPlay) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                    || action == MotionEvent.ACTION_OUTSIDE) {
                startAutoPlay();
            } else if (action == MotionEvent.ACTION_DOWN) {
                stopAutoPlay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    /** Page index in 0..count-1 for a pager position (which includes the two wrap copies). */
    public int toRealPosition(int position) {
        if (count == 0) {
            return 0;
        }
        int real = (position - 1) % count;
        return real < 0 ? real + count : real;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentItem = position;
        int real = toRealPosition(position);
        if (!dots.isEmpty()) {
            dots.get(toRealPosition(lastPosition)).setBackground(dotDrawable(false));
            dots.get(real).setBackground(dotDrawable(true));
        }
        lastPosition = position;
        switch (bannerStyle) {
            case NUM_INDICATOR:
                numberIndicator.setText((real + 1) + "/" + count);
                break;
            case NUM_INDICATOR_TITLE:
                numberTitleIndicator.setText((real + 1) + "/" + count);
                showTexts(real);
                break;
            case CIRCLE_INDICATOR_TITLE:
            case CIRCLE_INDICATOR_TITLE_INSIDE:
                showTexts(real);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        currentItem = viewPager.getCurrentItem();
        if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_DRAGGING) {
            // Jump from a wrap copy to the real page it shows.
            if (currentItem == 0 && count > 0) {
                viewPager.setCurrentItem(count, false);
            } else if (currentItem == count + 1) {
                viewPager.setCurrentItem(1, false);
            }
        }
    }

    /** Pages the looping image views. */
    public class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = imageViews.get(position);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
