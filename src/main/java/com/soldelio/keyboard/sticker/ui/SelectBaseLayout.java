/*
 * Builds a horizontally scrolling row of search-result thumbnails. setStickerItems clears the row
 * and adds up to two items, and onScrollChanged adds more as the visible right edge advances, with
 * lastShownPosition recording how far the row has been filled so indices are added in increasing
 * order. Each item view gets its model as a tag, the click and touch listeners stored by the
 * overridden setters, a placeholder, and a Glide load that tries the cache alone before falling
 * back to a full load with disk caching. Glide is told to clear every child when items are
 * replaced and when the view is detached.
 */
package com.soldelio.keyboard.sticker.ui;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.soldelio.base.view.MaxWidthHorizontalScrollView;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.engine.pingbackmodels.SearchNetWorkModel;
import com.soldelio.ime.R;
import com.soldelio.keyboard.sticker.model.SearchResultModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal strip of sticker and GIF thumbnails. Items are added to itemsContainer lazily, a few
 * at first and then more as each scroll moves toward the right edge.
 */
public class SelectBaseLayout extends MaxWidthHorizontalScrollView
{
    /**
     * Called after every scroll change once registered; registering one is also what turns on lazy
     * loading in onScrollChanged.
     */
    public interface ScrollViewListener
    {
        void onLayoutScrolled(SelectBaseLayout layout);
    }
    /**
     * Looked up only in onFinishInflate, so this layout must be inflated from XML containing
     * base_items_container before items can be set.
     */
    private ViewGroup itemsContainer;
    /**
     * Replaced wholesale by setStickerItems; its indices are the positions used by
     * showImageAtPosition and onScrollChanged.
     */
    public List<SearchResultModel> stickerItems = new ArrayList<>();
    /**
     * Index of the item most recently added; showImageAtPosition accepts only higher indices or 0,
     * and addStickerView reads it to spot the first item.
     */
    private int lastShownPosition = 0;
    /**
     * Declared width of the latest item view, used as the divisor in onScrollChanged; it stays 0
     * until the first item is added.
     */
    private int itemWidth = 0;
    /**
     * Kept here and attached to each item view as it is created, so views added before a setter
     * call do not get the new listener.
     */
    private View.OnClickListener clickListener;
    private View.OnTouchListener touchListener;
    private ScrollViewListener scrollListener;
    /**
     * Receives load times of animated items delivered from the cache; may be null.
     */
    private SearchNetWorkModel netWorkModel;

    public SelectBaseLayout(Context context)
    {
        super(context);
    }

