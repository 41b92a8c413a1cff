/*
 * Receives the category list each time the pager gets an update, including null.
 */
package com.soldelio.keyboard.expression.ywz.model;

import com.soldelio.resource.emoji.YwzCategoryId;

import java.util.List;

public interface YwzListChangedListener {
    void onYwzListChanged(List<YwzCategoryId> contents);
}
