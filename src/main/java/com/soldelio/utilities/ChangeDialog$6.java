/*
 * Builds the language menu inside the dialog's popup_menu_list container, once per container: if
 * that container already has a ListView child, run does nothing. Otherwise it refreshes the
 * dialog's current language and refills menuItems by matching the enabled map's keys against known
 * language tags. It then sorts those items and adds a new ListView whose ListAdaptor renders the
 * same list. ChangeDialog's dismiss listener removes the container's children, so the next run
 * rebuilds the menu from current data.
 */
package com.soldelio.utilities;

import com.soldelio.ime.R;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.soldelio.debug.SLog;
import com.soldelio.multilingual.LanguageInfo;
import com.soldelio.multilingual.Multilingual;
import com.soldelio.multilingual.Multilingual$CompatibilityHelper;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;

class ChangeDialog$6 implements Runnable {
    /**
     * Dialog whose views and list fields this task reads and fills; it must be assigned before
     * run, which dereferences it at once.
     */
    ChangeDialog dialog;

    public void run() {
        boolean hasListView = false;
        ViewGroup listContainner = (ViewGroup) dialog.dialogView.findViewById(R.id.popup_menu_list);
        int i = 0;
        // Stops at the first ListView found, since one is enough to prove the menu was already
        // built.
        for (i = 0; i < listContainner.getChildCount(); i++) {
            View v = listContainner.getChildAt(i);
            if (!(v instanceof ListView)) continue;
            hasListView = true;
            break;
        }
        // The list is only built once per container
        if (!hasListView) {
            dialog.languageInfo = Multilingual.getInstance().getCurrentLanguageInfo();
            // Cleared first so items from an earlier build are not added twice.
            dialog.menuItems.clear();
            Map enabledLang = Multilingual$CompatibilityHelper.getEnabledMd5Map();
            SLog.debug("Jordan", "orig data " + enabledLang.size());
            Map languages = Collections.unmodifiableMap(Multilingual.getInstance().languages);
            // With an empty enabled map, menuItems stays empty and no sorting happens, yet an
            // empty ListView is still added below.
            if (enabledLang.size() > 0) {
                Iterator iterator = enabledLang.keySet().iterator();
                while (iterator.hasNext()) {
                    String md5 = (String) iterator.next();
                    // For each enabled key, every known language whose tag equals that key becomes
                    // an item, with the tag as token and the keyboard title as label; a key
                    // matching no language adds nothing.
                    Iterator languageIterator = languages.values().iterator();
                    while (languageIterator.hasNext()) {
                        LanguageInfo li = (LanguageInfo) languageIterator.next();
                        SLog.debug("Jordan", "print item " + li.tag);
                        if (li.tag.equals(md5)) {
                            ChangeDialog$LanguageMenuItemData lmi = new ChangeDialog$LanguageMenuItemData(li.tag, li.keyboardInfo.title);
                            if (enabledLang.containsKey(li.tag)) dialog.menuItems.add(lmi);
                        }
                    }
                }
                SLog.debug("Jordan", "listItems " + dialog.menuItems.size() + dialog.menuItems);
                // The item whose token is == the current language tag sorts first; the rest follow
                // by label ignoring case, so "deutsch" comes before "English".
                Collections.sort(dialog.menuItems, new Comparator() {

                    @Override
                    public int compare(Object first, Object second) {
                        ChangeDialog$LanguageMenuItemData lValue = (ChangeDialog$LanguageMenuItemData) first;
                        ChangeDialog$LanguageMenuItemData rValue = (ChangeDialog$LanguageMenuItemData) second;
                        if (lValue.token == dialog.languageInfo.tag) return -1;
                        if (rValue.token == dialog.languageInfo.tag) return 1;
                        return lValue.label.compareToIgnoreCase(rValue.label);
                    }
                });
            }
            dialog.listView = ((ListView) View.inflate(dialog.context, R.layout.multilingual_listview, null));
            // The adapter gets the same menuItems list object, so it shows the sorted items in
            // order.
            dialog.listAdaptor = new ChangeDialog$ListAdaptor(dialog, dialog.context, dialog.menuItems);
            dialog.listView.setAdapter(dialog.listAdaptor);
            dialog.listView.setDivider(null);
            dialog.listView.setMinimumHeight(dialog.context.getResources().getDimensionPixelOffset(R.dimen.lang_menu_item_height));
            // Up to 3 rows show before scrolling in landscape or any non-portrait orientation, and
            // up to 6 in portrait.
            int maxShowItem = 3;
            if (dialog.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                maxShowItem = 6;
            }
            // A longer list is capped: for example, 8 items in portrait with 48 px rows gives 6 ×
            // 48 = 288 px; a shorter list wraps its content.
            int height = dialog.menuItems.size() > maxShowItem ? maxShowItem * dialog.context.getResources().getDimensionPixelOffset(R.dimen.lang_menu_item_height) :
                    ViewGroup.LayoutParams.WRAP_CONTENT;
            listContainner.addView(dialog.listView, ViewGroup.LayoutParams.FILL_PARENT, height);
        }
    }
}
