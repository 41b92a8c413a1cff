/*
 * Navigation drawer whose header, item views, activity and callback are package fields that the
 * constructors leave unset, so they must be assigned before use. Header data is bound through
 * headerBinding: refreshLoginState pushes the user data and login flag one second after it is
 * called. Header clicks reach callBack through ClickHandler or the default onItemClick.
 * setPremiumEntryShow ties the billing entry's visibility to a stored switch, and the width and
 * height helpers size the drawer from display metrics.
 */
package com.soldelio.ui.newsetting;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;

import com.soldelio.billing.BillingConfigStorage;
import com.soldelio.ime.R;
import com.soldelio.ime.databinding.NsNavHeaderBinding;
import com.soldelio.ui.login.LoginMgr;

import java.lang.reflect.Method;

public class NewNavigationView extends NavigationView {
    private static String logTag = "NewNavigationView";
    NavigationView navigationView;
    View headerView;
    View typingView;
    View extraView;
    ImageView messageIcon;
    ImageView noticeIcon;
    Activity activity;
    public NsNavHeaderBinding headerBinding;
    NaviagtionCallBack callBack;
    Boolean loggedIn = false;
    public NewNavigationView(Context context) {
        super(context);

    }

    public NewNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
    }

    /**
     * Hides the billing entry at once if the premium switch is off, then follows every later
     * change. activity must be set and be a LifecycleOwner, and the observer is tied to that
     * activity's lifecycle.
     */
    void setPremiumEntryShow(View view){
        View billingView = view.findViewById(R.id.main_view_billing);
        if(!BillingConfigStorage.getInstance().getPremiumSwitchStatus()){
            billingView.setVisibility(GONE);
        }
        BillingConfigStorage.getInstance().premiumSwitchStatus.observe((LifecycleOwner) activity, new Observer() {
            @Override
            public void onChanged(@Nullable Object aBoolean) {
                if ((Boolean)aBoolean){
                    billingView.setVisibility(VISIBLE);
                }else{
                    billingView.setVisibility(GONE);
                }
            }
        });
    }

    /** Click handler of the header binding: its clicks go to owner's callBack. */
    public class ClickHandler {
        public final NewNavigationView owner = NewNavigationView.this;
    }


    public final void refreshLoginState() {
        // Posted to headerView with a 1000 ms delay, so headerView and headerBinding must be set,
        // and the update runs on the view's thread.
        headerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The state check loads the stored user, so it comes before the binding.
                boolean login = LoginMgr.getInstance().getLoginState() != LoginMgr.LoginState.NONE;
                headerBinding.setUserData(LoginMgr.getInstance().userData);
                loggedIn = login;
                headerBinding.setLoggedIn(login);
            }
        }, 1000);

    }

    /**
     * Item names other than the three listed are ignored.
     */
    public final void setItemVisibility(String item, int visibility) {
        switch(item) {
            case "sendTyping":
                typingView.setVisibility(visibility);
                break;
            case "messageNotice":
                messageIcon.setVisibility(visibility);
                break;
            case "notice":
                noticeIcon.setVisibility(visibility);
                break;
        }
    }

    int navigationWidth = 0;

    /**
     * Width of the navigation drawer, 864/1080 of the screen width.
     */
    int getNavigationWidth() {
        int width = getResources().getDisplayMetrics().widthPixels;
        // For example, 1080 px gives 864 and 720 px gives 576. The cached value is recomputed only
        // when it is 0 or equals the current width.
        if (0 == navigationWidth || navigationWidth == width) {
            navigationWidth = width * 864 / 1080;
        }
        return navigationWidth;
    }

    /**
     * Real display height read through reflection, or 0 when it cannot be read.
     */
    int getTotalHeight(){
        int dpi = 0;
        // Needs activity to be set.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        Class<?> c = null;
        try {
            c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            dpi = dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dpi;
    }

    /**
     * Unlike getTotalHeight, this reads heightPixels from the resources' display metrics rather
     * than the real display.
     */
    public int getScreenHeight() {
        Context context = getContext();
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public interface NaviagtionCallBack{
        public void onNavigate(int itemId);

        /** The name the header binding calls. */
        default void onItemClick(int itemId) {
            onNavigate(itemId);
        }
    }


    /**
     * Static accessor that NewNavigationView$1 uses to reach callBack.
     */
    public static NaviagtionCallBack getCallBack(NewNavigationView view){
        return view.callBack;
    }
}
