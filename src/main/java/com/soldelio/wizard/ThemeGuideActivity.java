/*
 * Shows a guide screen in which the user picks a skin from at most four preview cards in a
 * two-column grid, then moves on to a custom-skin screen or the settings screen. Once
 * SkinListAccessor reports an update, showData builds the card list from the sorted skins,
 * reordered by the intent's "order" digits and optionally ending with a skin passed in the intent,
 * and applies the first card's skin. The adapter binds each card, and clicks on cards update
 * clickedSkinId and appliedSkinId, which updateItemState reads to decide which card is
 * highlighted. The bottom buttons read the fourth card, start the next activity and finish, and
 * onStop copies the selection into EngineStaticsManager counters.
 */
package com.soldelio.wizard;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.base.glide.AssetsHelper;
import com.soldelio.base.glide.RoundedCornersTransformation;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.BaseCheckContextCompatActivity;
import com.soldelio.ime.R;
import com.soldelio.observer.ConnectivityObserver;
import com.soldelio.service.ScheduleTaskMgr;
import com.soldelio.skin.SkinInfoModel;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.ui.newsetting.NewSettingActivity;
import com.soldelio.ui.skinui.BorderState;
import com.soldelio.ui.skinui.ShareArguments;
import com.soldelio.ui.skinui.SkinListAccessor;
import com.soldelio.ui.skinui.custom.CustomSkinActivity;
import com.soldelio.utilities.CommonUtils;
import com.soldelio.utilities.FontsHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ThemeGuideActivity extends BaseCheckContextCompatActivity {
    private static final String logTag = ThemeGuideActivity.class.getSimpleName();

    /**
     * Source of the sorted skin list and of the update signal observed in onCreate; its static
     * helpers are also used for filtering and preview URLs.
     */
    private final SkinListAccessor skinListAccessor = new SkinListAccessor();

    /**
     * Cards shown by SkinAdapter; emptied by nothing but replaced by showData and set to null in
     * onDestroy, so every reader checks for null.
     */
    private List<SkinInfoModel> skinModels = new ArrayList<>();
    private RequestOptions requestOptions;
    private RecyclerView recyclerView;
    private Button customButton;
    private Button okButton;
    private View bottomLayout;
    private TextView guideText;
    /**
     * Three-digit code from the intent whose digits choose the first three cards; 123 when absent
     * keeps the first three sorted skins in their own order.
     */
    private int order;

    private Animation rotateAnimation;

    /**
     * Both ids start equal, so until a card is clicked the highlight follows the skin SoldelioSkin
     * reports as current.
     */
    private String clickedSkinId = "";
    private String appliedSkinId = "";

	private SkinInfoModel netSkinModel;//add net skin data in skinModels data
	private boolean netSkinSelected = false;//net skin selected flag


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_theme_guide_layout);

        // Corner radius is 16 dp in pixels, e.g. 48 px at density 3; previews use the resource
        // disk cache but skip the memory cache.
        int roundingRadius = (int) (16 * getResources().getDisplayMetrics().density);
        requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(true)
                .placeholder(R.drawable.skin_default)
                .error(R.drawable.skin_default)
                .transform(new RoundedCornersTransformation(roundingRadius));

        skinListAccessor.observeSkins(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean updated){
                // Builds the list only while it is still empty, so later update signals do not
                // reorder cards or re-apply the default skin.
                if (updated != null && updated) {
                    if (skinModels == null || skinModels.size() <= 0) {
                        showData();
                    }
                }
            }
        });

        recyclerView = findViewById(R.id.rv_theme_guide);
        customButton = findViewById(R.id.btn_theme_guide_more);
        okButton = findViewById(R.id.btn_theme_guide_ok);
        bottomLayout = findViewById(R.id.ly_theme_guide_bottom);
        guideText = findViewById(R.id.tv_theme_guide);
        Intent intent = getIntent();
        if (intent != null) {
			// A "netSkin" extra of true makes the intent's preview URL, name and id into an extra
			// card that showData may put in the fourth slot.
			Boolean isNetSkin = intent.getBooleanExtra("netSkin",false);
			order = intent.getIntExtra("order", 123);
			if (isNetSkin != false ){
				netSkinModel = new SkinInfoModel();
				netSkinModel.previewUrl = intent.getStringExtra("skinPreview");
				netSkinModel.skinName = intent.getStringExtra("skinName");
				netSkinModel.skinId = intent.getStringExtra("skinID");
			} else {
				netSkinModel = null;
			}
        } else {
            order = 123;
            netSkinModel = null;
        }

        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new SkinAdapter();
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
		SkinListAccessor.clearFilter();
        CommonUtils.setupActivityWindow(this);
        customButton.setText(getText(R.string.theme_guide_custom));
        okButton.setText(getText(R.string.theme_guide_ok));
        customButton.setTypeface(FontsHelper.getInstance().getTypeface(this));
        customButton.getPaint().setAntiAlias(true);
        okButton.setTypeface(FontsHelper.getInstance().getTypeface(this));
        okButton.getPaint().setAntiAlias(true);


        // calculate left padding for customButton
        Context context = customButton.getContext();
        // Left padding centres icon plus text inside the button's fixed layout width; e.g. width
        // 400, icon 48, 3 dp gap of 9 and text 150 give (400 - 207) / 2 = 96.
        customButton.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.icon_custom);
        CharSequence text = customButton.getText();
        float width = customButton.getPaint().measureText(text, 0, text.length());
        int buttonWidth = Math.round(drawable.getIntrinsicWidth() + context.getResources().getDisplayMetrics().density * 3 + width);
        final int leftWidth = customButton.getLayoutParams().width;
        int padding;
        // getPaddingEnd exists only from API 17, so older releases keep the right padding instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            padding = customButton.getPaddingEnd();
        } else {
            padding = customButton.getPaddingRight();
        }
        customButton.setPadding((leftWidth - buttonWidth) / 2, customButton.getPaddingTop(), padding, customButton.getPaddingBottom());

        // Margins are scaled from values laid out for a 1080-pixel-wide screen; at 720 px the
        // title margin is 141 * 720 / 1080 = 94.
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int titleMargin = 141 * screenWidth / 1080;
        int listMargin = 82 * screenWidth / 1080;
        int buttonMargin;

        int screenHeight = getRealScreenHeight(this.getApplicationContext());
        WindowManager wm = (WindowManager) this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Difference between the full display height and the height getMetrics reports;
        // getRealScreenHeight returns 0 on failure, which makes this negative and selects the
        // first branch.
        final int statusHeight = screenHeight - outMetrics.heightPixels;
        if(SLog.isEnabled()) {
            SLog.debug(logTag, "statusHeight  " + statusHeight);
        }
        // Example at 720 px wide with a difference of 126: above 40, so the bottom margin is (196
        // - 126) * 720 / 1080 = 46 and title and list margins shrink to 111 and 72 units.
        if (statusHeight <= 0) {
            buttonMargin = (196) * screenWidth / 1080;
            listMargin = (86) * screenWidth / 1080;
            titleMargin = (177) * screenWidth / 1080;
        } else if (statusHeight > 40) {
            buttonMargin = (196 - statusHeight) * screenWidth / 1080;
            titleMargin = (111) * screenWidth / 1080;
            listMargin = (72) * screenWidth / 1080;
        } else {
            buttonMargin = (196 - statusHeight) * screenWidth / 1080;
        }

		// Narrow screens get extra fixed pixel reductions; at 360 px or less both blocks apply, so
		// the title loses 50 and the bottom 30.
		if( screenWidth <= 480 ) {
			titleMargin -= 30;
			buttonMargin -= 15;
			listMargin -= 10;
		}

		if( screenWidth <= 360 ) {
			titleMargin -= 20;
			buttonMargin -= 15;
		}

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)guideText.getLayoutParams();
        lp.setMargins(0, titleMargin, 0, 0);
        guideText.setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams)recyclerView.getLayoutParams();
        lp.setMargins(0, listMargin, 0, 0);
        recyclerView.setLayoutParams(lp);

        lp = (RelativeLayout.LayoutParams)bottomLayout.getLayoutParams();
        // A negative bottom margin, possible when the difference exceeds 196 or after the
        // narrow-screen reductions, is clamped to 0.
        lp.setMargins(0, 0, 0, buttonMargin < 0 ? 0 : buttonMargin);
        bottomLayout.setLayoutParams(lp);

        // One animation instance is shared by every card that shows the animation badge in
        // updateItemState.
        rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.ratoation);
        LinearInterpolator lir = new LinearInterpolator();
        rotateAnimation.setInterpolator(lir);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are attached on each resume rather than in onCreate, so buttons respond only
        // once the activity is resumed.
        customButton.setOnClickListener(bottomButtonListener);
        okButton.setOnClickListener(bottomButtonListener);
    }

    /**
     * Reads the full display height by calling Display.getRealMetrics through reflection; any
     * exception is printed and 0 is returned.
     */
    private static int getRealScreenHeight(final Context ctx) {
        int realHeight = 0;
        Display mDisplay = ((WindowManager) ctx.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();

        try {
            Class<?> display = Class.forName("android.view.Display");
            Method mtd = display.getMethod("getRealMetrics", DisplayMetrics.class);

            mtd.invoke(mDisplay, metrics);
            realHeight = metrics.heightPixels;
        } catch (IllegalArgumentException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (NoSuchMethodException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (InvocationTargetException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return realHeight;
    }


    /**
     * Needs at least one sorted skin, since the first entry is applied as the default skin after
     * the list is built.
     */
    private void showData() {
        if (SLog.isEnabled()) {
            SLog.verbose(logTag, "showData");
        }

        List<SkinInfoModel> skins = SkinListAccessor.getSortedSkins();

        try {
            final List<SkinInfoModel> unmodifiableSkins = Collections.unmodifiableList(skins);
            final int ord = order;
            SkinInfoModel models[] = new SkinInfoModel[4];

		// With fewer than four sorted skins this throws before any reordering, and the catch
		// leaves the whole sorted list in place.
		models[3] =  unmodifiableSkins.get(3);//get no download skin


            // each decimal digit of the order picks one of the first three skins (1-based)
            for (int i = 0; i < 3; i++) {
                // Digit extraction for order 213: i = 0 gives 213 % 1000 / 100 = 2, i = 1 gives
                // 213 % 100 / 10 = 1, i = 2 gives 213 % 10 / 1 = 3, so cards are sorted skins 1,
                // 0, 2 then 3.
                int digit = (ord % (int) Math.pow(10, 3 - i)) / ((int) Math.pow(10, 3 - i - 1));
                // A digit of 0, or one larger than the list size, throws IndexOutOfBoundsException
                // and the unreordered sorted list is used instead.
                models[i] = unmodifiableSkins.get(digit - 1);
            }

            skins = new ArrayList<SkinInfoModel>(Arrays.asList(models));

        } catch (IndexOutOfBoundsException e) {
            e.getStackTrace();
        }

        final SkinInfoModel defaultModel = skins.get(0);
        // Applying the first card also refreshes any bound cards so the highlight matches the new
        // current skin.
        applySkin(defaultModel.skinId);

		//set net skin to list
		if(ConnectivityObserver.getInstance().isNetworkAvailable && netSkinModel != null){
			// Copies before editing so removal and addition act on a list this activity owns; with
			// three or fewer skins the extra card is appended rather than replacing the fourth.
			skins = new ArrayList<SkinInfoModel>(skins);
			if (skins.size() > 3) {
				skins.remove(3);//remove no download skin
			}
			skins.add(netSkinModel);
		}
        skinModels = skins;

        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Passes each child's index as its position and reads the holder and skin from the tags set in
     * onBindViewHolder, so only bound cards are restyled.
     */
    private void refreshVisibleItems() {
        int childCount = recyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = recyclerView.getChildAt(i);
            ViewHolder holder = (ViewHolder) childView.getTag(R.id.skin_item_tag_key0);
            SkinInfoModel skin = (SkinInfoModel) childView.getTag(R.id.skin_item_tag_key1);
            updateItemState(holder, skin, i);
        }
    }

    /**
     * Makes the skin current in SoldelioSkin first, because updateItemState compares card ids
     * against SoldelioSkin.getCurrentSkinId.
     */
    private void applySkin(String skinID) {
        SoldelioSkin.init(skinID, logTag);
        refreshVisibleItems();
    }

    private void updateItemState(final ViewHolder holder, final SkinInfoModel skinInfoModel, int position) {

        // They differ only after a card whose type is not "0" was clicked, because that click
        // leaves appliedSkinId unchanged. In that state only slot 3 shows as selected. Otherwise
        // the selection follows the skin that SoldelioSkin currently reports.
        if (!appliedSkinId.equalsIgnoreCase(clickedSkinId)) {
        	if(position == 3) {
				// selectedIndex is 1-based, so the fourth card is recorded as 4 and later reported
				// in onStop.
				selectedIndex = 1 + position;
				netSkinSelected = true;
				holder.setSelectedState(true);
			}else {
				holder.setSelectedState(false);
			}

        } else {
            if (!TextUtils.isEmpty(SoldelioSkin.getCurrentSkinId())
                    && SoldelioSkin.getCurrentSkinId().equals(skinInfoModel.skinId)) {

                selectedIndex = 1 + position;
                holder.setSelectedState(true);
            } else {
				if(position == 3 && netSkinSelected == true) {
					netSkinSelected = false;
				}

                holder.setSelectedState(false);
            }
        }

        // Hot and keytone badges become INVISIBLE and keep their space, while the animation badge
        // and its background use GONE and take no space.
        if (skinInfoModel.isHot) {
            holder.hotTagImage.setVisibility(View.VISIBLE);
        } else {
            holder.hotTagImage.setVisibility(View.INVISIBLE);
        }

        if (skinInfoModel.supportsKeytone) {
            holder.keytoneImage.setVisibility(View.VISIBLE);
        } else {
            holder.keytoneImage.setVisibility(View.INVISIBLE);
        }

        if (skinInfoModel.supportsAnim) {
            holder.animImage.setVisibility(View.VISIBLE);
            holder.animBackground.setVisibility(View.VISIBLE);
            if (rotateAnimation != null) {
                holder.animImage.startAnimation(rotateAnimation);
            }
        } else {
            holder.animImage.setVisibility(View.GONE);
            holder.animBackground.setVisibility(View.GONE);
        }
    }

    /**
     * type 0 is the custom button and type 1 the OK button; other view ids return without
     * navigating or counting.
     */
    private final View.OnClickListener bottomButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final int type;
            switch (view.getId()) {
                case R.id.btn_theme_guide_more:
                    type = 0;
                    break;
                case R.id.btn_theme_guide_ok:
                    type = 1;
                    break;
                default:
                    return;
            }
            try {
                // Always reads the fourth card, whatever card was clicked; with fewer than four
                // cards or a null list the exception is caught and logged, no activity starts, and
                // the counter below is still incremented.
                SkinInfoModel clickModel = skinModels.get(3);
                if (type == 0) {
                    Intent intent = new Intent(ThemeGuideActivity.this, CustomSkinActivity.class);
                    intent.putExtra("from", "themeguide");
                    // The fourth card's id and name are passed on only when a card of a type other
                    // than "0" was clicked last and the fourth card is not type "0".
                    if (clickedSkinId.equalsIgnoreCase(appliedSkinId) || "0".equals(clickModel.type)){
                    }else {
                        intent.putExtra("skin_id", clickModel.skinId);
                        intent.putExtra("skin_Name", clickModel.skinName);
                    }
                    startActivity(intent);
                    finish();
                } else {
                    // Same test as for the custom button: either plain settings with "from" set to
                    // "guide", or ShareArguments naming the fourth card.
                    if (clickedSkinId.equalsIgnoreCase(appliedSkinId) || "0".equals(clickModel.type)) {
                        Intent changeThemeIntent = new Intent(ThemeGuideActivity.this, NewSettingActivity.class).putExtra("from", "guide");
                        startActivity(changeThemeIntent);
                        finish();
                    }else {
                        Intent intent = new Intent(ThemeGuideActivity.this, NewSettingActivity.class);
                        ShareArguments shareArguments = new ShareArguments();
                        shareArguments.from = "themeguide";
                        shareArguments.themeId = clickModel.skinId;
                        shareArguments.themeName = clickModel.skinName;
                        intent.putExtra("share_arguments", shareArguments);
                        startActivity(intent);
                        finish();
                    }
                }
            } catch (Exception e) {
                if (SLog.isEnabled()) {
                    SLog.warn(logTag, "gotoDownloadTheme, type = " + type + ", exception: " + e.getMessage());
                }
            }
            if (type == 0) {
                EngineStaticsManager.themeGuideMore++;
            } else {
                EngineStaticsManager.themeGuideOk++;
            }
        }
    };

    /**
     * 1-based position of the last card drawn as selected; 0 until one is, copied to
     * EngineStaticsManager.themeSelected in onStop.
     */
    private int selectedIndex;

    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SkinInfoModel model = (SkinInfoModel) view.getTag(R.id.skin_item_tag_key1);
            String skinId = model.skinId;
            // Cleared on every card click, while onCreateViewHolder sets it to 1 whenever a card
            // view is created.
            EngineStaticsManager.themeGuideSelected = 0;
            if (SLog.isEnabled()) {
                SLog.verbose(logTag, "onClick item " + skinId);
            }
            clickedSkinId = skinId;

            // Only type "0" skins are applied at once; other types only record the click, which
            // makes updateItemState highlight the fourth card.
            if ("0".equals(model.type)) {
                appliedSkinId = clickedSkinId;
                applySkin(skinId);
            } else {
                refreshVisibleItems();
            }
            // Counts every card click, including repeated clicks on the same card.
            EngineStaticsManager.themeEnabledCount++;
        }
    };


    static class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView skinImage;
        private final ImageView hotTagImage;
        private final ImageView keytoneImage;
        private final ImageView animImage;
        private final View animBackground;
        private final BorderState borderState;

        ViewHolder(View view) {
            super(view);
            skinImage = view.findViewById(R.id.iv_skin);
            hotTagImage = view.findViewById(R.id.iv_hot_tag);
            keytoneImage = view.findViewById(R.id.iv_support_keytone);
            animImage = view.findViewById(R.id.iv_support_anim);
            animBackground = view.findViewById(R.id.iv_support_anim_bg);
            // The card layout's root view must implement BorderState, or this cast throws when a
            // card is created.
            borderState = (BorderState) view;
        }

        /**
         * Keeps the card, its image and the border drawing in the same selected state.
         */
        final void setSelectedState(boolean selected) {
            itemView.setSelected(selected);
            skinImage.setSelected(selected);
            borderState.setSeled(selected);
        }
    }

    class SkinAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ViewHolder vh = (ViewHolder) holder;
            // Binding before showData has filled the list leaves the card untouched.
            if (skinModels == null || skinModels.size() == 0) {
                return;
            }

            final SkinInfoModel skinInfoModel = skinModels.get(position);

            updateItemState(vh, skinInfoModel, position);

            // These tags are what refreshVisibleItems reads to restyle cards without rebinding.
            vh.itemView.setTag(R.id.skin_item_tag_key0, vh);
            vh.itemView.setTag(R.id.skin_item_tag_key1, skinInfoModel);

            // Sets the preview height to 1024 pixels on each bind regardless of screen density.
            vh.skinImage.getLayoutParams().height = 1024;

			Glide.with(ThemeGuideActivity.this)
				.load(AssetsHelper.toLoadModel(SkinListAccessor.getSkinUrl(skinInfoModel)))
				.apply(requestOptions)
				.into(vh.skinImage);

        }

        @Override
        public int getItemCount() {
            int size = skinModels == null ? 0 : skinModels.size();
            // Caps the grid at four cards even if the list holds more.
            size = size > 4 ? 4 : size;
            return size;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            EngineStaticsManager.themeGuideSelected = 1;
            View card = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skin_card_guide, parent, false);
            ViewHolder holder = new ViewHolder(card);
            // One shared listener serves every card; it finds the skin through the tag set during
            // binding.
            holder.itemView.setOnClickListener(itemClickListener);
            return holder;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (SLog.isEnabled()) {
            SLog.debug(logTag, "onStop onStop = " + selectedIndex);
        }
        // Statistics are written on every stop, not only when leaving through a bottom button.
        EngineStaticsManager.themeGuideOpen = 1;
        EngineStaticsManager.themeSelected = selectedIndex;
        EngineStaticsManager.scheduleSaveLocalData();
        ScheduleTaskMgr.getInstance().scheduleOnce("com.soldelio.task.pingback_sender", 30L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the list is why the adapter and the observer guard against null.
        skinModels = null;
    }
}