    public SelectBaseLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SelectBaseLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        itemsContainer = (ViewGroup) findViewById(R.id.base_items_container);
    }

    public void setNetWorkModel(SearchNetWorkModel netWorkModel)
    {
        this.netWorkModel = netWorkModel;
    }

    /**
     * Rejects null or empty input, then resets the row and shows the first items; later items
     * appear only through scrolling.
     */
    public void setStickerItems(List<SearchResultModel> items)
    {
        if (items == null || items.isEmpty())
        {
            throw new IllegalArgumentException("Sticker Items must not be empty");
        }
        // Glide clearing has to run while the old views are still children, since clearItemImages
        // walks the container's current children.
        clearItemImages();
        itemsContainer.removeAllViews();
        // Reset to 0 so position 0 passes the pos == 0 check in showImageAtPosition and later
        // positions pass the greater-than test.
        lastShownPosition = 0;
        stickerItems = items;
        // Adds at most two items: with 5 items loadCount is 1 and positions 0 and 1 are shown;
        // with 2 items loadCount is 2 and positions 0, 1 and 2 are tried, position 2 failing the
        // size check; with 1 item only position 0 passes.
        int loadCount = (items.size() > 2) ? 1 : items.size();
        for (int i = 0; i <= loadCount; i++)
        {
            showImageAtPosition(i);
        }
        // Scroll loading resumes at loadCount + 1; for more than two items that is position 2,
        // right after the two shown.
        lastShownPosition = (loadCount);
    }

    /**
     * Adds the item at pos when it exists and either lies beyond lastShownPosition or is 0; other
     * calls only log.
     */
    private void showImageAtPosition(final int pos)
    {
        SLog.debug("search_layout", "showImageAtPosition " + pos);
        if (stickerItems != null && stickerItems.size() > pos && (pos > lastShownPosition || pos == 0))
        {
            // Updated before addStickerView, which reads it; for position 0 this is what gives a
            // GIF first item its zero left margin.
            lastShownPosition = pos;
            addStickerView(stickerItems.get(pos));
        }
    }

    private void addStickerView(final SearchResultModel sticker)
    {
        final ImageView imageView;
        // Source is matched ignoring case; "gif" picks the GIF item layout and every other value
        // the sticker layout.
        if (sticker.source.equalsIgnoreCase("gif"))
        {
            // Inflating against the container without attaching yields layout params of the
            // container's type, which the LinearLayout.LayoutParams cast and the width read below
            // rely on.
            imageView = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.gif_select_item_layout, itemsContainer, false);
        }
        else
        {
            imageView = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.sticker_select_item_layout, itemsContainer, false);
        }

        // Only a GIF in the first slot loses its left margin so the row starts flush; the cast
        // assumes the container is a LinearLayout.
        if (lastShownPosition == 0 && sticker.source.equalsIgnoreCase("gif"))
        {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
            params.leftMargin = 0;
            itemsContainer.addView(imageView, params);
        }
        else
        {
            itemsContainer.addView(imageView);
        }

        // Read from the XML layout params, not the measured width, since the view has not been
        // laid out yet.
        itemWidth = imageView.getLayoutParams().width;

        // The model travels with the view so the shared click and touch listeners can tell which
        // result was touched.
        imageView.setTag(R.id.sticker_select_list_item_tag, sticker);
        if (clickListener != null)
        {
            imageView.setOnClickListener(clickListener);
        }
        if (touchListener != null)
        {
            imageView.setOnTouchListener(touchListener);
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Placeholder shown until either Glide request delivers; it stays if both fail.
        imageView.setImageResource(R.drawable.gif_item_place_holder);

        // Reports this item's psize to the engine statistics; the other arguments are passed as
        // zero or empty.
        EngineStaticsManager.addSearchData(0, 0, 0, 0, sticker.psize, 0, "");

        // Load time is measured from here but recorded only when the cache-only request delivers
        // an animated drawable.
        final long loadStart = System.currentTimeMillis();
        // Try the cache first; on failure fall back to a full load.
        Glide.with(getContext())
             .load(sticker.url)
             .apply(new RequestOptions().onlyRetrieveFromCache(true))
             .into(new SimpleTarget()
             {
                 @Override
                 public void onResourceReady(@NonNull Object resource, @Nullable Transition transition)
                 {
                     // The raw SimpleTarget hands back Object; the default Glide load yields a
                     // Drawable, hence the cast.
                     Drawable drawable = (Drawable) resource;
                     SLog.debug("search_layout", "onResourceReady " + drawable);
                     if (drawable != null)
                     {
                         imageView.setImageDrawable(drawable);
                         // A custom target bypasses Glide's ImageView handling, so animated
                         // drawables such as GIFs must be started here.
                         if (drawable instanceof Animatable)
                         {
                             ((Animatable) drawable).start();
                             long loadEnd = System.currentTimeMillis();
                             long downloadTime = loadEnd - loadStart;
                             if (netWorkModel != null)
                             {
                                 netWorkModel.addDownloadTime(downloadTime);
                             }
                         }
                     }
                 }

                 @Override
                 public void onLoadFailed(@Nullable Drawable errorDrawable)
                 {
                     // With onlyRetrieveFromCache a cache miss ends here; the retry may fetch from
                     // the network and stores both source and transformed data on disk, so a later
                     // cache-only attempt can hit.
                     super.onLoadFailed(errorDrawable);
                     if (SLog.isDebug())
                     {
                         SLog.debug("search_layout", "onLoadFailed");
                     }
                     Glide.with(getContext())
                          .load(sticker.url)
                          .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                          .into(new SimpleTarget()
                          {
                              @Override
                              public void onResourceReady(@NonNull Object resource, @Nullable Transition transition)
                              {
                                  // The fallback path starts animation too but records no download
                                  // time.
                                  Drawable drawable = (Drawable) resource;
                                  imageView.setImageDrawable(drawable);
                                  if (drawable instanceof Animatable)
                                  {
                                      ((Animatable) drawable).start();
                                  }
                              }
                          });
                 }
             });
    }

    /**
     * Asks Glide to clear each current child view; the views themselves and stickerItems are left
     * in place.
     */
    private void clearItemImages()
    {
        if (itemsContainer != null)
        {
            for (int i = 0; i < itemsContainer.getChildCount(); i++)
            {
                View v = itemsContainer.getChildAt(i);
                if (v != null)
                {
                    Glide.with(getContext()).clear(v);
                }
            }
        }
    }

    /**
     * Overridden to store the listener for item views; the strip itself does not receive it.
     */
    @Override
    public void setOnClickListener(View.OnClickListener clickListener)
    {
        this.clickListener = clickListener;
    }

    @Override
    public void setOnTouchListener(View.OnTouchListener touchListener)
    {
        this.touchListener = touchListener;
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener)
    {
        scrollListener =scrollViewListener;
    }

    /**
     * When a listener is set, adds every not-yet-shown item up to one past the item at the right
     * edge, then notifies the listener.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null)
        {
            // Load every item up to the one just beyond the visible right edge.
            int posScrollPos = (getWidth() + getScrollX())/itemWidth;
            // With width 1000, scrollX 500 and itemWidth 200, (1000 + 500) / 200 = 7, so positions
            // up to 8 are requested.
            for (int p = lastShownPosition + 1; p <= posScrollPos + 1; p++)
            {
                showImageAtPosition(p);
            }
            // Notified after the new items are added, so the listener sees the updated container.
            scrollListener.onLayoutScrolled(this);
        }
    }

    /**
     * Releases images when the strip leaves the window; stickerItems and the child views stay.
     */
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        clearItemImages();
    }
}
