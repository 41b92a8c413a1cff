/*
 * Adapter that turns the dialog's language items into rows, each with a label and a selected or
 * normal icon. getCount sizes dialog.menuItems, while getView reads the list given to the
 * constructor; ChangeDialog$6 passes that same list, so the two agree. Rows are inflated once and
 * then recycled. The holder in each view's tag is rebound on every getView, and its position tells
 * the click listener which item was tapped. Tapping a language other than the current one sends
 * messages 10030 and 10024 with the chosen token; any tap then clears the popup flag and dismisses
 * the dialog.
 */
package com.soldelio.utilities;

import com.soldelio.ime.R;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldelio.runtime.AppRuntime;
import com.soldelio.settings.RunningStatus;

import java.util.List;

class ChangeDialog$ListAdaptor extends BaseAdapter {
    final ChangeDialog dialog;
    private LayoutInflater inflater;
    /**
     * Rows are read from this list by position, so it must hold at least getCount items.
     */
    private List items;
    private int selectedPosition = -1;

    public ChangeDialog$ListAdaptor(ChangeDialog dialog, Context context, List items) {
        this.dialog = dialog;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public int getCount() {
        return dialog.menuItems.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ChangeDialog$ListAdaptor$ViewHolder holder = null;
        // A new row has its views looked up once and gets its click listener and background; a
        // recycled row reuses the holder stored in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.multilingual_menu_layout, parent, false);
            holder = new ChangeDialog$ListAdaptor$ViewHolder();
            holder.title = ((TextView) convertView.findViewById(R.id.text_menu_item_title));
            holder.icon = ((ImageView) convertView.findViewById(R.id.img_menu_item));
            convertView.setTag(holder);
            // The listener reads the holder at click time, so it follows whatever position the row
            // was last bound to.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View convertView) {
                    ChangeDialog$ListAdaptor$ViewHolder holder = (ChangeDialog$ListAdaptor$ViewHolder) convertView.getTag();
                    Bundle bundle = new Bundle();
                    ChangeDialog$LanguageMenuItemData selectedItem = (ChangeDialog$LanguageMenuItemData) dialog.menuItems.get(holder.position);
                    // Only a changed language sends messages; tapping the current one just closes
                    // the popup.
                    if (selectedItem.token != dialog.languageInfo.tag) {
                        bundle.putString("language.token", selectedItem.token);
                        AppRuntime mChatRuntime = AppRuntime.getInstance();
                        // With no runtime instance the messages are skipped, but the popup still
                        // closes.
                        if (mChatRuntime != null) {
                            mChatRuntime.sendMessage(10030, bundle);
                            mChatRuntime.sendMessage(10024, bundle);
                        }
                    }
                    RunningStatus.getInstance();
                    RunningStatus.setPopupShowing(false);
                    dialog.dismiss();
                }
            });
            ChangeDialog$LanguageStateListDrawable lD = new ChangeDialog$LanguageStateListDrawable(dialog);
            // Pressed rows show light grey. The negated state id in the next entry matches any
            // unpressed row, which stays transparent.
            lD.addState(new int[]{android.R.attr.state_pressed/*16842919*/}, new ColorDrawable(Color.parseColor("#ededed")));
            lD.addState(new int[]{-android.R.attr.state_pressed/*-16842919*/}, new ColorDrawable(0));
            CompatibilityUtils.setBackground(convertView, lD);
        } else {
            holder = (ChangeDialog$ListAdaptor$ViewHolder) convertView.getTag();
        }
        ChangeDialog$LanguageMenuItemData velLanguageMenuItem = (ChangeDialog$LanguageMenuItemData) items.get(position);
        String menuTime = velLanguageMenuItem.label;
        holder.title.setText(menuTime);
        // The current language's row gets the selected colour and icon; the others get the normal
        // ones.
        if (velLanguageMenuItem.token == dialog.languageInfo.tag) {
            holder.title.setTextColor(dialog.context.getResources().getColor(R.color.multi_lang_selected_title));
            holder.icon.setImageResource(R.drawable.multilingual_select_night);
        } else {
            holder.title.setTextColor(dialog.context.getResources().getColor(R.color.multi_lang_normal_title));
            holder.icon.setImageResource(R.drawable.multilingual_select_normal_night);
        }
        // Set on every bind, so clicks on a recycled view act on the item it now shows.
        holder.position = position;
        return convertView;
    }
}
