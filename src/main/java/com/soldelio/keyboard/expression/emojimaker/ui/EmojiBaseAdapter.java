/*
 * Shows locally stored maker emoji images in a grid, and, depending on a shared check-mode flag, a
 * tap either shares the image or toggles its selection. The constructor subscribes to four
 * lifecycle-bound streams: the skin package (pressed tint), the model's showCheck flag, the list
 * of local emoji makers, and selectAll. Each change updates fields and usually calls
 * notifyDataSetChanged. selectedItems is shared by the checkbox listener, the click listener, the
 * select-all observer and onBindViewHolder, which restores checkbox state from it. Selection and
 * total counts are reported back to the host through callback.
 */
package com.soldelio.keyboard.expression.emojimaker.ui;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.soldelio.base.lifecycle.LifecycleUtils;
import com.soldelio.base.lifecyclerecyclerview.LifecycleRecyclerAdapter;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.R;
import com.soldelio.keyboard.expression.ExpressionAccessor;
import com.soldelio.keyboard.expression.IShareAction;
import com.soldelio.keyboard.expression.drawable.StickerStateListDrawable;
import com.soldelio.keyboard.expression.emojimaker.model.EmojiMakerModel;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.skin2.model.SkinPackage;
import com.soldelio.ui.emojimaker.EmojiMakerUtils;
import com.soldelio.utilities.ColorUtils;
import com.soldelio.utilities.CompatibilityUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EmojiBaseAdapter extends LifecycleRecyclerAdapter {
    private static final String TAG = "EmojiBaseAdapter";
    private Context context;

    /**
     * Null until the first non-empty list arrives, so getItemCount reports 0 until then. An empty
     * list does not replace it, so earlier contents stay bound while the grid is hidden.
     */
    private List<EmojiMakerUtils.EmojiMakerModel> emojiModels;
    private ExpressionAccessor.CallBack callback;
    /**
     * Mirrors the model's showCheck value. While true, taps toggle selection instead of sharing.
     */
    private boolean checkMode = false;
    /**
     * Last selectAll value applied. Comparing against it makes repeated identical values do
     * nothing.
     */
    private boolean allSelected = false;
    private int tintColor;

    /**
     * Keyed by adapter position in emojiModels, not by model identity. The map size is the
     * selected count sent to the host.
     */
    public Map<Integer, EmojiMakerUtils.EmojiMakerModel> selectedItems = new HashMap<>();

    /**
     * Fallback pixel sizes for the foreground overlay. They are replaced by the last measured
     * image size once a bound image reports more than 10 px.
     */
    private int cellWidth = 117;
    private int cellHeight = 111;
    /**
     * Read lazily in onCreateViewHolder. A value of 0 means it has not been read yet.
     */
    private float density;
    private int itemPadding;

    private int itemSize;
    private EmojiDiyItemViews diyItemViews;
    private final IShareAction shareAction;

    /**
     * The placeholder icon shows while a file loads. Disk caching is off, so each load decodes the
     * file instead of a disk-cached copy.
     */
    private final RequestOptions glideOptions = new RequestOptions()
            .placeholder(R.drawable.emoji_maker_icon)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            ;

    /**
     * One listener instance serves every row. It reads position and model from tags set in
     * onBindViewHolder. The containsKey checks make repeated events with the same state leave the
     * map unchanged.
     */
    private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            int position = (Integer) compoundButton.getTag(R.id.emoji_item_tag_postion);
            EmojiMakerUtils.EmojiMakerModel emojiMakerModel = (EmojiMakerUtils.EmojiMakerModel) compoundButton.getTag(R.id.emoji_item_tag_file);
            if (isChecked) {
                if (!selectedItems.containsKey(position)) {
                    selectedItems.put(position, emojiMakerModel);
                }
            } else {
                if (selectedItems.containsKey(position)) {
                    selectedItems.remove(position);
                }
            }

            // This runs on every check event, including programmatic setChecked during binding, so
            // the host can receive the same count several times.
            callback.onMakerCheckedChanged(selectedItems.size());
        }
    };

    /**
     * Image tap handler. Position, holder and model come from the tags written in
     * onBindViewHolder.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            int position = (Integer) view.getTag(R.id.emoji_item_tag_postion);
            ViewHolder holder = (ViewHolder) view.getTag(R.id.emoji_item_tag_holder);
            //delete状态
            if (checkMode) {
                if (SLog.isLogEnabled()) {
                    SLog.debug(EmojiMakerAdapter.TAG, "delete status return");
                }

                // This only flips the checkbox. The map update and count report happen in
                // checkChangeListener, which the flip triggers.
                if (selectedItems.containsKey(position)) {
                    holder.checkBox.setChecked(false);
                } else {
                    holder.checkBox.setChecked(true);
                }

                return;
            }

            EmojiMakerUtils.EmojiMakerModel model = (EmojiMakerUtils.EmojiMakerModel) view.getTag(R.id.emoji_item_tag_file);
            EngineStaticsManager.diyEmojiSelect++;

            //修改emoji tag
            String filePath = model.path;
            // The shared model is told about the chosen path before the share action runs.
            EmojiMakerModel emojiMakerModel = EmojiMakerModel.getInstance();
            emojiMakerModel.modifyImageFile(filePath);

            //转发文本
            shareAction.shareText(context, filePath);
        }
    };

    /**
     * Static and therefore shared by all adapter instances. It is only touched when logging is
     * enabled, to count image views that are currently bound.
     */
    private static Set<ImageView> liveImageViews = new HashSet<>();

    /**
     * Item size and padding come from dimension resources. The observers below use this adapter as
     * their lifecycle owner, so delivery follows its lifecycle.
     */
    public EmojiBaseAdapter(Context context, IShareAction shareAction,
                            ExpressionAccessor.CallBack callback, EmojiDiyItemViews views) {
        this.context = context;
        this.shareAction = shareAction;
        this.itemSize = this.context.getResources().getDimensionPixelSize(R.dimen.keyboard_emoji_maker_item_width);
        this.itemPadding = this.context.getResources().getDimensionPixelSize(R.dimen.keyboard_emoji_maker_item_padding);

        this.callback = callback;
        diyItemViews = views;
        SoldelioSkin.getSkinPackageData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                SkinPackage skinPackage = (SkinPackage) o;
                if (skinPackage != null) {
                    if (skinPackage.isUpgradable()) {
                        // Upgradable skins get a fixed grey at 38% alpha; other skins use the
                        // current skin's pressed expression colour. The rebind then applies
                        // tintColor to each pressed drawable.
                        tintColor = ColorUtils.withAlphaFraction(0xFFA5A9B4, 0.38f);
                    } else {
                        tintColor = skinPackage.getCurrentSkinsOrEmpty().getExpressionColors().pressedColor;
                    }
                    notifyDataSetChanged();
                }
            }
        });

        EmojiMakerModel emojiMakerModel = EmojiMakerModel.getInstance();
        LifecycleUtils.checkNotNull("isShowCheck");
        emojiMakerModel.showCheck.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                Boolean aBoolean = (Boolean) o;
                if (aBoolean != null) {
                    // The selection is cleared only on a real mode switch, so entering or leaving
                    // check mode starts with nothing selected.
                    if (checkMode != aBoolean) {
                        checkMode = aBoolean;
                        selectedItems.clear();
                        notifyDataSetChanged();
                    }
                }

            }
        });

        EmojiMakerModel.getInstance().getLocalEmojiMakers().observe(this, new Observer<List<EmojiMakerUtils.EmojiMakerModel>>() {
            @Override
            public void onChanged(@Nullable List<EmojiMakerUtils.EmojiMakerModel> models) {
                // An empty list switches to the empty state (guide, animation and intro shown,
                // grid hidden) and reports 0. A null list is ignored.
                if (models != null && models.size() == 0) {
                    diyItemViews.guideText.setVisibility(View.VISIBLE);
                    diyItemViews.gridView.setVisibility(View.INVISIBLE);
                    diyItemViews.emptyAnimation.setVisibility(View.VISIBLE);
                    diyItemViews.introImage.setVisibility(View.VISIBLE);
                    callback.onMakerSelectCountChanged(0);
                } else if (models != null) {
                    // The count reported here is the total number of emojis, not the number
                    // selected.
                    emojiModels = models;
                    notifyDataSetChanged();
                    callback.onMakerSelectCountChanged(models.size());
                    diyItemViews.guideText.setVisibility(View.INVISIBLE);
                    diyItemViews.gridView.setVisibility(View.VISIBLE);
                    diyItemViews.emptyAnimation.setVisibility(View.INVISIBLE);
                    diyItemViews.introImage.setVisibility(View.INVISIBLE);
                }
            }
        });

        EmojiMakerModel selectAllModel = EmojiMakerModel.getInstance();
        LifecycleUtils.checkNotNull("isSelectAll");
        selectAllModel.selectAll.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                Boolean aBoolean = (Boolean) o;
                // Example: with 5 models and positions 1 and 3 selected, true adds 0, 2 and 4, and
                // the callback gets 5. False removes every selected position, and the callback
                // gets 0. With no models, only allSelected changes.
                if (allSelected != aBoolean) {
                    allSelected = aBoolean;
                    int position = 0;
                    if (emojiModels != null && emojiModels.size() > 0) {
                        for (EmojiMakerUtils.EmojiMakerModel model : emojiModels) {
                            if (selectedItems.containsKey(position)) {
                                if (!aBoolean) {
                                    selectedItems.remove(position);
                                }
                            } else {
                                if (aBoolean) {
                                    selectedItems.put(position, model);
                                }
                            }
                            position++;
                        }

                        notifyDataSetChanged();
                        callback.onMakerCheckedChanged(selectedItems.size());
                    }
                }
            }
        });
    }

    /**
     * Every position gets its own view type, so RecyclerView reuses a holder only for the same
     * position. onCreateViewHolder ignores viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        if (emojiModels == null) {
            return 0;
        }

        return emojiModels.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_emoji_maker, parent, false);

        ViewHolder holder = new ViewHolder(view);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(itemSize, itemSize);
        holder.emojiImage.setLayoutParams(params);
        // Density is read only once, from the first parent seen.
        if (density == 0) {
            density = parent.getContext().getResources().getDisplayMetrics().density;
        }
        // One dp rounded to pixels. For example, density 2.75 gives (int)(3.25) = 3 px. The same
        // padding goes to the background drawable.
        int pad = (int) (1 * density + 0.5f);
        holder.emojiImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        holder.emojiImage.setPadding(pad, pad, pad, pad);
        // onBindViewHolder casts this background back to StickerStateListDrawable to set its
        // pressed colour, so every holder must get it here.
        StickerStateListDrawable drawable = new StickerStateListDrawable(pad);

        CompatibilityUtils.setBackground(holder.emojiImage, drawable);
        holder.holderView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder h = (ViewHolder) holder;
        EmojiMakerUtils.EmojiMakerModel model = emojiModels.get(position);
        h.checkBox.setTag(R.id.emoji_item_tag_file, model);
        h.checkBox.setTag(R.id.emoji_item_tag_postion, position);
        // The listener is attached before setChecked below, so restoring the checked state fires
        // it. The guards in the listener keep the map as it is.
        h.checkBox.setOnCheckedChangeListener(checkChangeListener);

        h.emojiImage.setTag(R.id.emoji_item_tag_file, model);
        h.emojiImage.setTag(R.id.emoji_item_tag_postion, position);
        h.emojiImage.setTag(R.id.emoji_item_tag_holder, h);

        // Clears any previous bitmap before Glide shows the placeholder and loads the file.
        h.emojiImage.setImageBitmap(null);
        h.emojiImage.setOnClickListener(itemClickListener);

        // A width of 10 px or less is treated as not yet laid out. On a first bind with width 0,
        // the overlay keeps 117x111.
        if (h.emojiImage.getWidth() > 10)
            cellWidth = h.emojiImage.getWidth();

        if (h.emojiImage.getHeight() > 10)
            cellHeight = h.emojiImage.getHeight();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(cellWidth, cellHeight);
        h.foreGroundView.setLayoutParams(params);
        h.foreGroundView.setPadding(1, 0, 1, 0);

        // Before the overlay has been laid out, minimum sizes make it cover the whole cell.
        if (h.foreGroundView.getHeight() <= 10) {
            h.foreGroundView.setMinimumWidth(cellWidth);
            h.foreGroundView.setMinimumHeight(cellHeight);
        }

        if (checkMode) {
            h.checkBox.setVisibility(View.VISIBLE);
            h.foreGroundView.setVisibility(View.VISIBLE);
        } else {
            h.checkBox.setVisibility(View.GONE);
            h.foreGroundView.setVisibility(View.INVISIBLE);
        }

        if (selectedItems.containsKey(position)) {
            h.checkBox.setChecked(true);
        } else {
            h.checkBox.setChecked(false);
        }

        String path = "file://" + model.path;
        Glide.with(context)
                .load(path)
                .apply(glideOptions)
                .into(h.emojiImage);

        StickerStateListDrawable drawable = (StickerStateListDrawable) h.emojiImage.getBackground();
        // tintColor keeps its last observed skin value, or 0 before any skin arrives.
        drawable.pressedDrawable.setColor(tintColor);

        if (SLog.isLogEnabled()) {
            liveImageViews.add(h.emojiImage);
            SLog.debug(TAG, "EmojiBaseAdapter size is " + liveImageViews.size());
        }
    }

    /**
     * Clearing the Glide request stops a pending load from landing in a recycled view. The bitmap
     * is then dropped.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        ViewHolder h = (ViewHolder) holder;
        super.onViewRecycled(h);
        if (h.emojiImage != null) {
            Glide.with(context).clear(h.emojiImage);
            h.emojiImage.setImageBitmap(null);
        }

        if (SLog.isLogEnabled()) {
            liveImageViews.remove(h.emojiImage);
            SLog.debug(TAG, "EmojiBaseAdapter size is " + liveImageViews.size());
        }
    }

    /**
     * Child views are looked up once per holder by id.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        View holderView;
        ImageView emojiImage;
        ImageView foreGroundView; //前景层，选中效果时可见
        CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            holderView = itemView.findViewById(R.id.holder_view);
            foreGroundView = (ImageView) itemView.findViewById(R.id.view_fore_ground);
            emojiImage = (ImageView) itemView.findViewById(R.id.iv_emoji_maker);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_emoji_maker);
        }
    }
}
