/*
 * A ViewPager adapter whose pages are one extra page at position 0 plus one page per local sticker
 * pack. initData observes the ordered local sticker list with this adapter as lifecycle owner,
 * stores it, rebuilds all pages and informs a weakly held listener. Each page is a four-column
 * RecyclerView grid with its own StickerRecyclerAdapter. Page 0 observes with a null model, and
 * the other pages observe the pack at position minus one.
 */
package com.soldelio.keyboard.expression.sticker;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.keyboard.expression.IShareAction;
import com.soldelio.keyboard.expression.common.ExpressionPagerAdapter;
import com.soldelio.keyboard.expression.sticker.model.StickerListChangedListener;
import com.soldelio.keyboard.expression.sticker.model.StickerModel;
import com.soldelio.stick.StickInfoModel;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class StickerPagerAdapter extends ExpressionPagerAdapter{

    private static final String TAG = "StickerPagerAdapter";
    private final Context mContext;
    /**
     * Held weakly so the adapter does not keep the listener alive. A cleared reference just skips
     * the notification.
     */
    private final WeakReference<StickerListChangedListener> mListChangedListener;
    private final IShareAction shareAction;
    /**
     * Null until the first LiveData value arrives. getCount returns 0 until then, so no page is
     * built.
     */
    private List<StickInfoModel> mList;

    public StickerPagerAdapter(Context context, IShareAction shareAction, StickerListChangedListener listChangedListener) {
        this.shareAction = shareAction;
        mContext = context;
        mListChangedListener = new WeakReference<>(listChangedListener);
    }

    private static final int COLUMN = 4;

    /** The stickers directory (StickerModel.getExternalStickerDir). */
    public static java.io.File getExternalStickersDir(Context context) {
        return StickerModel.getExternalStickerDir(context);
    }

    @Override
    public void initData() {
        StickerModel.getOrderedLocalStickers().observe(this, new Observer<List<StickInfoModel>>() {
            @Override
            public void onChanged(@Nullable List<StickInfoModel> stickInfoModels) {
                // The listener is told only about non-null lists, while the page count always
                // follows the new value.
                mList = stickInfoModels;
                notifyDataSetChanged();
                StickerListChangedListener listener = mListChangedListener.get();
                if (listener != null && stickInfoModels != null) {
                    listener.onStickerListChanged(stickInfoModels);
                }
            }
        });
    }


    @Override
    public int getCount() {
        // One extra page comes before the packs: 3 packs give 4 pages, and page 0 is built
        // separately in instantiateItem.
        return mList == null ? 0 : mList.size() + 1;
    }


    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the RecyclerView itself as the page key, so identity decides the
        // match.
        return (view == o);
    }


    @Override
    public void destroyItem(ViewGroup collection, int position, Object object) {
        collection.removeView((View) object);
        // Clearing the adapter drops the link from the removed view to its StickerRecyclerAdapter.
        if (object != null && object instanceof RecyclerView) {
            ((RecyclerView) object).setAdapter(null);
        }
        if (SLog.isDebug()) {
            mRecyclerViews.remove(object);
            SLog.debug(TAG, "StickerPagerAdapter size is " + mRecyclerViews.size());
        }
    }

    /**
     * Static registry of live pages, used only to log their count. Entries are added and removed
     * only when SLog.isDebug() is true.
     */
    private static Set<RecyclerView> mRecyclerViews = new HashSet<>();

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        Context context = collection.getContext();
        // Inflated with a null parent; addView below attaches it.
        RecyclerView recyclerView = (RecyclerView) View.inflate(context, R.layout.layout_recycleview, null);
        StickerRecyclerAdapter adapter = new StickerRecyclerAdapter(mContext, shareAction);
        GridLayoutManager layoutManager = new GridLayoutManager(context, COLUMN);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        if (position == 0) {
            // Page 0 gets a null model. The cast selects the observeStickers overload that takes a
            // StickInfoModel.
            adapter.observeStickers((StickInfoModel) null);
        } else {
            // Later pages shift by one into mList, so page 1 shows mList.get(0).
            StickInfoModel model = mList.get(position - 1);
            if (model != null) {
                adapter.observeStickers(model);
            }
        }
        collection.addView(recyclerView);
        if (SLog.isDebug()) {
            mRecyclerViews.add(recyclerView);
            SLog.debug(TAG, "StickerPagerAdapter size is " + mRecyclerViews.size());
        }
        return recyclerView;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager destroy and re-create every page on
        // notifyDataSetChanged, so a changed list never leaves stale pages.
        return POSITION_NONE;
    }



}
