/*
 * Keeps the navigation header's views in step with three bound values: a login flag, a UserData
 * object and a click handler. Setters and change notifications from the observed UserData only
 * record work in mDirtyFlags and request a rebind. A later executeBindings pass takes and clears
 * the flags under the object's lock and changes only the affected views. The login flag swaps the
 * visibility of two layouts, the user data fills the name and email texts, and the handler reaches
 * thirteen views through one shared listener.
 */
package com.soldelio.ime.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.soldelio.ime.R;
import com.soldelio.ui.login.UserData;
import com.soldelio.ui.newsetting.NewNavigationView;
import com.soldelio.utilities.TtfTextView;

/**
 * Binds the navigation header views to loggedIn, userData and clickHandler. Each setter sets one
 * dirty bit, and executeBindings() applies only the view updates whose bits are set.
 */
public class NsNavHeaderBinding extends ViewDataBinding {

    /**
     * Created on the first pass that sees a non-null click handler and reused afterwards; later
     * passes only replace the handler it wraps.
     */
    private OnClickListenerImpl onClickListener;

    @Nullable
    private static final IncludedLayouts includedLayouts = null;
    /**
     * Gives the ids of views with no binding expression the slots 17 to 21 of the bindings array,
     * after the slots 0 to 16 that the bound views occupy.
     */
    @Nullable
    private static final SparseIntArray viewIndexMap = new SparseIntArray();

    static {
        viewIndexMap.put(R.id.main_view_header, 17);
        viewIndexMap.put(R.id.ll_login_view, 18);
        viewIndexMap.put(R.id.main_icon_notice_message, 19);
        viewIndexMap.put(R.id.main_icon_about, 20);
        viewIndexMap.put(R.id.main_icon_notice, 21);
    }

    @NonNull
    public final ImageView avatarImage;
    @NonNull
    public final LinearLayout accountLayout;
    @NonNull
    public final LinearLayout loginLayout;
    @NonNull
    public final ImageView aboutIcon;
    @NonNull
    public final ImageView noticeIcon;
    @NonNull
    public final ImageView noticeMessageIcon;
    @NonNull
    public final LinearLayout themeLayout;
    @NonNull
    public final LinearLayout settingsLayout;
    @NonNull
    public final TtfTextView titleText;
    @NonNull
    public final TtfTextView subtitleText;
    @NonNull
    public final TtfTextView versionText;
    @NonNull
    public final LinearLayout headerLayout;
    @NonNull
    public final TtfTextView loginText;
    @NonNull
    public final LinearLayout helpLayout;
    @NonNull
    public final TtfTextView helpText;
    @NonNull
    public final TtfTextView shareText;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final RelativeLayout noticeBadgeLayout;
    @NonNull
    public final LinearLayout rateLayout;
    @NonNull
    public final LinearLayout aboutLayout;
    @NonNull
    public final TtfTextView userNameText;
    @NonNull
    public final TtfTextView userEmailText;
    /**
     * A null value is treated as logged out when the bindings run.
     */
    @Nullable
    private Boolean loggedIn;
    /**
     * Registered as observed local field 0, so property changes inside the object also refresh the
     * name and email texts.
     */
    @Nullable
    private UserData userData;
    @Nullable
    private NewNavigationView.ClickHandler clickHandler;
    // Binding variable ids (BR): clickHandler 1, userData 2, loggedIn 3.
    private static final int BR_CLICK_HANDLER = 1;
    private static final int BR_USER_DATA = 2;
    private static final int BR_LOGGED_IN = 3;
    // Bits: 1 userData, 2 loggedIn, 4 clickHandler, 8 invalidate all.
    private long mDirtyFlags = -1L;

