/*
 * Shows a single-choice list of key-press effects and stores the tapped one as the key-press
 * effect setting. onCreate sets the window flags and builds a menu, then loadEffects turns each
 * menu item into a PressedEffect, reads the current setting and binds the list through
 * ListAdaptor. The adapter highlights the row whose name equals the stored setting. A tap writes
 * the new name, notifies the runtime and closes the activity, so each visit changes the setting at
 * most once.
 */
package com.soldelio.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.view.menu.MenuBuilder;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldelio.ime.R;
import com.soldelio.runtime.AppRuntime;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class KeyEffectListActivity extends Activity
{
    Menu            menu;
    ListView        listView;
    ListAdaptor     adapter;
    /**
     * The adapter's constructor receives this same list object, so getCount and getView read the
     * one list that loadEffects clears and refills.
     */
    private List<PressedEffect> effects;
    /**
     * Setting value read in loadEffects; rows whose name equals it are drawn as selected, and it
     * is not updated on click because the activity finishes right away.
     */
    String selectedEffectKey;

    public KeyEffectListActivity() {
    }

    //region event handler
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_press_effect_list);
        // Passing the flag as both value and mask turns on only that bit and leaves the other
        // window flags as they are.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setFinishOnTouchOutside(false);

        this.effects = new ArrayList<>();
        getMenuInflater();
        menu = new MenuBuilder(getBaseContext());
        // Must run after setContentView and after menu exists, since it looks up the list view and
        // iterates the menu.
        loadEffects();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    ListView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View lv, int position, long id) {
            lv.setSelected(true);
            // position indexes effects directly, which holds because the adapter builds its rows
            // from the same list in the same order.
            PressedEffect pe = effects.get(position);
            SettingMgr.getInstance().setString(SettingField.KEYPRESS_EFFECT, pe.name);
            AppRuntime runtime = AppRuntime.getInstance();
            // Message 10011 is sent with no bundle only if a runtime instance exists; the setting
            // is saved either way.
            if (runtime != null) {
                runtime.sendMessage(10011, (Bundle) null);
            }
            finish();
        }
    };
    //endregion

    private void loadEffects() {
        this.effects.clear();
        // we should read from SettingMgr;
        this.selectedEffectKey = SettingMgr.getInstance().getString(SettingField.KEYPRESS_EFFECT);

        // Stays 0 when no item name matches the stored setting, for example when the setting is
        // unset, so the list then starts at the first row.
        int selectedPos = 0;
        for (int i = 0; i < menu.size(); i++) {
            PressedEffect pe = new PressedEffect(menu.getItem(i).getIcon(),
                String.valueOf(menu.getItem(i).getTitle()));
            this.effects.add(pe);
            // If several items share the name, the last match wins.
            if (pe.name.equals(selectedEffectKey)) {
                selectedPos = i;
            }
        }

        this.listView = (ListView) findViewById(R.id.dialog_press_effect_list);

        this.adapter = new ListAdaptor(this, this.effects);

        listView.setAdapter(this.adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // setSelection only positions the list at that row; the visual highlight comes from
        // getView comparing names.
        listView.setSelection(selectedPos);
        listView.setDivider(null);
        listView.setOnItemClickListener(itemClickListener);
    }

    public class PressedEffect {
        Drawable    icon;
        String      name;

        public PressedEffect(Drawable icon, String name) {
            this.icon = icon;
            this.name = name;
        }
    }

    private class ListAdaptor extends BaseAdapter {
        private int selectedIndex = -1;
        private LayoutInflater inflater;
        private List<PressedEffect> effects;

        public ListAdaptor(Context context,
                           List<PressedEffect> effectList) {
            this.inflater = LayoutInflater.from(context);
            this.effects = effectList;
        }

        @Override
        public int getCount() {
            return KeyEffectListActivity.this.effects.size();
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
            ViewHolder holder;
            // Recycled rows carry their ViewHolder as a tag, so view lookups happen once per
            // inflated row, and every bind resets text color, marker and icon so no state leaks
            // from the row's previous position.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.dialog_press_effect_list_item,
                    parent, false);
                holder = new ViewHolder();

                holder.nameText = (TextView) convertView.findViewById(R.id.dialog_press_effect_list_item_name);
                holder.iconView = (ImageView) convertView.findViewById(R.id.dialog_press_effect_list_item_icon);
                holder.selectView   = (ImageView) convertView.findViewById(R.id.dialog_press_effect_list_item_select);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            PressedEffect pe = effects.get(position);
            holder.nameText.setText(pe.name);
            // Selection is decided by comparing the name with selectedEffectKey, not by the
            // ListView's checked state.
            if (pe.name.equals(selectedEffectKey)) {
                holder.nameText.setTextColor(getResources().getColor(R.color.add_event_save_text));
                holder.selectView.setBackgroundResource(R.drawable.language_item_selected);
            }
            else {
                holder.nameText.setTextColor(getResources().getColor(R.color.add_event_text));
                holder.selectView.setBackgroundResource(R.drawable.language_item_unselected);
            }
            holder.iconView.setImageDrawable(pe.icon);
            return convertView;
        }

        private class ViewHolder {
            TextView    nameText;
            ImageView   iconView;
            ImageView   selectView;
        }
    }
}
