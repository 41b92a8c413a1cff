/*
 * Adapter for a grid of sticker thumbnails that takes its data from LiveData sources.
 * observeStickers feeds it either one pack's files or the recent-stickers list, plus skin colors.
 * onBindViewHolder loads each image with Glide and tags the holder's image container with its
 * model and position. A shared touch listener highlights the pressed item and either performs a
 * click, which records usage and shares the sticker through IShareAction, or after 400 ms shows an
 * enlarged preview in a PopupWindow above the item. Press state lives in adapter fields, so only
 * one press is tracked at a time.
 */
package com.soldelio.keyboard.expression.sticker;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.soldelio.base.lifecyclerecyclerview.LifecycleRecyclerAdapter;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.keyboard.expression.IShareAction;
import com.soldelio.keyboard.expression.sticker.model.StickFileModel;
import com.soldelio.keyboard.expression.sticker.model.StickerModel;
import com.soldelio.keyboard.expression.sticker.model.StickerRecentModel;
import com.soldelio.keyboard.views.keyboard.utils.StringUtils;
import com.soldelio.skin.SkinConstants;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.skin2.model.SkinPackage;
import com.soldelio.stick.StickInfoModel;
import com.soldelio.ui.sticker.StickDetailModel;
import com.soldelio.utilities.CommonUtils;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import soldelio.keyboard.Skin;

public class StickerRecyclerAdapter extends LifecycleRecyclerAdapter {

    private static final String logTag = "StickerRecyclerAdapter";

    /**
     * Used for inflation and for Glide requests.
     */
    private Context context;
    private IShareAction shareAction;
    /**
     * Used only while fileModels is null; setFiles nulls it, so the two lists are never both in
     * use.
     */
    private List<StickDetailModel> detailModels;
    private List<StickFileModel> fileModels;
    /**
     * The one preview popup that is currently shown; it is replaced on each long press and
     * dismissed on release or cancel.
     */
    private PopupWindow detailPopup;

    /**
     * Static debug-only registry of bound image views; its size is logged to track how many views
     * are held.
     */
    private static Set<ImageView> debugImageViews = new HashSet<>();

    /**
     * All sizes scale with screen width. With a 1080 px screen, baseUnit is 6, so an item is
     * 234x186 and the popup is 306x324.
     */
    private final int baseUnit = CommonUtils.getScreenWidth(IMEApplication.getAppContext()) / 180;
    private final int itemWidth = baseUnit * 39;
    private final int itemHeight = baseUnit * 31;
    private final int basePadding = baseUnit;
    private final int spacing = 10 * baseUnit;

    private final int popupWidth = baseUnit * 51;
    private final int popupHeight = baseUnit * 54;

    /**
     * Label color for directory items, set from the skin observer in observeStickers.
     */
    private int textColor;

