/*
 * A serializable, non-expandable list entry with a title, subtitle and package name. create puts
 * the given text in the subtitle, leaves the title empty and stamps the app's own package, read
 * once from the application context when the class loads. isBlankCollectionItem recognises such
 * entries by that empty title and matching package.
 */
package com.soldelio.skin2.model;

import android.text.TextUtils;

import com.soldelio.ime.IMEApplicationContext;
import com.soldelio.utilities.CommonUtils;

import java.io.Serializable;

public class SkinViewCollectionItem extends SkinViewEntity implements Serializable {
    private static final String appPackageName = CommonUtils.getAppPackageName(IMEApplicationContext.getContext());

    public String title;
    public String subtitle;
    public String packageName;

    @Override
    public final String getTitle() {
        return title;
    }

    @Override
    public final String getSubtitle() {
        return subtitle;
    }

    @Override
    public final String getPackageName() {
        return packageName;
    }

    public static SkinViewCollectionItem create(String title){
        SkinViewCollectionItem created = new SkinViewCollectionItem();
        created.title = "";
        created.subtitle = title;
        created.packageName = appPackageName;
        return created;
    }

    @Override
    public boolean isExpandable() {
        return false;
    }

    public static boolean isBlankCollectionItem(SkinViewEntity entity) {
        if(entity instanceof SkinViewCollectionItem){
            // Subclasses also pass the instanceof test, so a list or title entry with an empty
            // title and the app package counts as blank too.
            return TextUtils.isEmpty(entity.getTitle()) && TextUtils.equals(appPackageName, entity.getPackageName());
        }else {
            return false;
        }
    }
}
