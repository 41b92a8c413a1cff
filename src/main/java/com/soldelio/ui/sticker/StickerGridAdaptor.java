/*
 * Grid adapter that shows square sticker images from either an array of local files or a list of
 * StickDetailModel entries, chosen by usingFiles. Each cell is an ImageView loaded through the
 * shared ImageLoader, tagged with its source for the preview, and given one PressTouchListener.
 * The long-press timer, task and preview popup are static, so all adaptors share a single preview,
 * and dismissPopup tears them down. initSizes sets the static imageWidth, which both the cell size
 * and StickerBitmapDisplayer read.
 */
package com.soldelio.ui.sticker;

import com.soldelio.ime.R;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.soldelio.debug.SLog;
import com.soldelio.keyboard.UIUtil;
import com.soldelio.skin.SkinConstants;

import java.io.File;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StickerGridAdaptor extends BaseAdapter {

    private List models;
    private File[] files;
    /**
     * Picks the data source. The other field stays null, and getCount reports 0 if the chosen one
     * is null.
     */
    boolean usingFiles;
    Context context;
    static PopupWindow popupWindow;
    /**
     * Static, so the value from the most recently constructed adaptor is used by every displayer.
     */
    static int imageWidth;
    private int itemWidth;
    private int itemMargin;
    private int itemSpacing;
    private int itemPadding;
    private long lastClickTime = 0;

    static Timer pressTimer;
    static TimerTask pressTask;
    View pressedView;
    /**
     * Created during construction, so its messages are handled on the thread that built the
     * adaptor.
     */
    Handler handler = new PreviewHandler(this);

    public StickerGridAdaptor(Context context, List models, boolean usingFiles) {
        this.usingFiles = usingFiles;
        this.context = context;
        this.models = models;
        initSizes();
    }

    public StickerGridAdaptor(Context context, File[] files, boolean usingFiles) {
        this.usingFiles = usingFiles;
        this.context = context;
        this.files = files;
        initSizes();
    }

    private View.OnTouchListener touchListener = new PressTouchListener(this);

    /**
     * Both branches set placeholders for empty, failed and loading images, memory caching without
     * disk caching, ARGB_8888 and the scaling displayer. With a context, the downloader extra also
     * carries 2000 ms connect and 8000 ms read timeouts. A new options object and displayer are
     * built on every call.
     */
    static DisplayImageOptions createDisplayOptions(Context context) {
        DisplayImageOptions displayOptions;

        StickerBitmapDisplayer bitmapDisplayer = new StickerBitmapDisplayer();

        if (context == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageForEmptyUri(R.drawable.choose_default);
            builder.showImageOnFail(R.drawable.choose_default);
            builder.showImageOnLoading(R.drawable.choose_default);
            builder.cacheInMemory(true);
            builder.cacheOnDisk(false);
            DisplayImageOptions.Builder configured = builder.bitmapConfig(Bitmap.Config.ARGB_8888);
            configured.displayer(bitmapDisplayer);
            displayOptions = configured.build();
        } else {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageForEmptyUri(R.drawable.choose_default);
            builder.showImageOnFail(R.drawable.choose_default);
            builder.showImageOnLoading(R.drawable.choose_default);
            builder.cacheInMemory(true);
            builder.extraForDownloader(new BaseImageDownloader(context.getApplicationContext(), 2000, 8000));
            builder.cacheOnDisk(false);
            DisplayImageOptions.Builder configured = builder.bitmapConfig(Bitmap.Config.ARGB_8888);
            configured.displayer(bitmapDisplayer);
            displayOptions = configured.build();
        }
        return displayOptions;
    }

    /**
     * For a 1080 px screen: itemWidth is (1080 - 72) / 4 = 252 and the first imageWidth is 1080 /
     * 4.76 = 226. That gives itemMargin (252 - 226) / 2 = 13 and itemSpacing 1080 / 3.5 = 308.
     * Then imageWidth is recomputed as (1080 - 218) / 4 = 215, and itemPadding is 215 / 18 = 11.
     * Only the second imageWidth reaches the cells and the displayer.
     */
    private void initSizes() {
        itemWidth = (getScreenWidth() - 72) / 4;

        imageWidth = (int)(getScreenWidth() / 4.76);
        itemMargin = (itemWidth - imageWidth) / 2;
        itemSpacing = (int)(getScreenWidth() / 3.5);

        imageWidth = (getScreenWidth() - 218) / 4;
        itemPadding = imageWidth / 18;
        SLog.debug("LLLLLLLLL", "imgWidth " + imageWidth);

        // Sets up the shared ImageLoader only if nothing has done so yet.
        if (!ImageLoader.getInstance().isInited()) {
            UIUtil.initImageLoader(context);
        }
        if (!ImageLoader.getInstance().isInited()) {
            UIUtil.initImageLoader(context);
        }
    }

    @Override
    public int getCount() {
        int count = 0;
        if (usingFiles) {
            if (files != null) {
                count = files.length;
            }
        } else {
            if (models != null) {
                count = models.size();
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Recycled cells keep their first layout params; new ones get an imageWidth square.
        if (convertView != null) {
            imageView = (ImageView)convertView;
        } else {
            imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new AbsListView.LayoutParams(imageWidth, imageWidth));
        }
        // Position goes under the catindex key. The plain tag below holds the File or model that
        // PreviewHandler reads back on long press.
        imageView.setTag(R.id.catindex, position);
        if (usingFiles) {
            File file = files[position];
            imageView.setTag(file);
            // Clears a recycled cell's old picture before the asynchronous load.
            imageView.setImageBitmap(null);
            ImageLoader.getInstance().displayImage("file://" + file.getAbsolutePath(), imageView, createDisplayOptions(context));
        } else {
            StickDetailModel model = (StickDetailModel)models.get(position);
            imageView.setTag(model);
            imageView.setImageBitmap(null);
            ImageLoader.getInstance().displayImage(SkinConstants.STICKER_URL_PREFIX + model.image, imageView, createDisplayOptions(context));
        }

        imageView.setBackgroundColor(Color.parseColor("#00000000"));
        imageView.setFocusable(false);
        imageView.setClickable(false);
        imageView.setOnTouchListener(touchListener);

        imageView.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
        SLog.debug("LLLLLLLLL", "imageView " + imageView.getWidth());

        return imageView;
    }

    /**
     * The context must be an Activity, since it is cast to one; with a null context the width is
     * 0.
     */
    private int getScreenWidth() {
        if(context == null) {
            return 0;
        }
        DisplayMetrics dm = new DisplayMetrics();
        float xdpi = dm.density;
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Cancels the pending long-press task and timer, then dismisses the popup if it is showing.
     * Returns true only when a visible popup was dismissed; any exception is swallowed and yields
     * false.
     */
    public static boolean dismissPopup() {
        try {
            if (pressTask != null) {
                pressTask.cancel();
                pressTask = null;
            }
            if (pressTimer != null) {
                pressTimer.cancel();
                pressTimer = null;
            }
            if (popupWindow != null) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    // Scales every loaded sticker to the square grid cell size.
    private static class StickerBitmapDisplayer implements BitmapDisplayer {

        @Override
        public final void display(Bitmap source, ImageAware imageAware, LoadedFrom loadedFrom) {
            // x and y are scaled separately, so the aspect ratio is not kept. A 400 by 200 source
            // with width 215 gets factors 0.5375 and 1.075 and comes out about 215 by 215.
            float width = StickerGridAdaptor.imageWidth;

            Matrix matrix = new Matrix();
            float rate1 = width / source.getWidth();
            float rate2 = width / source.getHeight();

            matrix.setScale(rate1, rate2);
            Bitmap bitmap = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            imageAware.setImageBitmap(bitmap);
        }
    }
}
