/*
 * Popup window that hosts the language chooser over a translucent backdrop. initView inflates the
 * layout, sets it as the content and wires up dismissal, so it must run before the window is shown
 * or its list is built. ChangeDialog$6 fills the list through the package-level fields dialogView,
 * menuItems, context and languageInfo, and ChangeDialog$ListAdaptor renders it. Dismissing empties
 * the list container, so the next build starts fresh.
 */
package com.soldelio.utilities;

import com.soldelio.ime.R;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.StateSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.soldelio.debug.SLog;
import com.soldelio.multilingual.LanguageInfo;
import com.soldelio.settings.RunningStatus;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ChangeDialog
        extends PopupWindow {
    /**
     * Language rows shared with ChangeDialog$6, which fills them, and the adapter, which shows
     * them.
     */
    List menuItems;
    View dialogView;
    ListView listView;

    /**
     * Current language, set when the list is built; rows and sorting compare tokens against its
     * tag.
     */
    LanguageInfo languageInfo;
    public String selectedToken;
    Context context;

    ChangeDialog$ListAdaptor listAdaptor;

    public ChangeDialog(Context context) {
        super(context);
        menuItems = new ArrayList();
        this.context = context;
    }

    public final void initView() {
        dialogView = View.inflate(context, R.layout.multilingual_popupwindow_dlg, null);
        // A no-op click listener makes the container handle its own taps, so they are not treated
        // as the outside tap that dismisses.
        dialogView.findViewById(R.id.popup_list_container).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        });
        // Removing the list views lets the next build pass its once-per-container check and
        // rebuild; the popup flag is cleared however the window closed.
        setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                ((ViewGroup) dialogView.findViewById(R.id.popup_menu_list)).removeAllViews();
                SLog.info(ChangeDialog.class.getSimpleName(), "select language popup window >> on dismiss");
                RunningStatus.getInstance();
                RunningStatus.setPopupShowing(false);
            }
        });
        setContentView(dialogView);
        // Runs only on API 22 and later; any Exception or Error is printed and the default
        // attachment is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
            try {
                setAttachedInDecor(false);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error error) {
                error.printStackTrace();
            }
        // Translucent black backdrop (alpha 0x88) behind the content.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#88000000")));
        // A tap on the outer view closes the popup.
        dialogView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Use the toast window type for the popup on older, non-Xiaomi devices
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) && (!"Xiaomi".equals(Build.MANUFACTURER)))
            try {
                // Writes PopupWindow's private window-type field by reflection; if the field is
                // missing or inaccessible, the error is printed and the default type stays.
                Field windowTypeField = PopupWindow.class.getDeclaredField("mWindowLayoutType");
                windowTypeField.setAccessible(true);
                windowTypeField.set(this, WindowManager.LayoutParams.TYPE_TOAST);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        Button changeButton = (Button) dialogView.findViewById(R.id.suggestion_change);
        StateListDrawable buttonBackground = new StateListDrawable();
        // 16842919 is the value ListAdaptor labels android.R.attr.state_pressed. The pressed entry
        // must come before WILD_CARD, because the first matching state wins and the wildcard
        // matches everything.
        buttonBackground.addState(new int[]{16842919}, new ColorDrawable(Color.parseColor("#ededed")));
        buttonBackground.addState(StateSet.WILD_CARD, new ColorDrawable(0));
        CompatibilityUtils.setBackground(changeButton, buttonBackground);
        changeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Reads the short class name of the top task's activity without keeping it; an
                // empty task list or any other failure is caught and printed.
                List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(1);
                try {
                    runningTasks.get(0).topActivity.getShortClassName();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
