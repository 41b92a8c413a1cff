/*
 * Hosts the maker-emoji page: a grid plus empty-state views (intro image, Lottie animation and
 * guide text). onFinishInflate finds the children, hides all four, and subscribes to skin changes
 * to colour the guide text and intro image. EmojiBaseAdapter later switches between the grid and
 * the empty state from the emoji list. On detach the grid's adapter is removed.
 */
package com.soldelio.keyboard.expression.emojimaker.ui;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.soldelio.base.lifecycleviewgroup.AppLifeRelativeLayout;
import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.skin.SkinConstants;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.skin2.model.SkinPackage;
import com.soldelio.utilities.LayoutUtils;

import java.util.HashSet;
import java.util.Set;

public class EmojiDiyItemViews extends AppLifeRelativeLayout {

    private static final String TAG = "EmojiDiyItemViews";

    /**
     * Package-private so the adapters in this package can use these children directly.
     */
    RecyclerView gridView;
    ImageView introImage;
    LottieAnimationView emptyAnimation;
    TextView guideText;

    private int gifWidth;
    private int gifHeight;

    /**
     * Static debug counter of attached instances. It is only updated when debug logging is
     * enabled.
     */
    private static Set<EmojiDiyItemViews> liveViews = new HashSet<>();

    public EmojiDiyItemViews(@NonNull Context context) {
        super(context);
    }

    public EmojiDiyItemViews(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiDiyItemViews(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        emptyAnimation = (LottieAnimationView) findViewById(R.id.gif_empty);
        emptyAnimation.setVisibility(INVISIBLE);
        gridView = (RecyclerView) findViewById(R.id.gridview);

        introImage = (ImageView) findViewById(R.id.iv_introduce);
        guideText = (TextView) findViewById(R.id.tv_emoji_diy_guide);

        gifWidth = getContext().getResources().getDimensionPixelSize(R.dimen.emoji_maker_gif_width);
        gifHeight = getContext().getResources().getDimensionPixelSize(R.dimen.emoji_maker_gif_height);

        //初始化
        introImage.setVisibility(INVISIBLE);
        // All four views start hidden until the first emoji list decides which ones to show.
        gridView.setVerticalScrollBarEnabled(false);
        gridView.setVisibility(INVISIBLE);
        guideText.setVisibility(INVISIBLE);
        emptyAnimation.setVisibility(INVISIBLE);

        // 16 dp converted to pixels and set as a pixel size, so the text does not follow the
        // system font scale.
        guideText.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.dpToPx(getContext(), 16f));

        // This view is the lifecycle owner, so colours update while it is active.
        SoldelioSkin.getSkinPackageData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                SkinPackage skinPackage = (SkinPackage) o;
                if (skinPackage != null) {
                    // Upgradable skins use a fixed light grey for both text and icon. Otherwise
                    // the colours come from the current skin.
                    if (skinPackage.isUpgradable()) {
                        guideText.setTextColor(0xFFDFDFDF);
                    } else {
                        guideText.setTextColor(skinPackage.getCurrentSkinsOrEmpty().getExpressionColors().textColor);
                    }

                    if (skinPackage.isUpgradable()) {
                        introImage.setColorFilter(0xFFDFDFDF);
                    } else {
                        // SkinConstants.useSystemFont decides whether the icon takes the skin's
                        // alternate or normal icon colour.
                        if (SkinConstants.useSystemFont) {
                            introImage.setColorFilter(skinPackage.getCurrentSkinsOrEmpty().getIconColors().alternateColor);
                        } else {
                            introImage.setColorFilter(skinPackage.getCurrentSkinsOrEmpty().getIconColors().normalColor);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (SLog.isDebugEnabled()) {
            liveViews.add(this);
            SLog.debug(TAG, "GifAdapterItem size is " + liveViews.size());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (SLog.isDebugEnabled()) {
            liveViews.remove(this);
            SLog.debug(TAG, "GifAdapterItem size is " + liveViews.size());
        }

        // Removing the adapter makes RecyclerView recycle its current item views, which runs
        // EmojiBaseAdapter.onViewRecycled for them.
        if (gridView != null) {
            gridView.setAdapter(null);
        }
    }
}
