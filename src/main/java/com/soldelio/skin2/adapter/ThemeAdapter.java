/*
 * RecyclerView adapter for the skin list grid. Entities arrive through setItems, which can strip
 * ad rows; applyItems then inserts the first list wholesale and diffs each later list against the
 * previous one with SkinViewEntityDiffCallback. getItemViewType maps each entity class to a
 * numeric type, createViewHolderFor builds the matching holder with click handlers that report to
 * Callback, and onBindViewHolder binds the entity, reports show events and marks the card whose
 * name equals the current skin. When showFooter is on and the list is non-empty, one footer row
 * follows the entities, and positions outside the list resolve to a placeholder entity.
 */
package com.soldelio.skin2.adapter;

import android.content.Context;
import android.support.annotation.MainThread;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.soldelio.base.view.OnlineGridAdapter;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.R;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.skin2.model.SkinViewAdItem;
import com.soldelio.skin2.model.SkinViewCollectionItem;
import com.soldelio.skin2.model.SkinViewCollectionList;
import com.soldelio.skin2.model.SkinViewEntity;
import com.soldelio.skin2.model.SkinViewItem;
import com.soldelio.skin2.model.SkinViewTitle;
import com.soldelio.skin2.storage.SkinStorage;
import com.soldelio.skin2.viewholder.ThemeAdViewHolder;
import com.soldelio.skin2.viewholder.ThemeCategoryViewHolder;
import com.soldelio.skin2.viewholder.ThemeCollectionViewHolder;
import com.soldelio.skin2.viewholder.ThemeContentViewHolder;
import com.soldelio.skin2.viewholder.ThemeFooterViewHolder;
import com.soldelio.skin2.viewholder.ThemeTitleViewHolder;
import com.soldelio.skin2.viewholder.ThemeViewHolder;
import com.soldelio.ui.skinui.FooterView;
import com.soldelio.ui.skinui.XSkinCatesMgr;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class ThemeAdapter extends OnlineGridAdapter {

    private static final String TAG = "ThemeAdapter";
    public List<SkinViewEntity> entities;
    public boolean showFooter = true;
    private final Context context;
    private final Callback callback;
    /**
     * Position of the card last bound or found as the current skin, or -1 when none is known.
     * refreshSelection redraws it before searching for the new one.
     */
    private int selectedPosition = -1;
    private Animation rotateAnimation;
    /**
     * Passed to XSkinCatesMgr.create when building collection-list rows. The two-argument
     * constructor sets it to true.
     */
    private final boolean isCollection;

    @Override
    public void onBindViewHolder(ThemeViewHolder holder, int position) {
        ThemeViewHolder viewHolder = holder;
        try {
            //广告View一定需要添加
            if (ThemeAdViewHolder.class.isInstance(viewHolder)) {
                // Ad holders are bound before the footer test, so an ad row is still bound even at
                // the last position.
                viewHolder.bind(getEntityAt(position));
                return;
            }
            //正常模式同时显示了Footer
            if (showFooter && position == getItemCount() - 1) {
                return;
            }
            final SkinViewEntity entity = getEntityAt(position);
            viewHolder.bind(entity);
            if (ThemeTitleViewHolder.class.isInstance(viewHolder)) {
                // Title rows report a show event keyed by the entity id; skin cards report one
                // keyed by name and category.
                EngineStaticsManager.onSkinEvent(entity.getId(), EngineStaticsManager.SkinEvent.SHOW);
            } else if (ThemeContentViewHolder.class.isInstance(viewHolder)) {
                final SkinViewItem item = (SkinViewItem) entity;
                EngineStaticsManager.onSkinItemEvent(item.name, item.category, EngineStaticsManager.SkinEvent.SHOW);
                if (!ThemeContentViewHolder.class.isInstance(viewHolder)) {
                    throw new IllegalArgumentException("Illegal view holder type: " + viewHolder.getClass());
                }
                ThemeContentViewHolder tvh = (ThemeContentViewHolder) viewHolder;
                if (TextUtils.isEmpty(SoldelioSkin.getCurrentSkinName())
                        || !SoldelioSkin.getCurrentSkinName().equals(item.name)) {
                    //多个设置界面都会走
                    SkinStorage.getInstance().releaseSkin(item.name);
                    tvh.setCardSelected(false);
                } else {
                    // The position of the current skin's card is remembered, so a later
                    // refreshSelection can redraw it once it stops being selected.
                    selectedPosition = position;
                    tvh.setCardSelected(true);
                }

                tvh.bindItemState(item, rotateAnimation);
            }
        } catch (Exception e) {
            // Any failure while binding is printed and swallowed, so that row keeps whatever the
            // holder had already bound.
            ThrowableExtension.printStackTrace(e);
            return;
        }
    }

    @Override
    public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createViewHolderFor(parent, viewType);
    }

    /** Redraws the footer row, which shows the load failure and its retry. */
    public final void showError() {
        // A non-zero count means the list is non-empty, so with showFooter on the last row is the
        // footer.
        if (showFooter && getItemCount() > 0) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    /** Redraws every card (the skin in use changed). */
    public final void refresh() {
        notifyDataSetChanged();
    }

    /** The name subclasses use for {@link #createViewHolderFor}. */
    public ThemeViewHolder createThemeViewHolder(ViewGroup parent, int viewType) {
        return createViewHolderFor(parent, viewType);
    }

    public ThemeAdapter(Context context, Callback callback) {
        this(context, callback, true);
    }

    public ThemeAdapter(Context context, Callback callback, boolean isCollection) {
        this.context = context;
        this.callback = callback;
        // The animation is loaded once, given a linear interpolator for an even speed, and shared
        // by every content holder through bindItemState.
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.ratoation);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        this.isCollection = isCollection;
    }

    public interface Callback {
        void onEntryClick(SkinViewEntity collection, boolean newCollection);

        void onTitleClick(SkinViewTitle item);

        void openThemeDetail(SkinViewItem item, View view);

        FooterView getFooterView();
    }

    /**
     * Returned for any position outside the list, including the footer position, which equals
     * entities.size(). Callers therefore never read past the list.
     */
    private final SkinViewEntity emptyEntity = new SkinViewCollectionItem();

    private SkinViewEntity getEntityAt(int pos) {
        if (pos < 0 || pos >= entities.size()) {
            return emptyEntity;
        }
        return entities.get(pos);
    }

    public final void refreshSelection() {
        // The previously selected row is redrawn first, so it can clear its selected look.
        if (selectedPosition >= 0) {
            notifyItemChanged(selectedPosition);
        }
        final String currentSkinName = SoldelioSkin.getCurrentSkinName();

        int firstOccurrence = -1;

        if (entities != null && !entities.isEmpty()) {
            int pos = 0;
            for (SkinViewEntity entity : entities) {
                // Ids are compared case-insensitively and the first match wins. Example: ids
                // [null, "Blue", "blue"] with current skin "blue" give position 1.
                if (!TextUtils.isEmpty(entity.getId()) && entity.getId()
                        .equalsIgnoreCase(currentSkinName)) {
                    firstOccurrence = pos;
                    break;
                }
                ++pos;
            }
        }

        if (firstOccurrence >= 0) {
            notifyItemChanged(firstOccurrence);
            selectedPosition = firstOccurrence;
        } else {
            // When no row matches, selectedPosition keeps its old value and the mismatch is only
            // logged.
            if (SLog.isEnabled()) {
                SLog.warn(TAG, "not found current selected skin name in skin list. " + SoldelioSkin.getCurrentSkinName());
            }
        }
    }

    private final View.OnClickListener contentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the item stored on the clicked view under this tag key, and passes the view
            // along so the detail screen can use it.
            SkinViewItem entity = (SkinViewItem) v.getTag(R.id.skin_item_tag_key1);
            callback.openThemeDetail(entity, v);
        }
    };

    public ThemeViewHolder createViewHolderFor(ViewGroup parent, int viewType) {
        if (viewType == 6) {
            XSkinCatesMgr xSkinCatesMgr = XSkinCatesMgr.create(context, isCollection);
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SkinViewEntity entity = (SkinViewEntity) v.getTag(R.id.view_tag0);
                    callback.onEntryClick(entity, true);
                }
            };
            final View skinView = xSkinCatesMgr.skinView;
            xSkinCatesMgr.clickListener = clickListener;
            // The row gets the parent's width inside its horizontal padding. Example: width 1080
            // with 24 on each side gives 1032.
            int viewWidth = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
            return new ThemeCollectionViewHolder(skinView, xSkinCatesMgr, viewWidth);
        } else if (viewType == 0) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_theme_title, parent, false);

            return new ThemeTitleViewHolder(view, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SkinViewCollectionItem tag = (SkinViewCollectionItem) v.getTag();
                    // The tag is cast to SkinViewCollectionItem, but only title tags report a
                    // click.
                    if (SkinViewTitle.class.isInstance(tag)) {
                        SkinViewTitle entity = (SkinViewTitle) tag;
                        callback.onTitleClick(entity);
                        EngineStaticsManager.onSkinEvent(tag.getTitle(), EngineStaticsManager.SkinEvent.CLCIK);
                    }
                }
            });
        } else if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_skin_card_2_7, parent, false);
            return new ThemeContentViewHolder(view, contentClickListener);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_theme_category, parent, false);
            return new ThemeCategoryViewHolder(view, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SkinViewCollectionItem entity = (SkinViewCollectionItem) v.getTag();
                    callback.onEntryClick(entity, false);
                }
            });
        } else if (viewType == 3) {
            // The footer row reuses the single view that the callback provides.
            final View view = callback.getFooterView().view;
            return new ThemeFooterViewHolder(view);
        } else {
            if (SLog.isEnabled()) {
                SLog.error(TAG, "Unexpected view type!!! " + viewType);
            }
            // An unknown type gets a plain TextView showing the type, e.g. "~~7~~" for type 7,
            // instead of failing.
            TextView textView = new TextView(context);
            textView.setText("~~" + viewType + "~~");
            return new ThemeViewHolder(textView);
        }
    }

    @Override
    public int getItemCount() {
        if (entities == null) {
            return 0;
        }
        final int simpleCount = entities.size();
        // An empty list has no footer. Example: 10 entities with showFooter give 11 rows, and 0
        // entities give 0 rows.
        if (!showFooter || entities.isEmpty()) {
            return simpleCount;
        }
        return 1 + simpleCount;
    }

    @Override
    @MainThread
    public int getItemViewType(int position) {
        // The footer test comes after the title, ad and collection-list tests. At the footer
        // position, getEntityAt returns the placeholder entity.
        final boolean footerRequested = showFooter && position == getItemCount() - 1;
        SkinViewEntity entity = getEntityAt(position);
        if (SkinViewTitle.class.isInstance(entity)) {
            return 0;
        } else if (SkinViewAdItem.class.isInstance(entity)) {
            int adType = entity.getType();
            // Ad type 1 maps to view type 4 and ad type 2 to view type 5. Any other ad type is
            // logged and also gets view type 4.
            if (adType == 1) {
                return 4;
            } else if (adType == 2) {
                return 5;
            } else {
                if (SLog.isEnabled()) {
                    SLog.error(OnlineGridAdapter.TAG, "getItemViewType, unknown ad type: " + adType);
                }
            }
            return 4;
        } else if (SkinViewCollectionList.class.isInstance(entity)) {
            return 6;
        } else if (footerRequested) {
            return 3;
        } else if (SkinViewItem.class.isInstance(entity)) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public final int getSpanSize(int position, int defaultSpanSize) {
        // The footer and full-span entities fill the whole row; every other entity takes one cell.
        if ((showFooter && position == getItemCount() - 1) || getEntityAt(position).isFullSpan()) {
            return defaultSpanSize;
        }
        return 1;
    }

    @Override
    public final void setItems(List<SkinViewEntity> entities) {
        if (SLog.isEnabled()) {
            SLog.info(TAG, "setSkinItemList, " + (entities == null ? 0 : entities.size()));
        }

        // The parameter is replaced by the filtered list. A null or empty input becomes a new
        // empty list, so applyItems never receives null.
        entities = removeAdItems(entities);

        applyItems(entities);
    }

    public final void applyItems(@Nonnull List<SkinViewEntity> entities) {
        if (this.entities == null) {
            // The first list is taken as is and announced as one inserted range. An empty first
            // list sends no notification.
            this.entities = entities;
            if (!this.entities.isEmpty()) {
                notifyItemRangeInserted(0, this.entities.size());
            }
        } else {
            // The diff is computed against the old list before the field is replaced, and it is
            // dispatched only after the replacement, so the adapter already reports the new count
            // when the updates arrive.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new SkinViewEntityDiffCallback(this.entities, entities));
            this.entities = entities;
            diffResult.dispatchUpdatesTo(this);
        }
    }

    /**
     * Read only in removeAdItems, so changing it affects the next setItems call, not the list
     * already shown.
     */
    public boolean filterAds = false;

    @Nonnull
    public final List<SkinViewEntity> removeAdItems(List<SkinViewEntity> source) {
        ArrayList<SkinViewEntity> items = new ArrayList<>();
        if(source == null || source.isEmpty()) {
            // Null or empty input returns a fresh empty list.
            return items;
        }
        if(!filterAds) {
            // Without filtering, the caller's list itself is returned, not a copy.
            return source;
        }
        for (SkinViewEntity e : source) {
            // Null entries are dropped along with ad items.
            if (e instanceof SkinViewAdItem || e == null) {
                continue;
            }
            items.add(e);
        }

        return items;
    }
}