    public NsNavHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed field: userData (local field 0).
        super(bindingComponent, root, 1);
        // Gathers the layout's 22 views into an array indexed by slot, using viewIndexMap for the
        // views that carry no binding.
        final Object[] bindings = mapBindings(bindingComponent, root, 22, includedLayouts, viewIndexMap);
        this.avatarImage = (ImageView) bindings[5];
        // Each bound view has its tag cleared once it is found; the five views located through
        // viewIndexMap are left untouched.
        this.avatarImage.setTag(null);
        this.accountLayout = (LinearLayout) bindings[1];
        this.accountLayout.setTag(null);
        this.loginLayout = (LinearLayout) bindings[18];
        this.aboutIcon = (ImageView) bindings[20];
        this.noticeIcon = (ImageView) bindings[21];
        this.noticeMessageIcon = (ImageView) bindings[19];
        this.themeLayout = (LinearLayout) bindings[14];
        this.themeLayout.setTag(null);
        this.settingsLayout = (LinearLayout) bindings[8];
        this.settingsLayout.setTag(null);
        this.titleText = (TtfTextView) bindings[7];
        this.titleText.setTag(null);
        this.subtitleText = (TtfTextView) bindings[11];
        this.subtitleText.setTag(null);
        this.versionText = (TtfTextView) bindings[13];
        this.versionText.setTag(null);
        this.headerLayout = (LinearLayout) bindings[17];
        this.loginText = (TtfTextView) bindings[6];
        this.loginText.setTag(null);
        this.helpLayout = (LinearLayout) bindings[9];
        this.helpLayout.setTag(null);
        this.helpText = (TtfTextView) bindings[10];
        this.helpText.setTag(null);
        this.shareText = (TtfTextView) bindings[12];
        this.shareText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.noticeBadgeLayout = (RelativeLayout) bindings[2];
        this.noticeBadgeLayout.setTag(null);
        this.rateLayout = (LinearLayout) bindings[16];
        this.rateLayout.setTag(null);
        this.aboutLayout = (LinearLayout) bindings[15];
        this.aboutLayout.setTag(null);
        this.userNameText = (TtfTextView) bindings[4];
        this.userNameText.setTag(null);
        this.userEmailText = (TtfTextView) bindings[3];
        this.userEmailText.setTag(null);
        setRootTag(root);
        // Bit 8 is part of every mask that executeBindings tests, so the first pass applies all
        // view updates.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Overwriting instead of OR-ing drops the earlier bits, which loses nothing because
            // bit 8 alone selects every block.
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from any invalidation or setter call until executeBindings takes and
            // clears the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public final void setLoggedIn(@Nullable Boolean loggedIn) {
        // The value is stored before the bit is raised, so the pass that requestRebind triggers
        // reads the new value.
        this.loggedIn = loggedIn;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR_LOGGED_IN);
        super.requestRebind();
    }

    public final void setUserData(@Nullable UserData userData) {
        // Observes the new userData as local field 0 (a null one only drops the old observer).
        updateRegistration(0, userData);
        this.userData = userData;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR_USER_DATA);
        super.requestRebind();
    }

    public final void setClickHandler(@Nullable NewNavigationView.ClickHandler clickHandler) {
        this.clickHandler = clickHandler;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR_CLICK_HANDLER);
        super.requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            case BR_LOGGED_IN:
                setLoggedIn((Boolean) variable);
                return true;
            case BR_USER_DATA:
                setUserData((UserData) variable);
                return true;
            case BR_CLICK_HANDLER:
                setClickHandler((NewNavigationView.ClickHandler) variable);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUserData(fieldId);
        }
        return false;
    }

    private boolean onChangeUserData(int fieldId) {
        // Field id 0 marks a change to the whole object; changes reported for single properties
        // return false, and returning true lets the base class schedule the rebind.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and clearing the flags in one locked step means a setter that runs during
            // this pass raises fresh bits for the next pass instead of losing them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean loggedInJavaLangBoolean = this.loggedIn;
        int loginTxtVisibilityLoginLayoutAndroidViewViewVISIBLEViewGONE = 0;
        boolean loggedInBoolean = false;
        int loggedInUserNameVisibility = 0;
        UserData userData = this.userData;
        NewNavigationView.ClickHandler clickHandler = this.clickHandler;
        OnClickListenerImpl clickHandlerOnClickListener = null;

        String userDataEmail = null;
        String userDataName = null;

        // Mask 10 is bit 2 (loggedIn) plus bit 8: after only setLoggedIn the flags are 2, so this
        // block and the visibility block run, while the text block (mask 9) and the listener block
        // (mask 12) are skipped.
        if ((dirtyFlags & 10) != 0) {

            if (loggedInJavaLangBoolean != null) {
                loggedInBoolean = loggedInJavaLangBoolean;
            }
            if ((dirtyFlags & 10) != 0) {
                if (loggedInBoolean) {
                    dirtyFlags |= 32L;
                    dirtyFlags |= 128L;
                } else {
                    dirtyFlags |= 16L;
                    dirtyFlags |= 64L;
                }
            }

            // When logged in, accountLayout is hidden and noticeBadgeLayout is shown; false or
            // null does the reverse.
            loginTxtVisibilityLoginLayoutAndroidViewViewVISIBLEViewGONE = (loggedInBoolean) ? View.GONE : View.VISIBLE;
            loggedInUserNameVisibility = (loggedInBoolean) ? View.VISIBLE : View.GONE;
        }
        if (((dirtyFlags & 9) != 0)) {
            if (userData != null) {
                userDataEmail = userData.email;
                userDataName = userData.name;
            }
        }

        // Mask 0xc is bit 4 (clickHandler) plus bit 8; with a null handler the listener stays
        // null, and the block below removes the click listener from all thirteen views.
        if ((dirtyFlags & 0xcL) != 0)

        {
            if (clickHandler != null) {
                if (onClickListener == null) {

                    onClickListener = new OnClickListenerImpl();
                }
                onClickListener.value = clickHandler;
                clickHandlerOnClickListener = onClickListener;
            }
        }
        if ((dirtyFlags & 0xcL) != 0)

        {
            this.avatarImage.setOnClickListener(clickHandlerOnClickListener);
            this.accountLayout.setOnClickListener(clickHandlerOnClickListener);
            this.themeLayout.setOnClickListener(clickHandlerOnClickListener);
            this.settingsLayout.setOnClickListener(clickHandlerOnClickListener);
            this.titleText.setOnClickListener(clickHandlerOnClickListener);
            this.subtitleText.setOnClickListener(clickHandlerOnClickListener);
            this.versionText.setOnClickListener(clickHandlerOnClickListener);
            this.loginText.setOnClickListener(clickHandlerOnClickListener);
            this.helpLayout.setOnClickListener(clickHandlerOnClickListener);
            this.helpText.setOnClickListener(clickHandlerOnClickListener);
            this.shareText.setOnClickListener(clickHandlerOnClickListener);
            this.rateLayout.setOnClickListener(clickHandlerOnClickListener);
            this.aboutLayout.setOnClickListener(clickHandlerOnClickListener);
        }

        if ((dirtyFlags & 0xaL) != 0)

        {
            this.accountLayout.setVisibility(loginTxtVisibilityLoginLayoutAndroidViewViewVISIBLEViewGONE);
            this.noticeBadgeLayout.setVisibility(loggedInUserNameVisibility);

        }
        if ((dirtyFlags & 9) != 0)

        {
            // If userData is null, both strings stay null and both texts are set to null.
            TextViewBindingAdapter.setText(this.userNameText, userDataName);
            TextViewBindingAdapter.setText(this.userEmailText, userDataEmail);
        }
    }

    /**
     * One listener shared by every clickable header view; it passes the clicked view's id to the
     * callback that NewNavigationView.getCallBack returns for the handler's owner, so that
     * callback tells the items apart by id.
     */
    public static class OnClickListenerImpl implements View.OnClickListener {
        NewNavigationView.ClickHandler value;

        @Override
        public void onClick(View view) {
            NewNavigationView.getCallBack(value.owner).onItemClick(view.getId());
        }
    }
}
