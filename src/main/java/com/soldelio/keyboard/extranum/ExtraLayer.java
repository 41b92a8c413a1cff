/*
 * Shows a scrollable column of extra keys as an overlay inside a host container and reports the
 * key the user taps. Callers build it with the container and can pass keyboard visual attributes
 * to set up a shared background, text colours and typeface. They then call show with a frame and a
 * key list. show attaches the inflated view, sets up dividers and background, and leaves sizing to
 * updateLayout, which also refreshes the adapter. KeysAdapter binds each key to a NumExtraButton
 * row and stores the key and holder as tags, which the shared touch and click listeners read back;
 * hide detaches the view and isShowing reports whether it is attached.
 */
package com.soldelio.keyboard.extranum;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.soldelio.ime.R;
import com.soldelio.keyboard.KeyPressEffectHelper;
import com.soldelio.keyboard.views.drawables.DrawableStates;
import com.soldelio.keyboard.views.keyboard.Key;
import com.soldelio.keyboard.views.keyboard.drawing.KeyVisualAttributes;
import com.soldelio.keyboard.views.keyboard.drawing.KeyboardVisualAttributes;
import com.soldelio.skin2.SoldelioSkin;

import java.util.List;

public class ExtraLayer {
    public final int firstRowTopMargin;

    /**
     * Reads the key from the tag that getView put on the button, records it as selectedKey and
     * forwards it. listener has to be assigned before any row can be clicked.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Key key = (Key) v.getTag(R.id.num_extra_key);
            selectedKey = key;
            listener.onKeySelected(selectedKey);
        }
    };

    /**
     * Gives press feedback on a row button. On down it marks the button selected, switches to the
     * pressed text colour, triggers the shared key press effect and shrinks the row to 90% around
     * its centre; up or cancel reverses each step. Returning false leaves the event unconsumed, so
     * the button's own handling still runs and the click listener fires.
     */
    View.OnTouchListener itemTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            Key key = (Key) v.getTag(R.id.num_extra_key);
            ViewHolder holder = (ViewHolder) v.getTag(R.id.num_extra_holder);
            int position = (int) holder.button.getTag(R.id.num_extra_position);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    holder.button.setSelect(true);
                    holder.button.setTextColor(selectedTextColor);
                    KeyPressEffectHelper.getInstance().performKeyPressEffect();
                    // setFillAfter keeps the 0.9 scale after the 3 ms animation ends, so the row
                    // stays shrunk until the matching up or cancel starts the reverse animation.
                    ScaleAnimation animation = new ScaleAnimation(1f, 0.9f,
                            1f, 0.9f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                            ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(3);
                    v.startAnimation(animation);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    holder.button.setSelect(false);
                    holder.button.setTextColor(normalTextColor);
                    animation = new ScaleAnimation(0.9f, 1f,
                            0.9f, 1f, ScaleAnimation.RELATIVE_TO_SELF,
                            0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                    animation.setFillAfter(true);
                    animation.setDuration(3);
                    v.startAnimation(animation);
                    break;

                default:
                    break;
            }
            return false;
        }
    };

    /**
     * Last key passed to the listener; null until a row is clicked.
     */
    Key selectedKey;
    /**
     * One drawable is shared by every row button and by the background view. It stays null until
     * applyVisualAttributes succeeds, and while it is null rows keep their layout's own
     * background.
     */
    private StateListDrawable background;
    private int normalTextColor, selectedTextColor;
    private Typeface typeface;

    private Context context;
    private ViewGroup parentContainer;
    public ViewGroup layerView;
    private NumBackGround backgroundView;
    public ListView listView;
    public KeysAdapter adapter;
    public ILayerChangeListener listener;

    /**
     * Row height in pixels. updateLayout sets it to a quarter of the layer height, and getView
     * applies it to every row.
     */
    public int itemHeight = 100;
    private int layerWidth = 100;
    private String title = "";

    /**
     * Inflates the layer layout without attaching it; nothing appears until show adds it to the
     * container.
     */
    public ExtraLayer(Context context, ViewGroup container) {
        this.context = context;
        this.firstRowTopMargin = this.context.getResources().getDimensionPixelSize(R.dimen.first_row_top_margin);
        this.parentContainer = container;
        this.layerView = (ViewGroup) View.inflate(this.context, R.layout.extra_num_view, null);
        this.backgroundView = (NumBackGround) this.layerView.findViewById(R.id.extra_bg);
        this.listView = (ListView) this.layerView.findViewById(R.id.extra_lv);
        this.listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        this.adapter = new KeysAdapter(this.context);
    }

    /**
     * Returns without changes when the attributes or their sudokuRow are missing, so background,
     * colours and typeface from an earlier call stay in place. Only the first key of sudokuRow
     * supplies the backgrounds and colours.
     */
    public final void applyVisualAttributes(KeyboardVisualAttributes keyboardVisualAttributes) {
        if (keyboardVisualAttributes == null || keyboardVisualAttributes.sudokuRow == null) return;

        KeyVisualAttributes normalKeyAttributes = keyboardVisualAttributes.sudokuRow.getKey(0);

        StateListDrawable bgDrawable = new StateListDrawable();
        bgDrawable.addState(DrawableStates.statePressed, normalKeyAttributes.normalBackground);
        bgDrawable.addState(DrawableStates.stateEnabled, normalKeyAttributes.pressedBackground);

        typeface = keyboardVisualAttributes.typeface;
        normalTextColor = normalKeyAttributes.normalColor;
        selectedTextColor = normalKeyAttributes.pressedColor;

        background = bgDrawable;
    }

    /**
     * The layer's params must be MarginLayoutParams, so this works only after show has added the
     * view to a container that gives its children margin params. x and y become the left and top
     * margins inside that container.
     */
    public final void updateLayout(int width, int height, int x, int y) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) this.layerView.getLayoutParams();
        layoutParams.leftMargin = x;
        layoutParams.topMargin = y;
        layoutParams.width = width;
        layoutParams.height = height;
        // Four rows fill the visible height, e.g. height 400 gives itemHeight 100; with more than
        // four keys the list scrolls.
        this.itemHeight = height / 4;
        this.layerWidth = width;
        this.backgroundView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        this.backgroundView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        this.listView.getLayoutParams().width = width;
        this.listView.getLayoutParams().height = height;

        this.layerView.requestLayout();
        this.layerView.getParent().requestLayout();
        // Rebinds rows so that getView applies the new itemHeight to recycled views too.
        this.adapter.notifyDataSetChanged();
    }

    public final void show(int width, int height, int x, int y, List<Key> keys) {
        this.adapter.keys = keys;

        // Detaching from any current parent first keeps addView from failing when show is called
        // again while the layer is still attached.
        if (this.layerView.getParent() != null) {
            ((ViewGroup) this.layerView.getParent()).removeView(this.layerView);
        }

        this.parentContainer.addView(this.layerView);
        this.layerView.setVisibility(View.VISIBLE);
        this.listView.setAdapter(this.adapter);
        // Only these skin modes get a 1 px divider, and init mode uses its own divider drawable;
        // every other mode sets the divider height to 0.
        if (SoldelioSkin.init() || SoldelioSkin.isBlackSkin() || SoldelioSkin.isBlackSkinVariant()) {
            Drawable divider;
            if (SoldelioSkin.init()) {
                divider = ContextCompat.getDrawable(context, R.drawable.num_list_divider_container);
            } else {
                divider = ContextCompat.getDrawable(context, R.drawable.num_list_divider_container_black_skin);
            }
            this.listView.setDivider(divider);
            this.listView.setDividerHeight(1);
        } else {
            this.listView.setDividerHeight(0);
        }

        if (this.background != null) {
            this.backgroundView.setBackground(this.background);
        }
        // Sizing runs last, after the view is attached, because updateLayout reads the layout
        // params and parent that addView set.
        updateLayout(width, height, x, y);
    }

    public final void hide() {
        this.parentContainer.removeView(this.layerView);
    }

    /**
     * Being attached counts as showing even if setVisible(false) has made the layer invisible.
     */
    public final boolean isShowing() {
        return this.layerView.getParent() != null;
    }

    public final void setVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the layer's space in the container while it is hidden.
        this.layerView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public class KeysAdapter extends BaseAdapter {
        List<Key> keys;
        Context context;

        public KeysAdapter(Context context) {
            this.context = context;
            this.keys = null;
        }

        @Override
        public int getCount() {
            // A null key list, as before the first show, yields an empty list.
            return this.keys == null ? 0 : this.keys.size();
        }

        @Override
        public Object getItem(int position) {
            return this.keys.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view;
            Key key = this.keys.get(position);
            // A fresh row gets its holder and AbsListView params at itemHeight. A recycled row
            // reuses the holder saved in its tag and only has its height refreshed, because
            // itemHeight may have changed since it was inflated.
            if (convertView == null) {
                view = View.inflate(ExtraLayer.this.context, R.layout.num_extra_item, null);
                holder = new ViewHolder(view);
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHeight));
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag(R.id.num_extra_holder);
                view.getLayoutParams().height = itemHeight;
            }
            view.setTag(R.id.num_extra_holder, holder);
            view.setTag(R.id.num_extra_key, key);
            // A recycled button may still be marked selected from an earlier press, so each bind
            // clears it.
            holder.button.setSelect(false);

            holder.button.setTextSize(TypedValue.COMPLEX_UNIT_PX, 60);
            holder.button.setKey(key);
            holder.button.getLayoutParams().height = itemHeight;
            holder.button.setTextColor(normalTextColor);
            if (background != null) {
                holder.button.setBackground(background);
            }
            holder.button.setText(key.getLabel());

            // The listeners receive the button, not the row, so the holder, key and position are
            // tagged on the button as well as on the row view.
            holder.button.setTag(R.id.num_extra_holder, holder);
            holder.button.setTag(R.id.num_extra_key, key);
            holder.button.setTag(R.id.num_extra_position, position);
            holder.button.setOnClickListener(itemClickListener);
            holder.button.setOnTouchListener(itemTouchListener);
            // The typeface is only reassigned when it differs, which avoids a redundant set on
            // each bind.
            if (holder.button.getTypeface() != typeface) {
                holder.button.setTypeface(typeface);
            }

            return view;
        }
    }

    class ViewHolder {
        NumExtraButton button;

        public ViewHolder(View view) {
            this.button = (NumExtraButton) view.findViewById(R.id.num_extra_btn);
        }
    }
}
