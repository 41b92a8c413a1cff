/*
 * Popup dismiss callback for the input service: when the current config's type is
 * UPDATE_TYPE_FORCE_3 it hides the keyboard through the service assistor, and for other types or a
 * null assistor it does nothing.
 */
package com.soldelio.ui.update;

import com.soldelio.base.view.CustomPopupWindow;
import com.soldelio.ime.SoldelioIme;

public class ServiceUpdateDismissListener implements CustomPopupWindow.OnDismissListener
{
    final UpdateMgr mgr;
    final SoldelioIme.ServiceViewsAssistor assistor;

    public ServiceUpdateDismissListener(final UpdateMgr mgr, final SoldelioIme.ServiceViewsAssistor assistor)
    {
        this.mgr = mgr;
        this.assistor = assistor;
    }

    @Override public final void onDismiss()
    {
        if (assistor != null)
        {
            if (UpdateTypeHelper.getInstance().getUpdateType(mgr.config) != UpdateType.UPDATE_TYPE_FORCE_3)
            {
                return;
            }

            assistor.hideKeyboard();
        }
    }
}
