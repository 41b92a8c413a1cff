/*
 * Supplies sticker image cells to a list or grid, either from a fixed array of files or from the
 * shared recent-sticker list shown newest first. getView builds or reuses a padded ImageView, tags
 * it with its File and loads that file through the image loader with the options built in the
 * constructor. One shared click listener moves the tapped file to the end of the recent list,
 * bumps send counters, records a package id taken from the parent folder name, then sends the
 * sticker. onSkinReload re-reads the tint used for pressed cells and redraws.
 */
package com.soldelio.keyboard.expression.sticker;

import com.soldelio.ime.R;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.keyboard.emoji.EmojiContext;
import com.soldelio.keyboard.expression.ExpressSkinReloadListener;
import com.soldelio.keyboard.expression.emojigroup.StickerStateListDrawable;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$CandidateBar;
import com.soldelio.keyboard.interaction.draw.SkinAccessor$Emoji;
import com.soldelio.sticker.StickerSender;
import com.soldelio.utilities.CompatibilityUtils;

import java.io.File;

public class StickerBaseAdapter extends BaseAdapter implements ExpressSkinReloadListener {
    /**
     * Built identically by both constructors: memory cache on, the same fetching placeholder for
     * empty, failed and loading states, and ARGB_8888 bitmaps.
     */
    private final DisplayImageOptions displayOptions;
    /**
     * Color set on each cell's pressed background drawable; read in setup and again on every skin
     * reload.
     */
    private int tintColor;
    private File[] files;
    EmojiContext emojiContext;
    private boolean flag;

    /**
     * Shared by every cell; it depends on getView having set the view's tag to the sticker File.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            StickerRecent stickerRecent = emojiContext.stickerRecent;
            File stickerFile = (File) view.getTag();
            // move the clicked sticker to the end of the recent list, keeping at most 12
            if (null != stickerRecent.recentStickers) {
                // Removing before adding keeps each file once and puts it last; past 12 entries
                // the oldest at index 0 is dropped, so 12 entries plus a new click give 13, then
                // 12 again.
                stickerRecent.recentStickers.remove(stickerFile);
                stickerRecent.recentStickers.add(stickerFile);
                if (stickerRecent.recentStickers.size() > 12) {
                    stickerRecent.recentStickers.remove(0);
                }
                if (null != stickerRecent.adapter) {
                    stickerRecent.adapter.notifyDataSetChanged();
                }
            }
            EngineStaticsManager.stickerSendCount = EngineStaticsManager.stickerSendCount + 1;

            String path = (((File) view.getTag()).getAbsolutePath() == null) ? "filename" :
                    ((File) view.getTag()).getAbsolutePath().toString().replace(" ", "");

            // The id is the parent folder name without slashes or underscores, e.g.
            // "/a/b/pack_01/s.png" gives "/a/b/pack_01", then "/pack_01", then "pack01".
            String emojiId = path.substring(0, path.lastIndexOf("/"));
            emojiId = emojiId.substring(emojiId.lastIndexOf("/"));

            emojiId = emojiId.replace("/", "").replace("_", "");

            EngineStaticsManager.recordStickerPackage(emojiId);
            // Only the recent-list adapter counts toward the recent send total.
            if (useRecent)
                EngineStaticsManager.recentStickerSendCount += 1;
            // send sticker
            StickerSender.sendSticker(view.getContext().getApplicationContext(),
                    emojiContext.keyword,
                    ((File) view.getTag()).getAbsolutePath(), false);
        }
    };
    /**
     * True only with the single-argument constructor; it makes getCount and getView read the
     * recent list instead of files.
     */
    boolean useRecent;



    public StickerBaseAdapter(EmojiContext emojiContext,
                              File[] files, boolean flag) {
        super();
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.showImageForEmptyUri(R.drawable.img_fetching);
        builder.showImageOnFail(R.drawable.img_fetching);
        builder.showImageOnLoading(R.drawable.img_fetching);
        this.displayOptions = builder.bitmapConfig(Bitmap.Config.ARGB_8888).build();
        setup(emojiContext, files, flag);
    }

    /**
     * StickerBaseAdapter with recent sticker
     */
    public StickerBaseAdapter(EmojiContext emojiContext) {
        super();
        useRecent = true;
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.showImageForEmptyUri(R.drawable.img_fetching);
        builder.showImageOnFail(R.drawable.img_fetching);
        builder.showImageOnLoading(R.drawable.img_fetching);
        this.displayOptions = builder.bitmapConfig(Bitmap.Config.ARGB_8888).build();
        setup(emojiContext, null, false);
    }

    /**
     * Common to both constructors, so the tint is read from the current skin at creation.
     */
    private void setup(EmojiContext emojiContext,
                       File[] files, boolean flag) {
        this.flag = flag;
        this.emojiContext = emojiContext;
        this.files = files;
        tintColor = SkinAccessor$Emoji.getTextColor();
    }


    public int getCount() {
        if (useRecent) return emojiContext.stickerRecent.size();
        // A null file array yields an empty adapter rather than an exception.
        return (files == null) ? 0 : files.length;
    }

    /**
     * Items and ids are placeholders; each cell carries its File in its view tag instead.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView iv;

        if (convertView != null) {
            // A reused view is assumed to be an ImageView built by this method, with its listener
            // and background already set.
            iv = (ImageView) convertView;
        } else {
            iv = new ImageView(parent.getContext());
            // Sizes in dp are turned into pixels with +0.5 rounding: at density 2 the height is
            // 147 px and the padding 12 px.
            iv.setLayoutParams(new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, ((int) (73.333336F * parent
                    .getContext().getResources().getDisplayMetrics().density + 0.5F))));
            int padding = (int) (6.0F * parent.getContext().getResources()
                    .getDisplayMetrics().density + 0.5F);
            iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            iv.setPadding(padding, padding, padding,
                    padding);
            iv.setOnClickListener(clickListener);
            CompatibilityUtils.setBackground(iv, new StickerStateListDrawable(parent
                    .getContext()));
        }

        File stickerFile = null;

        if (useRecent) {
            // 倒序显示, 最近使用的在前
            StickerRecent stickerRecent = emojiContext.stickerRecent;
            // Reverse index so the latest entry comes first: with 5 entries, position 0 reads
            // index 4.
            stickerFile = (File) stickerRecent.recentStickers.get(stickerRecent.recentStickers.size() - position - 1);
        } else
            stickerFile = files[position];
        iv.setTag(stickerFile);
        // Clearing the bitmap keeps a recycled cell from briefly showing its previous sticker
        // while the new file loads.
        iv.setImageBitmap(null);
        ImageLoader instance = ImageLoader.getInstance();
        instance.displayImage("file://" + stickerFile.getAbsolutePath(), iv, this.displayOptions);
        // The cast holds because every cell created above gets a StickerStateListDrawable
        // background.
        StickerStateListDrawable stickerStateListDrawable = (StickerStateListDrawable) iv.getBackground();
        stickerStateListDrawable.pressedDrawable.setColor(tintColor);
        return iv;
    }

    @Override
    public final void onSkinReload() {
        // The tint is re-read and the data set invalidated so visible cells pick up the new color
        // in getView.
        tintColor = SkinAccessor$Emoji.getTextColor();
        notifyDataSetChanged();
    }
}
