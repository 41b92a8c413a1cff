/*
 * Shows a list of languages, each with a checkbox that turns its default layout on or off.
 * onCreate takes the current language list from the MultiLanguage LiveData, turns it into sorted
 * display items and binds them to EnabledAdapter. getView stores the language tag and row holder
 * as view tags. The single shared toggleClickListener reads those tags back on click, flips the
 * layout flag through MultiLanguage and updates the checkbox. Rows are recycled, so a click checks
 * that the checkbox still belongs to the tag it read.
 */
package com.soldelio.ui.setting;

import android.arch.lifecycle.LifecycleOwner;
import android.os.Bundle;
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
import com.soldelio.ime.BaseCheckContextCompatActivity;
import com.soldelio.ime.R;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.utilities.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UseEngineActivity extends BaseCheckContextCompatActivity implements LifecycleOwner {
    private static final String TAG = "UseEngineActivity";
    private ArrayList<String> languageCodes = new ArrayList<String>();
    private ListView listView;
    private List<LocalDisplayItem> displayItems = new ArrayList
            <LocalDisplayItem>();
    private EnabledAdapter adapter;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout
                .activity_enginesetting_layout);
        listView = (ListView) findViewById(R.id.list_view);
        // getValue returns only what the LiveData holds now, so with no value yet the list stays
        // empty.
        List<Language> languages = MultiLanguage.getLanguagesLiveData().getValue();
        if (languages != null) {
            for (final Language id : languages) {
                languageCodes.add(id.tag);
                if (SLog.isEnabled()) {
                    SLog.debug(TAG, "id = " + id + " " + id.installed
                            .layoutName);
                }
            }
        }
        // buildDisplayItems handles a null list itself.
        displayItems = buildDisplayItems(languages);
        adapter = new EnabledAdapter(displayItems);
        // set toolbar
        final android.support.v7.widget.Toolbar toolbar =
                (android.support.v7.widget.Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        CommonUtils.setupStatusBar(this);
        // Must follow setSupportActionBar, which installs the toolbar as the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.word_suggestion_title);
        listView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The home arrow closes the screen; the item still goes on to super.
        if (item.getItemId() == android.R.id.home) {
            finish();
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
     * Builds one item per language whose tag MultiLanguage can resolve, leaving out tag zh in any
     * letter case. The label is the resolved language's keyboardId, while the item keeps the entry
     * from the list. The result is sorted by label, ignoring case.
     */
    private List<LocalDisplayItem> buildDisplayItems(List<Language> languages) {
        final List<LocalDisplayItem> displayItems = new ArrayList<LocalDisplayItem>();
        displayItems.clear();
        if (languages != null) {
            for (final Language id : languages) {
                final Language language = MultiLanguage.getLanguage(id.tag);
                if (language != null) {
                    if (!id.tag.equalsIgnoreCase
                            ("zh")) {
                        displayItems.add(new LocalDisplayItem(language
                                .keyboardId, id));
                    }
                }
            }
        }
        try {
            // Requests the legacy merge sort through this system property before sorting; an
            // exception from the sort is only logged and the list is still returned.
            System.setProperty("java.util.Arrays.useLegacyMergeSort",
                    "true");
            Collections.sort(displayItems, new Comparator<Object>() {
                @Override
                public int compare(final
                                   Object lhs,
                                   final Object rhs) {
                    // Case-insensitive order, so english sorts before French and French before
                    // Greek.
                    return ((LocalDisplayItem) lhs).label.compareToIgnoreCase((((LocalDisplayItem) rhs).label));
                }
            });
        } catch (Exception e) {
            if (SLog.isEnabled()) {
                SLog.info(TAG, "Collections.sort error " + e);
            }
        }
        return displayItems;
    }

    /**
     * Pairs the shown label with its language; both are set once in the constructor.
     */
    public static class LocalDisplayItem {
        public final String label;

        public final Language language;

        public LocalDisplayItem(final String label, final Language language) {
            this.label = label;
            this.language = language;
        }

    }

    /**
     * One listener for every row checkbox; the tags set in getView tell it which language and
     * holder it was clicked for.
     */
    View.OnClickListener toggleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final String languageTag = (String) v.getTag
                    (R.id.sticker_item_tag_key0);
            final UseEngineActivity.ViewHolder holder = (UseEngineActivity.ViewHolder) v.getTag
                    (R.id.sticker_item_tag_key1);
            final Language item = MultiLanguage.getLanguage(languageTag);
            // Reads the current flag and stores its inverse, so each click flips it.
            final boolean use = item.isDefaultLayout();
            if (SLog.isEnabled()) {
                SLog.debug(TAG, "use = " + use);
            }
            MultiLanguage.setDefaultLayout(item, !use);

            // A recycled checkbox may now show another language, so its state changes only if its
            // tag still matches.
            if (holder != null && holder.checkBox.getTag(R.id.sticker_item_tag_key0).toString().equals(languageTag)) {
                holder.checkBox.setChecked(!use);
            }


        }
    };

    private class EnabledAdapter extends BaseAdapter {
        private List<LocalDisplayItem> items;

        public EnabledAdapter(List<LocalDisplayItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Position is used as the id, so ids follow list order.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            View view;
            // A recycled row reuses the holder stored under sticker_list_item_holder instead of
            // looking up its views again.
            if (convertView != null) {

                view = convertView;
                viewHolder = (ViewHolder) view.getTag(R.id.sticker_list_item_holder);
            } else {
                view = View.inflate(UseEngineActivity.this, R.layout
                        .use_engine_item, null);
                viewHolder = new ViewHolder(view);
                // full width, 64dp high
                view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                        (int) (UseEngineActivity.this.getResources().getDisplayMetrics().density * 64.0F + 0.5F)));
            }
            view.setTag(R.id.sticker_list_item_holder, viewHolder);
            final String languageTag = items.get(position).language.tag;
            viewHolder.title.setText(items.get(position).label);
            // Every bind rewrites the tags because the row and checkbox may have shown a different
            // language before.
            view.setTag(R.id.sticker_item_tag_key0, languageTag);
            viewHolder.checkBox.setTag(R.id.sticker_item_tag_key1, viewHolder);
            viewHolder.checkBox.setTag(R.id.sticker_item_tag_key0, languageTag);
            // The checkbox shows the language's current default-layout flag.
            if (viewHolder != null && viewHolder.checkBox.getTag(R.id.sticker_item_tag_key0).toString().equals(languageTag)) {
                viewHolder.checkBox.setChecked(items.get(position).language.isDefaultLayout());
            }
            // Reattached on each bind; the shared listener relies on the tags set just above.
            viewHolder.checkBox.setOnClickListener(toggleClickListener);
            return view;

        }
    }

    /**
     * Caches the row's title and checkbox so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView title;
        CheckBox checkBox;

        public ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.tv_use_engine);
            checkBox = (CheckBox) view.findViewById(R.id.cb_use_engine);
        }
    }


}
