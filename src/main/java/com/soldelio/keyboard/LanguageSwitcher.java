/*
 * Keeps a sorted menu of the available languages and publishes it and its size as LiveData. Using
 * itself as the lifecycle owner, it observes MultiLanguage's language list. Each change rebuilds
 * the menu, sorts it and swaps it in, and getNextLanguage cycles through that menu by tag. refresh
 * republishes the current menu with postValue.
 */
package com.soldelio.keyboard;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;

import com.soldelio.keyboard.views.keyboard.utils.StringUtils;
import com.soldelio.lifemanagement.AppLifetime;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class LanguageSwitcher extends AppLifetime{

    private static LanguageSwitcher instance;

    public static LanguageSwitcher getInstance(){
        if (instance == null) {
            // The class lock makes the second null check and the construction happen once across
            // threads.
            synchronized (LanguageSwitcher.class) {
                if (instance == null) {
                    instance = new LanguageSwitcher();
                }
            }
        }
        return instance;
    }

    public MutableLiveData<Integer> countLiveData;
    /** Legacy KeyboardMgr handler; a LanguageInfo in obj is the language to apply. */
    public android.os.Handler handler;
    public ArrayList<LanguageMenuItemData> menuItems;
    public MutableLiveData<ArrayList<LanguageMenuItemData>> menuItemsLiveData;

    private LanguageSwitcher(){
        countLiveData = new MutableLiveData<>();
        menuItems = new ArrayList<>();
        menuItemsLiveData = new MutableLiveData<>();

        // Registered with this AppLifetime as lifecycle owner; the raw Observer casts each value
        // to a List of Language.
        MultiLanguage.getLanguagesLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                List<Language> languages = (List<Language>) o;
                // A null list empties the menu and publishes a count of 0.
                if (languages == null) {
                    menuItems.clear();
                    countLiveData.setValue(0);
                    menuItemsLiveData.setValue(menuItems);
                    return;
                }

                ArrayList<LanguageMenuItemData> list = new ArrayList<>();
                if (languages.size() > 0) {
                    for (Language language : languages) {
                        // The item's text is the language tag and its displayName is the keyboard
                        // id.
                        list.add(new LanguageMenuItemData(language.tag, language.keyboardId));
                    }
                }
                // Sorts by displayName ignoring case, so "b" comes before "C".
                Collections.sort(list, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        LanguageMenuItemData data1 = (LanguageMenuItemData) o1;
                        LanguageMenuItemData data2 = (LanguageMenuItemData) o2;
                        return data1.displayName.compareToIgnoreCase(data2.displayName);
                    }
                });
                // A new list replaces menuItems rather than the old one being changed, so lists
                // published earlier keep their contents.
                menuItems = list;
                countLiveData.setValue(menuItems.size());
                menuItemsLiveData.setValue(menuItems);
            }
        });
    }

    // Returns the language following the given one, wrapping around; unknown languages map to the first entry.
    /**
     * Publishes the menu again (the list itself follows MultiLanguage). With notifyCount the
     * count is published too. Safe from any thread.
     */
    public final void refresh(boolean notifyCount, boolean force) {
        if (notifyCount) {
            // postValue hands the value to the main thread later; several quick posts deliver only
            // the last value.
            countLiveData.postValue(menuItems.size());
        }
        menuItemsLiveData.postValue(menuItems);
    }

    public final int getLanguageCount() {
        return menuItems.size();
    }

    /**
     * Finds the current tag with equals, which compares text only. Example: menu a, b, c with
     * current "c" gives index 2, then 3 % 3 = 0, so "a". An unknown tag gives the first entry, and
     * an empty menu returns current unchanged.
     */
    public final String getNextLanguage(String current) {
        if (menuItems.isEmpty()) {
            return current;
        }
        LanguageMenuItemData data = new LanguageMenuItemData(current, null);
        int index = menuItems.indexOf(data);
        int nextIndex;
        if (index == -1) {
            nextIndex = 0;
        } else {
            index++;
            nextIndex = index % menuItems.size();
        }
        return menuItems.get(nextIndex).text;
    }

   /**
    * Equality and hash use only text, so a probe built from a tag alone matches the real item.
    */
   public static class LanguageMenuItemData {
        public final String text;
        public final Drawable icon;
        public final String displayName;

        public LanguageMenuItemData(String text, String spdkDataName) {
            this.text = text;
            this.icon = null;
            displayName = spdkDataName;
        }

        @Override
        public boolean equals(Object o) {
           return o==this || o instanceof LanguageMenuItemData &&
                    StringUtils.contentEquals(((LanguageMenuItemData)o).text, text);
        }

        @Override
        public int hashCode() {
            return text.hashCode();
        }
    }







}
