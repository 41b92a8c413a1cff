/*
 * Dialog that lets the user pick one type value for a language from a list of radio rows.
 * ListAdaptor builds one row per item and checks the row that matches selected, ignoring case. A
 * tap stores that row's position in selectedId and calls finishSelection. finishSelection turns
 * the position into a name through selectIds, finds the matching entry of values, ignoring case,
 * and passes it with language to MultiLanguage.setLanguageType before closing. selectIds and
 * values must be set before a row is tapped.
 */
package com.soldelio.multilanguage.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.utilities.FontsHelper;

import java.util.HashMap;
import java.util.Set;

public class LanguageTypeDialog extends Dialog {

    Set<String> values;
    HashMap<Integer, String> selectIds;
    int selectedId;
    String selectedValue;
    private Context context;
    Language language;

    protected LanguageTypeDialog(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * List Item Adaptor
     */
    private class ListAdaptor extends BaseAdapter {
        private Object[] items;
        private LayoutInflater inflater;
        private String selected;
        LanguageTypeDialog dialog;

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Recycled rows keep their first click listener, so it reads rowHolder.position at click
         * time; getView rewrites that position on every bind, which keeps a tap tied to the item
         * currently shown.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.dialog_radiogroup_list_item, parent, false);
                holder = new ViewHolder();
                holder.radio = (RadioButton) convertView.findViewById(R.id.dialog_item_radio);
                holder.radio.setTypeface(FontsHelper.getInstance().getTypeface(dialog.context));
                TextPaint textPaint = holder.radio.getPaint();
                textPaint.setAntiAlias(true);
                convertView.setTag(holder);
                final ViewHolder rowHolder = holder;
                holder.radio.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.getTag();
                        dialog.selectedId = rowHolder.position;
                        dialog.finishSelection();
                    }
                });
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.radio.setText(items[position].toString());
            holder.text = items[position].toString();

            // selected must not be null here, since the comparison is called on it.
            if (selected.equalsIgnoreCase(items[position].toString())) {
                holder.radio.setChecked(true);
            } else {
                holder.radio.setChecked(false);
            }

            holder.position = position;

            return convertView;
        }

        private class ViewHolder {
            String text;
            RadioButton radio;
            int position;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * If selectIds has no name for selectedId, or no value matches that name ignoring case,
     * selectedValue keeps its previous value, and that value is still applied.
     */
    private void finishSelection() {
        if (SLog.isLoggable()) {
            SLog.debug("MultiLanguageMainPageTypeDialog", "finishSelection selectId " + selectedId);
        }
        String name = selectIds.get(selectedId);
        for( String val : values ){
            if( val.equalsIgnoreCase( name )){
                selectedValue = val;
                break;
            }
        }

        MultiLanguage.setLanguageType(language, selectedValue);
        dismiss();
    }


}
