/*
 * Binds sticker thumbnails into a grid and shows an enlarged preview popup while an item is held
 * down. Items come either from local sticker files, set through setData by the observers, or from
 * server detail models, and the file list wins when both exist. Binding stores each item's model
 * and position as view tags, and the shared touch listener relies on them: a press posts
 * longPressRunnable, which builds the popup on the main thread, while release or cancel dismisses
 * it. Press, tint and title colors are fields written from outside by the skin observer.
 */
package com.soldelio.ui.newsetting;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.soldelio.base.glide.GifDelayLoopRequestListener;
import com.soldelio.base.lifecyclepopupwindow.LifecyclePopupWindow;
import com.soldelio.base.lifecyclerecyclerview.LifecycleRecyclerAdapter;
import com.soldelio.debug.SLog;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.keyboard.expression.sticker.StickerViewHolder;
import com.soldelio.keyboard.expression.sticker.model.StickFileModel;
import com.soldelio.keyboard.views.keyboard.utils.StringUtils;
import com.soldelio.skin.SkinConstants;
import com.soldelio.ui.sticker.StickDetailModel;
import com.soldelio.utilities.CommonUtils;

import java.util.List;

public class StickerRecycleAdapter extends LifecycleRecyclerAdapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        // The cast holds because onCreateViewHolder only ever creates StickerViewHolder instances.
        StickerViewHolder holder = (StickerViewHolder) viewHolder;
        String path;
        String title = "";
        boolean showText = false;
        // File mode turns paths into file URIs. A directory shows its name when that name is set;
        // otherwise the title is the file name with .png and .gif removed, so smile.gif becomes
        // smile.
        if (fileModels != null) {
            StickFileModel fileItem = fileModels.get(pos);
            path = "file://" + fileItem.path;
            // Key0 holds the model and key1 the adapter position, which the long-press preview
            // reads back to rebuild the path and to pick its edge background.
            holder.imageHolder.setTag(R.id.sticker_item_tag_key0, fileItem);
            holder.imageHolder.setTag(R.id.sticker_item_tag_key1, pos);
            if (fileItem.isDirectory && !StringUtils.isEmpty(fileItem.name)) {
                title = fileItem.name;
            } else {
                title = fileItem.file.getName().replace(".png", "").replace(".gif", "");
            }
            // Only directories get a visible title, and only when showTitle is also set.
            showText = fileItem.isDirectory;
            if (SLog.isEnabled()) {
                SLog.debug(TAG, "bindview file url:" + path + " ");
            }
        } else {
            // When the detail model has no image, the path falls back to a file under the skin
            // directory named after its title.
            StickDetailModel detailItem = detailModels.get(pos);
            // A server preview is baseResUrl + image (see StickerDetailFragment.parseStickDetail).
            path = detailItem.image != null ? detailItem.baseResUrl + detailItem.image
                    : SkinConstants.skinDirectory + detailItem.title;
            holder.imageHolder.setTag(R.id.sticker_item_tag_key0, detailItem);
            holder.imageHolder.setTag(R.id.sticker_item_tag_key1, pos);
        }
        // Titled cells grow by textMargin below the image. On a 1080 px screen (unitSize 6) such a
        // cell is 180 + 6 + 60 = 246 px tall with the image at the top. An untitled cell is 180 +
        // 12 = 192 px with the image centred.
        if (showTitle && showText) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    itemHeight + padding + textMargin);
            holder.itemView.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            holder.imageHolder.setLayoutParams(lp);

            holder.stickerText.setVisibility(View.VISIBLE);
            holder.stickerText.setText(title);
            holder.stickerText.setTextColor(textColor);

        } else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    itemHeight + padding * 2);
            holder.itemView.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
            lp.gravity = Gravity.CENTER;
            holder.imageHolder.setLayoutParams(lp);

            holder.stickerText.setVisibility(View.GONE);
        }
        // Equal padding on all four sides matches the 2 * padding added to the untitled height.
        // The titled height adds padding once, plus textMargin.
        holder.itemView.setPadding(padding, padding, padding, padding);
        // Thumbnails always load as bitmaps, so a GIF shows only its first frame here. Animation
        // happens only in the preview popup.
        Glide.with(context)
                .asBitmap()
                .load(path)
                .apply(new RequestOptions().placeholder(R.drawable.emoji_maker_icon))
                .into(holder.stickerImage);
        // Every holder shares one listener, so the press and popup state fields belong to
        // whichever item was touched last.
        holder.setTouchListener(touchListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_sticker_holder, viewGroup, false);
        StickerViewHolder holder = new StickerViewHolder(view);
        return holder;
    }

    private Context context;

    /**
     * colorMask keeps the RGB bits of a skin color. The base colors below supply the alpha byte
     * that SkinPackageObserver ORs onto it.
     */
    int colorMask = 0x00FFFFFF;
    /**
     * pressColor, filterColor and textColor are written by SkinPackageObserver and stay 0 until a
     * skin arrives.
     */
    int pressColor;
    int pressBaseColor = 0x26000000;
    int filterColor;
    int textColor;
    int textBaseColor = 0x88000000;
    int recentColor = 0x61000000;
    /**
     * showTitle and isRecent are written only by setData. showTitle also decides whether the
     * preview gets an edge background and tint.
     */
    boolean showTitle;
    boolean isRecent;

    /**
     * Touch state shared by all items: where the last press began, and which view the pending long
     * press belongs to.
     */
    private int downX;
    private int downY;
    private View movedView;

    /**
     * All sizes scale with screen width through integer division. A 1080 px screen gives unitSize
     * 6, items 210 x 180 and a popup of 306 x 324.
     */
    private final int unitSize = CommonUtils.getScreenWidth(IMEApplication.getAppContext()) / 180;
    private final int itemWidth = unitSize * 35;
    private final int itemHeight = unitSize * 30;
    private final int padding = unitSize;
    private final int textMargin = unitSize * 10;
    private final int popupWidth = unitSize * 51;
    private final int popupHeight = unitSize * 54;
    /**
     * At most one preview exists at a time, because the long-press step calls dismissPopup before
     * creating a new one.
     */
    private LifecyclePopupWindow popupWindow;
    private static final String TAG = StickerRecycleAdapter.class.getSimpleName();
    List<StickFileModel> fileModels;
    List<StickDetailModel> detailModels;
    /**
     * Created on the thread that constructs the adapter, so longPressRunnable runs on that
     * thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * Returns true for every event, so the item keeps receiving the whole gesture up to release or
     * cancel.
     */
    View.OnTouchListener touchListener = (View v, MotionEvent event) -> {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                movedView = v;
                v.setBackgroundColor(pressColor);
                // Removing before reposting keeps only one pending long press. The 10 ms delay
                // makes the preview appear almost at once after a press.
                handler.removeCallbacks(this.longPressRunnable);
                handler.postDelayed(this.longPressRunnable, 10);
                break;
            case MotionEvent.ACTION_UP:
                int x = (int) event.getX();
                event.getY();
                v.setBackgroundColor(Color.TRANSPARENT);
                // A release within 10 px horizontally of the press point counts as a click, unless
                // a preview is showing. For example, down at x = 50 and up at x = 58 clicks, while
                // up at x = 61 does not.
                if (Math.abs(x - downX) < 10 && !(popupWindow != null && popupWindow.isShowing())) {
                    handler.removeCallbacks(this.longPressRunnable);
                    downX = -1;
                    downY = -1;
                    SLog.trace(TAG);
                    v.performClick();
                }
                // Every release closes the preview and drops any pending long press, so the popup
                // lives only while the finger is down.
                dismissPopup();
                handler.removeCallbacks(this.longPressRunnable);
                downX = -1;
                downY = -1;
                break;
            // Cancel gets the same cleanup as release, but never produces a click.
            case MotionEvent.ACTION_CANCEL:
                v.setBackgroundColor(Color.TRANSPARENT);
                dismissPopup();
                handler.removeCallbacks(this.longPressRunnable);
                downX = -1;
                downY = -1;
                break;
        }

        return true;
    };

    /**
     * Does nothing when no popup was ever created. A failed dismissal is only logged, and
     * movedView is cleared only when a popup object exists.
     */
    public final void dismissPopup() {
        if (popupWindow != null) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
                if (SLog.isEnabled()) {
                    SLog.error(TAG, "popupWindow.dismiss failed:" + e.getMessage());
                }
            }
            movedView = null;
        }
    }

    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            // Reads movedView at run time, so a press whose view has already been cleared shows no
            // preview.
            if (movedView != null) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // Captured before dismissPopup below sets movedView to null.
                        View v = movedView;
                        View preview = LayoutInflater.from(context).inflate(R.layout.popup_stick_detail, null);
                        ImageView popupBg = preview.findViewById(R.id.iv_sticker_bg);
                        ImageView imageView = preview.findViewById(R.id.im_pop_stick_detail);
                        int position = (int) v.getTag(R.id.sticker_item_tag_key1);
                        if (showTitle) {
                            // In titled mode, position % 4 == 0 gets the left-edge background and
                            // == 3 the right-edge one; position 7 gives 3, so it gets the right
                            // background. Other positions keep the layout's default.
                            if (position % 4 == 0) {
                                popupBg.setImageResource(R.drawable.stick_popup_bg_left);
                            } else if (position % 4 == 3) {
                                popupBg.setImageResource(R.drawable.stick_popup_bg_right);
                            }
                            popupBg.setColorFilter(filterColor);
                        }
                        String path;

                        // Rebuilds the same path the bind step used, from the model stored under
                        // tag key0.
                        if (fileModels != null) {
                            StickFileModel fileItem = (StickFileModel) v.getTag(R.id.sticker_item_tag_key0);
                            path = "file://" + fileItem.path;
                        } else {
                            StickDetailModel overlay = (StickDetailModel) v.getTag(R.id.sticker_item_tag_key0);
                            path = overlay.image != null ? overlay.baseResUrl + overlay.image
                                    : SkinConstants.skinDirectory + overlay.title;
                        }
                        // With itemWidth 210, tempPadding is 21. The image is then 264 x 282
                        // inside the 306 x 324 popup, with a doubled bottom margin of 42.
                        int tempPadding = itemWidth / 10;
                        int width = v.getWidth();
                        int finalWidth = popupWidth - 2 * tempPadding;
                        int finalHeight = popupHeight - 2 * tempPadding;
                        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(finalWidth, finalHeight);
                        param.setMargins(tempPadding, tempPadding, tempPadding, 2 * tempPadding);
                        imageView.setLayoutParams(param);

                        dismissPopup();
                        popupWindow = new LifecyclePopupWindow(preview, popupWidth, popupHeight);
                        // Not touchable or focusable, so the finger's later events keep going to
                        // the item and its listener still sees the release.
                        popupWindow.setTouchable(false);
                        popupWindow.setFocusable(false);
                        int[] location = new int[2];
                        v.getLocationInWindow(location);
                        if (SLog.isVerboseEnabled()) {
                            SLog.debug("popupdev", "Location x = " + location[0] + " y = " + location[1] +
                                    " width = " + itemWidth + " pW = " + popupWidth + " p0 = " + (location[0]) + " p1 = " + location[1]);
                        }
                        // Centres the popup over the item and places it directly above. For an
                        // item at x = 100 with width 222 and a 306 wide popup, popupX = 100 + (222 -
                        // 306) / 2 = 58 and popupY = y - 324.
                        int popupX = location[0] + (width - popupWidth) / 2;
                        int popupY = location[1] - popupHeight;
                        try {
                            // GIFs animate through GifDelayLoopRequestListener. The destroy hook
                            // drops its drawable and pending handler messages when the popup's
                            // lifecycle ends.
                            if (path.endsWith(".gif")) {
                                GifDelayLoopRequestListener listener = new GifDelayLoopRequestListener(popupWindow);
                                popupWindow.destroyListener = new LifecyclePopupWindow.OnLifeDestroyListener() {
                                    @Override
                                                      public final void onLifeDestroy() {
                                                          listener.gifDrawable = null;
                                                          listener.handler.removeCallbacksAndMessages(null);
                                                      }
                                                  };
                                Glide.with(context)
                                                  .asGif()
                                                  .load(path)
                                                  .listener(listener)
                                                  .into(imageView);
                                                      } else {
                                // Still images load as an itemWidth square at high priority, skip
                                // the disk cache, and are fitted inside the view.
                                Glide.with(context)
                                        .load(path)
                                        .apply(new RequestOptions()
                                                .override(itemWidth, itemWidth)
                                                .priority(Priority.HIGH)
                                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                .fitCenter())
                                        .into(imageView);
                            }
                        } catch (Exception e) {
                            if (SLog.isEnabled())
                                SLog.error(TAG, "Glide load image view failed:" + e.getMessage());
                        }
                        try {
                            // Coordinates are relative to the window, matching getLocationInWindow
                            // above.
                            popupWindow.showAtLocation(v, Gravity.LEFT | Gravity.TOP, popupX, popupY);
                        } catch (Exception e) {
                        }
                        imageView.setBackground(null);
                    }
                });
            }
        }
    };

    public StickerRecycleAdapter(Context context) {
        this.context = context;
    }


    /**
     * Switches to file mode by clearing detailModels. Callers must call notifyDataSetChanged
     * themselves, as both list observers do.
     */
    public final void setData(List<StickFileModel> fileModels, boolean isRecent, boolean showTitle) {
        this.fileModels = fileModels;
        this.isRecent = isRecent;
        this.showTitle = showTitle;
        detailModels = null;
    }

    @Override
    public int getItemCount() {

        // The file list takes precedence; with neither list set the count is 0.
        int size;
        if (fileModels == null) {
            if (detailModels == null) {
                size = 0;
            } else {
                size = detailModels.size();
            }
        } else {
            size = fileModels.size();
        }
        if (SLog.isEnabled()) {
            SLog.debug("stickerdev", "getItem size " + size);
        }
        return size;
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs the task inline when already on the main thread, otherwise posts it to the main looper.
     * With the adapter built on the main thread, the preview is therefore built synchronously
     * inside longPressRunnable.
     */
    static void runOnMainThread(Runnable runnable) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
