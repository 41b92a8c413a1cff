/*
 * Holds the parsed main page. The skin lists, categories and banners start as empty lists, and
 * pageCount starts at 100, the same value that a zero count maps to.
 */
package com.soldelio.skin.skininfo;

import java.util.ArrayList;
import java.util.List;

public class MainPageInfo {
    public List trendingSkins = new ArrayList(); // SkinInfoModel对象
    public List featureSkins = new ArrayList(); // SkinInfoModel对象
    public List categories = new ArrayList(); // ThemeCategoryModel对象
    public List banners = new ArrayList();
    public int pageCount = 100;

    /**
     * A zero argument is replaced by 100, so setPageCount(0) leaves 100. Any other value, negative
     * ones included, is stored as given.
     */
    public final void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        if (this.pageCount == 0) {
            this.pageCount = 100;
        }
    }
}
