/*
 * Shows the language records that the multilingual service reports as enabled, each with a
 * checkbox that turns that language's engine on or off. onCreate copies the records and their
 * keys, builds sorted display items through buildDisplayItems, and hands them to EnabledAdapter,
 * which binds each row and tags it with the record's token. The shared clickListener reads the
 * token back from the clicked checkbox's tag, flips the engine state in Multilingual and mirrors
 * the new state on the box. Each row's checked state is read from Multilingual whenever the row is
 * bound, so the list holds no on/off flags of its own.
 */
package com.soldelio.ui.setting;

import com.soldelio.ime.R;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.soldelio.debug.SLog;
import com.soldelio.multilingual.LanguageInfo;
import com.soldelio.multilingual.LanguageRecord;
import com.soldelio.multilingual.Multilingual;
import com.soldelio.utilities.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UseEngineAcitivity extends AppCompatActivity {

    static final String logTag = UseEngineAcitivity.class.getSimpleName();

    private ListView listView;

    /**
     * Values are LanguageRecord objects, as the casts in onCreate and buildDisplayItems require;
     * replaced in onCreate by the map from getEnabledRecords.
     */
    private Map languageRecords = new HashMap<>();
    /**
     * Filled in onCreate in keySet order and otherwise unused here; the display list is built from
     * the map's values instead.
     */
    private ArrayList languageKeys = new ArrayList<>();
    private List displayItems = new ArrayList<>();
    private EnabledAdapter adapter;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The listener is set on the checkbox, which getView tags with the row's language
            // token and with the ViewHolder of its row.
            String tag = (String) view.getTag(R.id.tag_string);
            ViewHolder holder = (ViewHolder) view.getTag(R.id.tag_holder);
            SLog.debug(logTag, "use = " + Multilingual.getInstance().isEngineEnabled(tag));
            // Reads the current state once and writes its opposite, so a click toggles the engine
            // no matter what the box itself shows.
            boolean enable = Multilingual.getInstance().isEngineEnabled(tag);
            Multilingual.getInstance().setEngineEnabled(tag,!enable);
            // With no holder the engine state has still been flipped; only the checkbox is left as
            // it was.
            if (null == holder) {
                return;
            }
            // The box is updated only while it is still bound to the clicked token, since getView
            // retags it whenever the row is reused.
            if (holder.checkBox.getTag(R.id.tag_string).toString().equals(tag)) {
                holder.checkBox.setChecked(!enable);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_enable_engine_activity);
        listView = (ListView) findViewById(R.id.list_view);
        // Records must be loaded before buildDisplayItems runs, because it iterates this map.
        languageRecords = Multilingual.getInstance().getEnabledRecords();
        for (Object key : languageRecords.keySet()) {
            languageKeys.add(key);
            SLog.debug(logTag, "id = " + key + " " + ((LanguageRecord) languageRecords.get(key)).md5);
        }
        displayItems = buildDisplayItems();
        adapter = new EnabledAdapter(this, displayItems);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        CommonUtils.setupActivity(this);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle(R.string.enable_but_inactive);

        listView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes the screen, and the item still goes to the superclass for its
        // return value.
        switch (item.getItemId()) {
            case android.R.id.home:
                // back pressed
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Labels each enabled record with its keyboard title from getLanguage, leaves out the record
     * whose token is "zh" in any letter case, and sorts by label ignoring case, so "German",
     * "english", "French" come out as "english", "French", "German".
     */
    private List  buildDisplayItems() {
        List items = new ArrayList();
        items.clear();
        for (Object languageRecord : languageRecords.values()) {
            LanguageInfo info = Multilingual.getInstance().getLanguage(((LanguageRecord) languageRecord).token);
            if (!((LanguageRecord) languageRecord).token.equalsIgnoreCase("zh")) {
                items.add(new LocalDisplayItem(info.keyboardInfo.title, (LanguageRecord) languageRecord));
            }
        }
        // sort the items by label, ignoring case
        try {
            // Asks the JDK for its legacy merge sort before sorting; if the sort throws, the error
            // is logged and the list is returned as the sort left it.
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            Collections.sort(items, new Comparator() {
                @Override
                public int compare(Object o, Object t1) {
                    LocalDisplayItem m1 = (LocalDisplayItem) o;
                    LocalDisplayItem m2 = (LocalDisplayItem) t1;
                    return m1.label.compareToIgnoreCase(m2.label);
                }
            });
        } catch (Exception e) {
            SLog.error(logTag, "Collections.sort error " + e);
        }
        return items;
    }

    /**
     * Pairs the text shown in a row with its record, whose token identifies the engine to toggle.
     */
    public static class LocalDisplayItem {
        public final String label;
        public final LanguageRecord record;

        public LocalDisplayItem( String label, LanguageRecord record) {
            this.label = label;
            this.record = record;
        }
    }

    // adapter
    class EnabledAdapter extends BaseAdapter {
        final UseEngineAcitivity activity;

        private List items;

        /**
         * Keeps the list it is given rather than a copy, so it shares the activity's displayItems.
         */
        public EnabledAdapter(UseEngineAcitivity activity, List items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return this.items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A reused row already carries its holder under list_holder, so only new rows are
            // inflated.
            if (null != view) {
                holder = (ViewHolder) view.getTag(R.id.list_holder);
            } else {
                view = View.inflate(activity, R.layout.layout_single_language_use_engine, null);
                holder = new ViewHolder(activity, view);
                float density = activity.getResources().getDisplayMetrics().density;
                // Row height is 64 dp turned into pixels with rounding, e.g. density 2.0 gives
                // 128.5, truncated to 128 px.
                int itemHeight = (int) (64.0f * density + 0.5f);
                AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        itemHeight);
                view.setLayoutParams(layoutParams);

            }
            view.setTag(R.id.list_holder, holder);
            String token = ((LocalDisplayItem) items.get(i)).record.token;
            holder.title.setText(((LocalDisplayItem) items.get(i)).label);
            // The token goes on the row and on the checkbox, and the holder on the checkbox too,
            // because clickListener receives the checkbox and reads both tags from it.
            view.setTag(R.id.tag_string, token);
            holder.checkBox.setTag(R.id.tag_holder, holder);
            holder.checkBox.setTag(R.id.tag_string, token);
                           if (null != holder) {
                if (holder.checkBox.getTag(R.id.tag_string).toString().equals(token)) {
                    // Overwrites whatever state the reused checkbox kept from its previous row
                    // with the engine state for this token.
                    holder.checkBox.setChecked(Multilingual.getInstance().isEngineEnabled(token));
                }
            }
            // All rows share one listener; it tells them apart by the tags set above.
            holder.checkBox.setOnClickListener(clickListener);
            return view;
        }
    }

    /**
     * Caches the title and checkbox of a row layout so binding does not look them up each time.
     */
    class ViewHolder {
        final UseEngineAcitivity activity;
        CheckBox checkBox;
        TextView title;

        public ViewHolder(UseEngineAcitivity activity, View view) {
            this.activity = activity;
            title = (TextView) view.findViewById(R.id.language_use_engine_title);
            checkBox = (CheckBox) view.findViewById(R.id.use_engine_checkbox);
        }
    }
}