    /**
     * Created on the constructing thread's Looper; it runs longPressRunnable after the press
     * delay.
     */
    private Handler handler = new Handler();
    /**
     * Background color applied to the pressed container on ACTION_DOWN.
     */
    private int pressColor;
    /**
     * The view that received the latest ACTION_DOWN; longPressRunnable reads its tags to build the
     * preview.
     */
    private View pressedView;
    /**
     * X of the last ACTION_DOWN, reset to -1 after release or cancel; used to tell a tap from a
     * horizontal drag.
     */
    private int pressDownX;
    /**
     * True when the current file list is the recent-stickers list; it hides labels and counts
     * recent sends.
     */
    private boolean fromRecent;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());


    StickerRecyclerAdapter(Context context, IShareAction shareAction) {
        this.context = context;
        this.shareAction = shareAction;
    }

    @Override
    public int getItemCount() {

        // fileModels takes precedence over detailModels; with neither set the list is empty.
        int size;
        if (fileModels == null) {
            if(detailModels != null) {
                size = detailModels.size();
            } else {
                size = 0;
            }
        } else {
            size = fileModels.size();
        }

        if(SLog.isDebug()) {
            SLog.debug("jdoe", "getItem size " + size);
        }
        return size;
    }

    @Override
    public long getItemId(int position) {
        // Positions double as stable ids.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(this.context).inflate(R.layout.item_sticker_holder, parent, false);
        StickerViewHolder holder = new StickerViewHolder(inflate);

        if(SLog.isDebug()) {
            SLog.debug(logTag, "onCreateViewHolder " + holder.stickerImage);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        StickerViewHolder stickerViewHolder = (StickerViewHolder) holder;

        String url = null;
        String text = null;
        boolean hasText = false;

        // Key0 holds the model and key1 the position; the click listener and the long-press
        // preview read these tags back from the image container.
        if(fileModels != null) {
            StickFileModel fileModel = fileModels.get(position);
            url = "file://" + fileModel.path;
            stickerViewHolder.imageHolder.setTag(R.id.sticker_item_tag_key0, fileModel);
            stickerViewHolder.imageHolder.setTag(R.id.sticker_item_tag_key1, position);
            String replace = "";
            // Directories show their name when they have one. Otherwise the label is the file name
            // with ".png" and ".gif" removed, so "smile.gif" becomes "smile".
            if (fileModel.isDirectory && !StringUtils.isEmpty(fileModel.name)) {
                 replace = fileModel.name;
            } else {
                 replace= fileModel.file.getName().replace(".png", "").replace(".gif", "");
            }
            // Only directories get a visible label; text computed for plain files is not
            // displayed.
            hasText = fileModel.isDirectory;
            text  =replace;
            if(SLog.isDebug()) {
                SLog.debug(logTag, "bindview file url:" + url +" ");
            }
        } else {
            StickDetailModel detailModel = detailModels.get(position);
            url = SkinConstants.STICKER_URL_PREFIX + detailModel.image;
            stickerViewHolder.imageHolder.setTag(R.id.sticker_item_tag_key0, detailModel);
            stickerViewHolder.imageHolder.setTag(R.id.sticker_item_tag_key1, position);
        }

        // Labelled items pin the image to the top so the text fits below it. Items in the recent
        // list never show labels.
        if (hasText && !fromRecent) {
            LinearLayout.LayoutParams layoutParams = createItemLayoutParams();
            layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            stickerViewHolder.imageHolder.setLayoutParams(layoutParams);
            stickerViewHolder.stickerText.setVisibility(View.VISIBLE);
            stickerViewHolder.stickerText.setText(text);
            stickerViewHolder.stickerText.setTextColor(textColor);
        } else {
            LinearLayout.LayoutParams layoutParams = createItemLayoutParams();
            layoutParams.gravity = Gravity.CENTER;
            stickerViewHolder.imageHolder.setLayoutParams(layoutParams);
            stickerViewHolder.stickerText.setVisibility(View.GONE);
        }
        stickerViewHolder.itemView.setPadding(basePadding, basePadding, basePadding, basePadding);

        // Loaded as a bitmap, so only a still frame appears in the grid even for GIFs.
        Glide.with(context)
                .asBitmap()
                .load(url)
                .into(stickerViewHolder.stickerImage);

        // Listeners are reattached on every bind; they are adapter fields, so all holders share
        // them.
        stickerViewHolder.setTouchListener(itemTouchListener);
        stickerViewHolder.imageHolder.setOnClickListener(itemClickListener);

        if(SLog.isDebug()) {
            debugImageViews.add(stickerViewHolder.stickerImage);
            SLog.debug(logTag, "StickerRecyclerAdapter size is " + debugImageViews.size());
            SLog.debug(logTag, "onBindViewHolder " + position + " " + stickerViewHolder.stickerImage);
        }
    }

    private LinearLayout.LayoutParams createItemLayoutParams() {
        return new LinearLayout.LayoutParams(itemWidth, itemHeight);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        // Clearing the Glide request stops a late-finishing load from drawing into a view that has
        // been reused for another position.
        StickerViewHolder stickerViewHolder = (StickerViewHolder) viewHolder;
        super.onViewRecycled(stickerViewHolder);
        if(stickerViewHolder.stickerImage != null) {
            Glide.with(context).clear(stickerViewHolder.stickerImage);
            stickerViewHolder.stickerImage.setImageBitmap(null);
        }
        // Removal is gated on verbose while addition is gated on debug, so the set can keep views
        // that were added in debug mode.
        if(SLog.isVerbose()) {
            debugImageViews.remove(stickerViewHolder.stickerImage);
            SLog.debug(logTag, "onViewRecycled " + stickerViewHolder.stickerImage);
            SLog.debug(logTag, "StickerRecyclerAdapter size is " + debugImageViews.size());
        }
    }

    /**
     * Observers are bound to this adapter's lifecycle, so they stop when it ends. A pack's file
     * list is applied only when it is non-empty, while the recent list is applied on every change.
     * The skin observer recomputes pressColor and textColor.
     */
    public final void observeStickers(StickInfoModel model) {
        // stick info model is null meanings use recent folder
        if(model != null) {
            StickerModel.getStickerDetailFiles(model).observe(this, new Observer() {
                @Override
                public void onChanged(@Nullable Object datas) {
                    List<StickFileModel> files = (List<StickFileModel>) datas;
                    if(files != null && files.size() > 0) {
                        setFiles(files, false);
                        notifyDataSetChanged();
                    }
                }
            });
        } else {
            StickerRecentModel.getInstance().getRecentFileData().observe(this, new Observer() {
                @Override
                public void onChanged(@Nullable Object datas) {
                    List<StickFileModel> files = (List<StickFileModel>) datas;
                    if(SLog.isDebug()) {
                        SLog.debug("jdoe", "StickerRecentModel files " + files.size());
                    }
                    setFiles(files, true);
                    notifyDataSetChanged();
                }
            });
        }

        SoldelioSkin.getSkinLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object skinPkg) {
                SkinPackage skin = (SkinPackage) skinPkg;
                if(skin != null) {
                    Skin.ExpressionBoard expressionBoard = skin.getSkin().getExpressionBoard();
                    if(skin.useExpressionBoardColors()) {
                        // Keeps the low 24 color bits of the skin value and replaces the alpha
                        // byte: 0x26 for a faint press highlight and 0x88 for half-opaque text.
                        // For example, 0xFF336699 becomes 0x26336699 and 0x88336699.
                        pressColor = (expressionBoard.keyWidth_ & 0x00FFFFFF) | 0x26000000;
                        textColor = (expressionBoard.keyWidth_ & 0x00FFFFFF) | 0x88000000;
                    }else {
                        Skin.CandidateBarSkin skin1 = skin.getSkin().getCandidateBar();
                        pressColor = (expressionBoard.getFirstKeyCode() & 0x00FFFFFF) | 0x26000000;
                        textColor = (skin1.paddingLeft_ & 0x00FFFFFF) | 0x88000000;
                    }
                }
            }
        });


    }

    /**
     * Switches the adapter to file mode. It does not notify the view; the callers in
     * observeStickers call notifyDataSetChanged right after.
     */
    public final void setFiles(List<StickFileModel> files, boolean fromRecent) {
        this.fileModels = files;
        this.fromRecent = fromRecent;
        this.detailModels = null;
    }

    /**
     * Runs inline when already on the main thread, otherwise posts to the main Looper, so UI work
     * never runs on another thread.
     */
    static void runOnMainThread(Runnable runnable) {

        if(Looper.getMainLooper().getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Click handling: adds the file to recents, bumps the send counters and shares it. GIFs go
     * through shareLink with type "gif"; everything else is shared with shareText.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            SLog.trace(logTag);
            if(shareAction == null) {
                return;
            }

            // The model was stored under key0 in onBindViewHolder; a view with no tag is ignored.
            Object tagObject = view.getTag(R.id.sticker_item_tag_key0);
            if(tagObject != null) {
                StickFileModel fileModel;
                String link;
                fileModel = (StickFileModel) tagObject;
                File item = new File(fileModel.path);
                StickerRecentModel.getInstance().addRecent(item);
                EngineStaticsManager.stickerSendCount += 1;

                // The pack name is the parent folder name with spaces and underscores removed. For
                // "/s/pack_one/a b.gif", link is "/s/pack_one/ab.gif", path is "/s/pack_one" and
                // stickerName is "packone".
                link = fileModel.file.toString().replace(" ", "");
                String path = link.substring(0, link.lastIndexOf("/"));
                String stickerName = path.substring(path.lastIndexOf("/")).replace("/", "").replace("_", "");
                EngineStaticsManager.addStickerPackUsage(stickerName);
                if(fromRecent) {
                    EngineStaticsManager.recentStickerSendCount += 1;
                }

                if(link.endsWith(".gif")) {
                    shareAction.shareLink(fileModel.path, "gif");
                }else {
                    shareAction.shareText(context, fileModel.path);
                }
            }
        }
    };

    /**
     * Returns true for every event, so the container consumes the whole gesture, and a click
     * happens only through the performClick call below.
     */
    private View.OnTouchListener itemTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            int action = event.getActionMasked();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    pressDownX = (int) event.getX();

                    pressedView = v;
                    v.setBackgroundColor(pressColor);

                    // Removing before posting means only one long-press callback is ever pending,
                    // even after repeated downs.
                    handler.removeCallbacks(longPressRunnable);
                    handler.postDelayed(longPressRunnable, 400);
                    break;
                case MotionEvent.ACTION_UP:
                    int upX = (int) event.getX();
                    int upY = (int) event.getY();

                    v.setBackgroundColor(Color.TRANSPARENT);
                    int delta = Math.abs(pressDownX - upX);

                    // A release is a tap only if the finger moved less than 10 px horizontally and
                    // no preview is showing. Vertical movement is not checked, and releasing after
                    // a preview has appeared does not send the sticker.
                    if(delta < 10 && !(detailPopup != null && detailPopup.isShowing())) {
                        handler.removeCallbacks(longPressRunnable);
                        pressDownX = -1;
                        SLog.trace(logTag);
                        v.performClick();
                    }

                    // Any release closes the preview and cancels a long press that has not fired
                    // yet.
                    dismissPopup();

                    handler.removeCallbacks(longPressRunnable);
                    pressDownX = -1;
                    break;
                case MotionEvent.ACTION_CANCEL:

                    v.setBackgroundColor(Color.TRANSPARENT);
                    dismissPopup();

                    handler.removeCallbacks(longPressRunnable);
                    pressDownX = -1;
                    break;
            }


            return true;
        }
    };

    /**
     * Fires 400 ms after ACTION_DOWN unless a release or cancel removed it first. It builds the
     * preview from the tags on pressedView.
     */
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {

            if(pressedView == null) {
                return;
            }

            runOnMainThread(new Runnable() {
                @Override
                public void run() {

                    View root = LayoutInflater.from(context).inflate(R.layout.popup_stick_detail, null);
                    ImageView imBg = root.findViewById(R.id.iv_sticker_bg);
                    ImageView imageView = root.findViewById(R.id.im_pop_stick_detail);

                    // Column choice for the popup background: positions where pos % 4 is 0 use the
                    // left-pointing background and those where it is 3 use the right one; the
                    // others keep the layout's default.
                    int pos = (int) pressedView.getTag(R.id.sticker_item_tag_key1);
                    pos = pos % 4;

                    if(pos == 0) {
                        imBg.setImageResource(R.drawable.stick_popup_bg_left);
                    } else if (pos == 3) {
                        imBg.setImageResource(R.drawable.stick_popup_bg_right);
                    }


                    String url = null;
                    if(fileModels != null) {
                        StickFileModel fileModel = (StickFileModel) pressedView.getTag(R.id.sticker_item_tag_key0);
                        url = "file://" + fileModel.path;
                    } else {
                        StickDetailModel detailModel = (StickDetailModel) pressedView.getTag(R.id.sticker_item_tag_key0);
                        url = SkinConstants.STICKER_URL_PREFIX + detailModel.image;
                    }
                    // With baseUnit 6, margin is 23, so the preview image is 260x278 inside the
                    // 306x324 popup, with a double margin at the bottom.
                    int margin = itemWidth / 10;
                    int viewWidth = pressedView.getWidth();

                    RelativeLayout.LayoutParams relaParams = new RelativeLayout.LayoutParams(popupWidth - 2 * margin, popupHeight - 2 * margin);
                    relaParams.setMargins(margin, margin, margin, margin * 2);
                    imageView.setLayoutParams(relaParams);

                    // Closes any earlier preview so popups never stack.
                    dismissPopup();
                    detailPopup = new PopupWindow(root, popupWidth, popupHeight, true);
                    // The popup is not touchable or focusable, so the finger's gesture keeps going
                    // to the item and its ACTION_UP still reaches itemTouchListener.
                    detailPopup.setTouchable(false);
                    detailPopup.setFocusable(false);

                    int[] location = new int[2];
                    pressedView.getLocationInWindow(location);

                    if(SLog.isVerbose()) {
                        SLog.debug("Doe", "Location x = " + location[0] + " y = " + location[1] + " width = " + itemWidth + " pW = " + popupWidth + " p0 = " + location[0] + " p1 = " + location[1]);
                    }

                    // Centers the popup horizontally over the pressed view and places it directly
                    // above it. For example, with location x 100, a view width of 246 and a popup
                    // width of 306, x = 70.
                    int x = location[0] + (viewWidth - popupWidth) / 2;
                    int y = location[1] - popupHeight;

                    RequestOptions option = new RequestOptions()
                            .fitCenter()
                            .override(itemWidth, itemWidth)
                            .priority(Priority.HIGH)
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                    Glide.with(context)
                            .load(url)
                            .apply(option)
                            .into(imageView);

                    // Any exception from showing the popup, for example when the anchor's window
                    // is gone, is swallowed and the press simply shows no preview.
                    try {
                        detailPopup.showAtLocation(pressedView, Gravity.TOP | Gravity.LEFT, x, y);
                    } catch (Exception e) {

                    }
                    imageView.setBackground(null);
                }
            });

        }
    };

    /**
     * Safe to call when no popup exists. Errors from dismiss are only logged in debug builds.
     */
    public final void dismissPopup() {
        if (detailPopup != null) {
            try {
                detailPopup.dismiss();
            } catch (Exception e) {
                if (SLog.isDebug()) {
                    SLog.error(logTag, "popupWindow.dismiss failed:" + e.getMessage());
                }
            }
        }
    }
}
