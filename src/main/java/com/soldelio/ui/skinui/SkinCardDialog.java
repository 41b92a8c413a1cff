/*
 * Builds the rows of a skin card action dialog, where each row stands for one operation number. A
 * row click dismisses dialog and passes the row's tag to selectListener, so both must be set
 * before any row is clicked. createItemView inflates the row, gives it a fixed height and a
 * pressed highlight, and picks the icon from the operation number.
 */
package com.soldelio.ui.skinui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldelio.ime.R;
import com.soldelio.skin.ThemeUtils;
import com.soldelio.utilities.CompatibilityUtils;

public class SkinCardDialog {

    Context context;
    LinearLayout container;
    AlertDialog dialog;
    OnItemSelectListener selectListener;

    protected SkinCardDialog(Context context) {
        this.context = context;
    }

    public interface OnItemSelectListener {
        void onItemSelected(int operation);
    }

    /**
     * One listener is shared by every row; the operation comes from the Integer tag that
     * createItemView sets.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dialog.dismiss();
            selectListener.onItemSelected((Integer) v.getTag());
        }
    };

    final View createItemView(String name, int operation) {
        View item = View.inflate(context, R.layout.item_skin_for_dlg, null);
        ViewGroup.LayoutParams params = item.getLayoutParams();
        if (params == null) {
            // Rows are 48 dp high, for example 96 px at density 2.0, whether or not the inflated
            // view already has layout params.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.round(context.getResources().getDisplayMetrics().density * 48));
        } else {
            params.height = Math.round(context.getResources().getDisplayMetrics().density * 48);
        }
        item.setLayoutParams(params);
        ColorDrawable pressedColor = new ColorDrawable(Color.parseColor("#25AFAEC3"));
        StateListDrawable sld = new StateListDrawable();
        // The pressed entry is added first so it takes priority over the enabled entry while
        // pressed.
        sld.addState(ThemeUtils.KeyState.statePressed, pressedColor);
        sld.addState(ThemeUtils.KeyState.stateEnabled, new ColorDrawable(Color.TRANSPARENT));
        CompatibilityUtils.setBackground(item, sld);
        ((TextView) item.findViewById(R.id.tv_title)).setText(name);
        item.setTag(operation);
        item.setOnClickListener(clickListener);
        ImageView ivIcon = ((ImageView) item.findViewById(R.id.iv_icon));

        int res = 0;

        // 2 selects the edit icon, 4 share and 1 delete; any other operation leaves res at 0.
        switch (operation) {
            case 2:
                res = R.drawable.skin_card_dlg_edit;
                break;
            case 4:
                res = R.drawable.skin_card_dlg_share;
                break;
            case 1:
                res = R.drawable.skin_card_dlg_delete;
                break;
        }

        ivIcon.setImageResource(res);
        return item;
    }
}
