package com.soldelio.ui.skinui.custom;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soldelio.ui.skinui.custom.btnskin.SkinButtonItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The button page's grid: position 0 is the page's controls (headerView, full width), then one
 * cell per button pack. A cell's tag is its index in {@link #items}; the click listener
 * downloads or selects it. Download state and progress are shown per pack id.
 */
public class CusBtnRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public List<SkinButtonItem> items;
    /** Index in items of the selected pack, -1 for none. */
    public int selectedIndex = -1;
    public View headerView;
    private final View.OnClickListener clickListener;
    /** Download state per pack id: 0 cancelled, 1 running, 2 failed, 4 done. */
    private final Map<String, Integer> states = new HashMap<>();
    private final Map<String, Integer> progress = new HashMap<>();

    public CusBtnRvAdapter(List<SkinButtonItem> items, View.OnClickListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
    }

    public final SkinButtonItem findItem(String id) {
        if (items == null || id == null) {
            return null;
        }
        for (SkinButtonItem item : items) {
            if (id.equals(item.name)) {
                return item;
            }
        }
        return null;
    }

    /** Selects the pack at index (of items) and redraws the old and new cells. */
    public final void select(int index) {
        int old = selectedIndex;
        selectedIndex = index;
        if (old >= 0) {
            notifyItemChanged(old + 1);
        }
        if (index >= 0) {
            notifyItemChanged(index + 1);
        }
    }

    public final void setProgress(String id, int value) {
        progress.put(id, value);
        refresh(id);
    }

    public final void setStatus(String id, int status) {
        states.put(id, status);
        refresh(id);
    }

    private void refresh(String id) {
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            if (TextUtils.equals(id, items.get(i).name)) {
                notifyItemChanged(i + 1);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return 1 + (items == null ? 0 : items.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            View header = headerView != null ? headerView : new View(parent.getContext());
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            header.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(header) {
            };
        }
        return new ItemHolder(parent.getContext());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof ItemHolder)) {
            return;
        }
        int index = position - 1;
        SkinButtonItem item = items.get(index);
        ItemHolder h = (ItemHolder) holder;
        h.itemView.setTag(index);
        h.itemView.setOnClickListener(clickListener);
        h.itemView.setSelected(index == selectedIndex);
        h.itemView.setBackgroundColor(index == selectedIndex ? 0x332196F3 : Color.TRANSPARENT);
        String preview = item.previewUrl;
        if (!TextUtils.isEmpty(preview) && !preview.contains("://") && !preview.startsWith("/")) {
            preview = "file:///android_asset/" + preview;
        }
        Glide.with(h.image.getContext()).load(preview).into(h.image);
        Integer state = states.get(item.name);
        Integer value = progress.get(item.name);
        if (state != null && state == 1) {
            h.status.setText(value == null ? "…" : value + "%");
            h.status.setVisibility(View.VISIBLE);
        } else if (state != null && state == 2) {
            h.status.setText("!");
            h.status.setVisibility(View.VISIBLE);
        } else if (!item.isStored()) {
            h.status.setText("↓");
            h.status.setVisibility(View.VISIBLE);
        } else {
            h.status.setVisibility(View.GONE);
        }
    }

    static final class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView status;

        ItemHolder(Context context) {
            super(new FrameLayout(context));
            FrameLayout cell = (FrameLayout) itemView;
            int size = (int) (56 * context.getResources().getDisplayMetrics().density);
            cell.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, size));
            image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            cell.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            status = new TextView(context);
            status.setTextColor(Color.WHITE);
            status.setShadowLayer(2f, 0f, 0f, Color.BLACK);
            cell.addView(status, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        }
    }
}
