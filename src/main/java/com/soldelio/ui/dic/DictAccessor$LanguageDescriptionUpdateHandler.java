/*
 * Handles KeyboardChecker result messages for a DictAccessor by reloading local dictionary info.
 * The success, failure and IP-failed codes all trigger the same reload, and any other code is
 * ignored.
 */
package com.soldelio.ui.dic;

import android.os.Message;

import com.soldelio.utilities.HandlerWrapper;

class DictAccessor$LanguageDescriptionUpdateHandler extends HandlerWrapper {
    public DictAccessor$LanguageDescriptionUpdateHandler(final DictAccessor accessor) {
        super(accessor);
    }

    @Override
    public final void handleUpdate(Object target, Message msg) {
        DictAccessor accessor = (DictAccessor) target;
        if (msg.what == KeyboardChecker.MSG_IP_FAILED) {
            accessor.loadLocalDictInfo();
        } else if (msg.what == KeyboardChecker.MSG_FAILURE) {
            accessor.loadLocalDictInfo();
        } else if (msg.what == KeyboardChecker.MSG_SUCCESS) {
            accessor.loadLocalDictInfo();
        }
    }
}
