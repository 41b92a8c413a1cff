/*
 * Keeps an in-memory copy of SkinStorage's skin list, with a title-keyed map, for the skin grid.
 * The copy is rebuilt by changeObserver whenever storage's skinListChanged reports true, while
 * removeSkin drops single entries from both after a delete. The static helpers only forward to
 * SkinStorage: filter requests become loadSkins calls, and results come back through
 * skinListChanged.
 */
package com.soldelio.ui.skinui;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.soldelio.skin.SkinInfoModel;
import com.soldelio.skin2.storage.SkinStorage;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 输出主题的数据
 */
public class SkinListAccessor {

    public final List<SkinInfoModel> skins = new ArrayList<>();

    /**
     * Maps title to model; a later duplicate title replaces the earlier one, and models with no
     * title are kept only in the list.
     */
    final TreeMap<String, SkinInfoModel> skinMap = new TreeMap<>();

    public static LiveData<String> getFilterLiveData() {
        return SkinStorage.getInstance().filterSkinId;
    }

    public static String getSkinUrl(SkinInfoModel skin) {
        // 内置主题使用assets路径，本地文件补上file://前缀
        String path = skin.previewPath;
        if("0".equals(skin.type)){
            path = "assets://builtintheme/" + skin.previewPath;
        }else{
            if (path != null && !path.startsWith("http") && !path.startsWith("file")) {
                path = "file://" + path;
            }
        }
        return path;
    }

    /**
     * The accessor's observer is registered before the caller's on the same LiveData, so the list
     * is refilled before the caller reacts.
     */
    public final void observeSkins(LifecycleOwner owner, Observer<Boolean> observer) {
        /* 监听主题列表是否更新 */
        SkinStorage.getInstance().skinListChanged
                .observe(owner, changeObserver);

        /* 监听主题列表是否更新 */
        SkinStorage.getInstance().skinListChanged
                .observe(owner, observer);
    }

    public static void setFilter(String filterSkinId) {
        // The filter id goes to storage, which reloads; clearFilter passes null, meaning no
        // filter.
        SkinStorage.getInstance().loadSkins(filterSkinId);
    }

    public static void clearFilter() {
        SkinStorage.getInstance().loadSkins(null);
    }

    public static List<SkinInfoModel> getSortedSkins() {

        SkinStorage storage = SkinStorage.getInstance();
        // Sorts storage in place with its own comparator and returns storage's sortedSkinList
        // field.
        storage.sort(storage.new SortComparator());
        return storage.sortedSkinList;
    }

    private final Observer<Boolean> changeObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(@Nullable Boolean resetSkinList) {
            // Only true rebuilds the copy; false leaves list and map unchanged.
            if (resetSkinList) {
                //清空所有列表项，然后重新添加一份
                skins.clear();
                SkinStorage storage = SkinStorage.getInstance();
                skins.addAll(storage.skinList);
                //map用于删除对应位置的主题条目时使用
                skinMap.clear();
                for (SkinInfoModel skin : skins) {
                    if (skin != null && skin.title != null) {
                        skinMap.put(skin.title, skin);
                    }
                }
            }
        }
    };

    /**
     * 同时移除list和map中的信息
     */

    public final int removeSkin(String skinId) {
        // The map entry is dropped even when the list holds no match.
        skinMap.remove(skinId);

        if (skins.isEmpty()) {
            return -1;
        }

        int position = -1;
        int index = -1;
        for (SkinInfoModel item : skins) {
            index++ ;
            if (item != null && item.title != null) {
                if (item.title.equals(skinId)) {
                    position = index;
                    // Returning right after the removal stops the for-each from continuing over a
                    // changed list, which would throw ConcurrentModificationException; titles a,
                    // b, c and id "b" return 1.
                    skins.remove(index);
                    return position;
                }
            }
        }
        return position;
    }

}
