/*
 * Base for skin grid screens. It lays items out in a two-column grid with per-position span sizes
 * from the adapter, and turns clicks into navigation. Title clicks open either the category screen
 * or an online skin list, counting feature and trending "more" clicks. Entry clicks open a skin
 * list for an entry, and item clicks open the theme detail screen with a shared-element
 * transition. Subclasses can adjust the layout manager in configureLayoutManager, which runs after
 * the span lookup is set.
 */
package com.soldelio.base.view;

import android.content.Intent;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.R;
import com.soldelio.skin2.model.SkinViewCollectionItem;
import com.soldelio.skin2.model.SkinViewCollectionList;
import com.soldelio.skin2.model.SkinViewEntity;
import com.soldelio.skin2.model.SkinViewItem;
import com.soldelio.skin2.model.SkinViewTitle;
import com.soldelio.skin2.storage.SkinStorage;
import com.soldelio.ui.skinui.CategoryActivity;
import com.soldelio.ui.skinui.OnLineSkinActivity;
import com.soldelio.ui.themedetail.ThemeDownloadActivity;

public abstract class OnlineGridFragment
        extends RecyclerViewFragment<RecyclerViewAdapter, RecyclerView.LayoutManager, SkinViewEntity> {

    @Override
    protected final RecyclerView.LayoutManager createLayoutManager() {
        // The total span count is 2. The default getSpanSize of 1 gives one column per item; a
        // return of 2 makes an item fill the row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(final int position) {
                // The adapter is read on every lookup, so it only has to be an OnlineGridAdapter
                // by the time layout runs; any other type fails the cast.
                return ((OnlineGridAdapter) adapter).getSpanSize(position, 2);
            }
        });
        configureLayoutManager(layoutManager);
        return layoutManager;
    }

    protected void configureLayoutManager(GridLayoutManager layoutManager) {}

    /**
     * When the heading equals SkinViewCollectionList's simple class name, the category screen
     * opens. Otherwise moreLink is sent as "id" with request code 100.
     */
    public final void onTitleClick(SkinViewTitle skinViewTitle) {
        String oriTitle = skinViewTitle.heading;
        if (TextUtils.equals(SkinViewCollectionList.class.getSimpleName(), oriTitle)) {
            CategoryActivity.start(getActivity());
        } else {
            String title = skinViewTitle.title;
            String cate = skinViewTitle.moreLink;
            Intent skinIntent = new Intent(getActivity(), OnLineSkinActivity.class);
            skinIntent.putExtra("id", cate);
            skinIntent.putExtra("title", title);
            getActivity().startActivityForResult(skinIntent, 100);
            // title must be non-null here, because equals is called on it.
            if (title.equals(getString(R.string.title_feature))) {
                EngineStaticsManager.themeFeatureMore++;
            } else if (title.equals(getString(R.string.skin_trending_title))) {
                EngineStaticsManager.themeTrendingMore++;
            }
        }
    }

    /**
     * A blank collection item opens categories only when onlineActivity is true. A null entity
     * does nothing.
     */
    public final void onEntryClick(SkinViewEntity entity, boolean onlineActivity) {
        if (onlineActivity && SkinViewCollectionItem.isBlankCollectionItem(entity)) {
            CategoryActivity.start(getActivity());
            return;
        }

        if (entity != null) {
            String cateID = entity.getId();
            String title = entity.getTitle();
            // Both paths open the skin list, with the flag equal to onlineActivity. The other path
            // also records "h_" plus the id, e.g. id "12" gives "h_12".
            if (onlineActivity) {
                openSkinActivity(title, cateID, true);
            } else {
                //首页推荐页
                EngineStaticsManager.addThemeSelect("h_".concat(String.valueOf(cateID)));
                openSkinActivity(title, cateID, false);
            }
        }
    }

    public final void openThemeDetail(SkinViewItem skinViewItem, View clickedView) {
        boolean local = SkinStorage.getInstance()
                        .isLocal(skinViewItem.id);
        // For the shared-element animation to run, the transition name from resources must match
        // the one on the detail screen's target view.
        ActivityOptionsCompat activityOptions =
                        ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                                        clickedView,
                                        getActivity().getResources().getString(R.string.transition_name_skin_detail));
        Intent intent = new Intent(getActivity(), ThemeDownloadActivity.class);
        intent.putExtra("skin", skinViewItem);
        intent.putExtra("islocal", local);
        startActivity(intent, activityOptions.toBundle());
    }

    /** Callers pass the title first, then the category id. */
    private void openSkinActivity(String title, String id, boolean tag) {
        // Forwards the arguments in a different order: id, then title, then the flag.
        OnLineSkinActivity.start(getActivity(), id, title, tag);
    }
}
