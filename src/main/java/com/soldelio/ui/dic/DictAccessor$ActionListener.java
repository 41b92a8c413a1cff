/*
 * Callback through which DictAccessor reports each new state code.
 */
package com.soldelio.ui.dic;

public interface DictAccessor$ActionListener {
    void onStateChanged(int fillingCompleted);
}
