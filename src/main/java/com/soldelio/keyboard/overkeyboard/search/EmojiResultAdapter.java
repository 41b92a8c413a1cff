/*
 * Shows emoji search results as a row of text cells and reports taps through an
 * OnEmojiClickListener. The owner assigns the items list directly and then calls
 * notifyDataSetChanged. Each bind decodes the item's text, writes it to the cell and tags the cell
 * with its item, so one shared click listener can tell which result was tapped.
 */
package com.soldelio.keyboard.overkeyboard.search;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soldelio.base.lifecyclerecyclerview.LifecycleRecyclerAdapter;
import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.keyboard.search.model.ResultItemModel;

import java.util.List;

public class EmojiResultAdapter extends LifecycleRecyclerAdapter<RecyclerView.ViewHolder> {
    private final String TAG = "OverLayoutMgr_Emoji_adp";
    private OnEmojiClickListener emojiClickListener;

    public EmojiResultAdapter(OnEmojiClickListener emojiClickListener) {
        this.emojiClickListener = emojiClickListener;
    }

    /**
     * Left null until the owner assigns it, and getItemCount treats null as zero rows. The list is
     * used by reference, so later changes to it show only after another notify call.
     */
    List<ResultItemModel> items;

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View itemView = inflater.inflate(R.layout.emoji_search_result_item, viewGroup, false);
        return new OneViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (SLog.isVerboseEnabled()) SLog.debug(TAG, "onBindViewHolder " + i + " " + items.get(i));
        if (viewHolder instanceof OneViewHolder) {
            // The text is decoded on every bind; text without "0x" passes through unchanged.
            String show = decodeHexCodePoints(items.get(i).text);
            ((OneViewHolder) viewHolder).textView.setText(show);
            ((OneViewHolder) viewHolder).textView.setTag(items.get(i));
            ((OneViewHolder) viewHolder).textView.setTextColor(Color.BLACK);
            ((OneViewHolder) viewHolder).textView.setOnClickListener(itemClickListener);
        }
    }

    /**
     * A single instance serves every row and casts the tapped view's tag back to the
     * ResultItemModel set during binding.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            emojiClickListener.onEmojiClick((ResultItemModel) v.getTag());
        }
    };

    private static String decodeHexCodePoints(String hexes) {
        // turns "0x1F600,0x1F601" style text into the characters it encodes
        if(!hexes.contains("0x")){
            return hexes;
        }
        // Once any "0x" appears, every comma-separated piece is parsed as hex, so a piece that is
        // not hex after stripping makes parseInt throw NumberFormatException.
        String[] codePoints = hexes.contains(",") ? hexes.split(",") : new String[]{hexes};
        StringBuffer buffer = new StringBuffer();
        for (String codePoint: codePoints) {
            // For example, "0x41" becomes "41", which parses in base 16 to 65 and appends "A".
            buffer.appendCodePoint(Integer.parseInt(codePoint.replace("0x",""), 16));
        }
        return buffer.toString();
    }

    @Override
    public int getItemCount() {
        if (items == null)
            return 0;
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    class OneViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        public OneViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.adapter_linear_text);
        }
    }

    public interface OnEmojiClickListener {
        void onEmojiClick(ResultItemModel item);
    }
}
