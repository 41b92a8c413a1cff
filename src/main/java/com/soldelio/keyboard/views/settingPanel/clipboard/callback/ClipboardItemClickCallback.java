package com.soldelio.keyboard.views.settingPanel.clipboard.callback;

/**
 * onItemClick receives an empty string when a tip row is tapped.
 */
public interface ClipboardItemClickCallback {

    /**
     * 当选中剪切板历史的时候
     *
     * @param item 剪切板历史内容
     */
    public void onItemClick(String item);

    /**
     * 当剪切板条目删除的时候
     *
     * @param position 条目位置
     */
    public void onItemDeleted(int position);
}
