/*
 * Backs a reorderable list of sticker packs: each row shows a pack's icon and name, a delete
 * button that asks for confirmation before StickerModel.removeSticker, and an order button. A drag
 * is driven from outside through package fields: selectedPosition hides the dragged row,
 * animationDirection with pendingAnimPosition slides one neighbor row once, and reset clears all
 * of it and redraws. Rows come from stickInfoModels, the same list given to ArrayAdapter; setData
 * refills that instance in place and release drops it, after which getCount is 0 and getView
 * returns null.
 */
package com.soldelio.ui.sticker;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.soldelio.debug.SLog;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.keyboard.expression.sticker.model.StickerModel;
import com.soldelio.stick.StickInfoModel;
import com.soldelio.ui.newsetting.DSLVFragment;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class DragListAdapter extends ArrayAdapter {

    static final String TAG = DSLVFragment.class.getSimpleName();

    /** The row hidden while its image is dragged (DragListView), -1 for none. */
    int selectedPosition = -1;
    /**
     * When false, getView skips hiding the dragged row and every slide animation.
     */
    private boolean animationEnabled = true;
    /** False while a drag runs, so the dragged row stays hidden. */
    boolean showHolderActions = false;

    public List<StickInfoModel> stickInfoModels = new LinkedList<StickInfoModel>();

    public Context context;
    /** Set by bind: the list's drag handler and the screen hosting the list. */
    public DragListView.DragHandler dragHandler;
    public com.soldelio.ui.ActivityGetter activityGetter;
    /** A row's long-press preview, when one shows. */
    public android.widget.PopupWindow popupWindow;
    private List<String> paths = new LinkedList<String>();
    /**
     * Pixels a neighbor row moves vertically; positive moves it down.
     */
    int slideDistance;
    /**
     * The confirm-delete dialog, kept so taps while it shows build no second one and release can
     * dismiss it.
     */
    private AlertDialog dialog;

    /**
     * -1 for no slide, 1 to slide the pending row above selectedPosition down, 0 to slide the
     * pending row below it up.
     */
    int animationDirection = -1;
    /**
     * The one row to animate; getView sets it back to -1 after starting the animation, so binding
     * that row again starts nothing.
     */
    int pendingAnimPosition = -1;

    /** Set by DragListView: true until the drag reverses direction; the order changed. */
    boolean initialDirection = true;
    boolean changed;
    /** Ordered copies rebuilt by DragListView when a drag ends. */
    List<StickInfoModel> models = new LinkedList<StickInfoModel>();
    List<String> stickerIds = new LinkedList<String>();

    /**
     * The same list object goes to ArrayAdapter and to stickInfoModels, so setData's in-place
     * changes are seen by both.
     */
    public DragListAdapter(Context context, List<StickInfoModel> stickInfoModels) {
        super(context, R.layout.drag_list_item, R.id.tv_sticker_title, stickInfoModels);
        if (SLog.isEnabled()) {
            SLog.debug(DSLVFragment.TAG, "DragListAdapter stickInfoModels " + stickInfoModels);
        }
        this.context = context;
        this.stickInfoModels = stickInfoModels;


    }

    /**
     * Releases the held references and dismisses the dialog.
     */
    public final void release() {
        if (paths != null) {
            paths = null;
        }
        // With the list null, getCount returns 0 and getView returns null; getItem and
        // getStickInfoModel need the list, so they must not run after release.
        context = null;
        if (stickInfoModels != null) {
            stickInfoModels = null;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * List adapter: get specified list item view
     *
     * @param position    int position
     * @param convertView View conver view
     * @param parent      ViewGroup parent container
     * @return the item view, or null if the adapter has been released
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (SLog.isEnabled()) {
            SLog.debug(DSLVFragment.TAG, "stickInfoModel getView");
        }

        if (stickInfoModels == null) {
            return null;
        }

        StickInfoModel stickInfoModel = stickInfoModels.get(position);

        View v = convertView;
        // A recycled row is reused when given, but a new holder is built on every call and looks
        // up its four views again.
        if (v == null) {
            v = View.inflate(context, R.layout.drag_list_item, null);
        }

        DragListAdapter.ViewHolder holder = new DragListAdapter.ViewHolder(v);


        // Row height is fixed at 80 dp rounded to pixels, e.g. density 2.0 gives 160.5 truncated
        // to 160 px, density 1.5 gives 120.
        v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (80 * context.getResources().getDisplayMetrics().density + 0.5f)));

        // The holder sits on the row under its own tag id, apart from the model tag on the delete
        // button.
        v.setTag(R.id.sticker_list_item_holder, holder);

        holder.titleView.setGravity(Gravity.CENTER_VERTICAL);

        holder.titleView.setText(stickInfoModel.name);

        String iconPath = stickInfoModel.getIconPath();
        File file = new File(iconPath);
        if (!file.exists()) {
            // 重新生成文件路径
            File f = StickerModel.getExternalStickerDir(IMEApplication.getAppContext());
            iconPath = new File(f, file.getName().replace("_big.png", "Big.png").replace("_", " ")).getAbsolutePath();
            iconPath = "file://" + iconPath;
        }


        if (iconPath != null) {
            // Glide loads the icon as a bitmap into the row, showing stick_icon until it arrives.
            Glide.with(context).asBitmap().load(iconPath).apply(new RequestOptions().placeholder(R.drawable.stick_icon)).into(holder.icon);
        }

        if (animationEnabled) {
            // Only the dragged row changes visibility here: hidden while showHolderActions is
            // false, shown once reset sets it true.
            if (position == selectedPosition) {
                if (!showHolderActions) {
                    holder.setAllVisibility(View.INVISIBLE);
                } else {
                    holder.setAllVisibility(View.VISIBLE);
                }
            }
            // A slide starts only on the row equal to pendingAnimPosition and on the matching side
            // of selectedPosition, e.g. direction 1, selected 5, pending 4 moves row 4 down by
            // slideDistance; pending 6 moves nothing.
            if (animationDirection != -1) {
                if (animationDirection == 1) { // slide down
                    if (position < selectedPosition) {
                        if (position == pendingAnimPosition) {
                            Animation anim = createSlideAnimation(slideDistance);
                            v.startAnimation(anim);
                            pendingAnimPosition = -1;
                        }
                    }
                } else if (animationDirection == 0) { // slide up
                    if (position > selectedPosition) {
                        if (position == pendingAnimPosition) {
                            Animation anim = createSlideAnimation(0 - slideDistance);
                            v.startAnimation(anim);
                            pendingAnimPosition = -1;
                        }
                    }
                }
            }
        }

        // The delete button carries its row's model, so the one shared listener knows which pack
        // to delete.
        holder.deleteButton.setTag(R.id.sticker_list_item_model, stickInfoModel);
        holder.deleteButton.setOnClickListener(itemClickListener);

        return v;
    }


    @Override
    public int getCount() {
        if (stickInfoModels == null) {
            return 0;
        }
        return stickInfoModels.size();
    }

    @Override
    public Object getItem(int position) {
        return getStickInfoModel(position);
    }

    public final void bind(DragListView.DragHandler dragHandler, com.soldelio.ui.ActivityGetter activityGetter) {
        this.dragHandler = dragHandler;
        this.activityGetter = activityGetter;
    }

    /** Shows list instead of the current rows (the adapter keeps its own list instance). */
    public final void setData(List list) {
        // Skipped when list is the adapter's own instance, since clearing it first would leave
        // nothing to copy back; also does nothing after release. No redraw is requested here.
        if (stickInfoModels != null && list != stickInfoModels) {
            stickInfoModels.clear();
            stickInfoModels.addAll(list);
        }
    }

    /** A drag begins: no order change yet. */
    final void onDragStarted() {
        changed = false;
    }

    /** Ends any drag state: every row shows again and no slide is pending. */
    public final void reset() {
        selectedPosition = -1;
        showHolderActions = true;
        animationDirection = -1;
        pendingAnimPosition = -1;
        // Rebinding every row makes the dragged row visible again.
        notifyDataSetChanged();
    }

    public final StickInfoModel getStickInfoModel(int position) {
        return stickInfoModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes when the order changes.
        return position;
    }

    /**
     * Tapping delete opens a confirm dialog naming the pack; confirm calls
     * StickerModel.removeSticker and closes it, cancel only closes. The rows are not changed here.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final StickInfoModel stickInfoModel = (StickInfoModel) v.getTag(R.id.sticker_list_item_model);
            if (SLog.isEnabled()) {
                SLog.debug(DSLVFragment.TAG, "stickInfoModel " + stickInfoModel + " path "+stickInfoModel.filePath + " path ");
            }
            // A new dialog is built only when none is showing, so repeated taps open at most one.
            if (dialog == null || !dialog.isShowing()) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = new AlertDialog.Builder(context, R.style.dialog_theme)
                        .setMessage(String.format(context.getString(R.string.dialog_skin_delete), stickInfoModel.name))
                        .setNegativeButton(context.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // cancel to do nothing
                            }
                        })
                        .setPositiveButton(context.getString(R.string.dialog_confirm),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        StickerModel.removeSticker(stickInfoModel);

                                        if (SLog.isEnabled()) {
                                            SLog.debug(DSLVFragment.TAG, "remove model success " + stickInfoModel.name);
                                        }

                                        if (SLog.isEnabled()) {
                                            SLog.debug(DSLVFragment.TAG, "remove model " + stickInfoModel.name);
                                        }
                                        dialog.dismiss();
                                    }
                                })
                        .create();
                dialog.show();
            }
        }
    };

    /**
     * Holds a row's four child views as found by id.
     */
    class ViewHolder {
        View itemView;
        ImageView icon;
        TextView titleView;
        ImageView deleteButton;
        ImageView orderButton;

        public ViewHolder(View view) {
            this.itemView = view;

            icon = (ImageView) itemView.findViewById(R.id.iv_sticker_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_sticker_title);
            deleteButton = (ImageView) itemView.findViewById(R.id.iv_stick_delete);
            orderButton = (ImageView) itemView.findViewById(R.id.iv_stick_order);
        }

        /**
         * INVISIBLE keeps each view's space, so the row keeps its height while its content hides.
         */
        public final void setAllVisibility(final int visibleState) {
            icon.setVisibility(visibleState);
            titleView.setVisibility(visibleState);
            deleteButton.setVisibility(visibleState);
            orderButton.setVisibility(visibleState);
        }
    }

    /**
     * Moves a row by direction pixels vertically with no horizontal change; fillAfter keeps it at
     * that offset after the 100 ms run. The accelerate interpolator set last replaces the first
     * one.
     */
    private static Animation createSlideAnimation(final int direction) {
        Animation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0f, Animation.ABSOLUTE, 0.0f, Animation.RELATIVE_TO_SELF,
                0.0f, Animation.ABSOLUTE, direction);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setFillAfter(true);
        anim.setDuration(100);
        anim.setInterpolator(new AccelerateInterpolator());
        return anim;
    }

}
