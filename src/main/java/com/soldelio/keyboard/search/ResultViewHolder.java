/*
 * A holder that keeps the row's root view as the container and its result TextView. The text size
 * is set to 11 dp converted by LayoutUtils.dpToPx.
 */
package com.soldelio.keyboard.search;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.soldelio.ime.R;
import com.soldelio.utilities.LayoutUtils;

public class ResultViewHolder extends RecyclerView.ViewHolder{
    View container;
    TextView resultText;
    public ResultViewHolder(View itemView) {
        super(itemView);
        this.container = itemView;
        resultText = (TextView)container.findViewById(R.id.tv_result_view);
        // The size is given as raw pixels, so the system does not scale it again.
        resultText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                LayoutUtils.dpToPx(resultText.getContext(), 11.0f));
    }
}
