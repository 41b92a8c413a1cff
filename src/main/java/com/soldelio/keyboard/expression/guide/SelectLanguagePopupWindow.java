/*
 * Shows a popup listing the keyboard languages as radio buttons and switches the input language
 * when one is picked. computeLayout inflates the content once per showing, registers an observer
 * on LanguageSwitcher's menu-items LiveData, and shows the window. Each delivered list rebuilds
 * the buttons, maps generated view ids to language codes, and re-sizes the margins if the popup is
 * visible. Picking a button calls MultiLanguage.switchLanguage and dismisses the popup. Dismissal
 * drops the inflated views and removes the observer, so the next computeLayout starts over.
 */
package com.soldelio.keyboard.expression.guide;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.soldelio.base.lifecycle.ImeViewLifeCycle;
import com.soldelio.ime.R;
import com.soldelio.keyboard.LanguageSwitcher;
import com.soldelio.keyboard.views.ImePopupWindow;
import com.soldelio.keyboard.views.ImeViewGroup;
import com.soldelio.multilanguage.MultiLanguage;

import java.util.ArrayList;

public class SelectLanguagePopupWindow extends BasePopupWindow implements LifecycleOwner {

    ViewGroup scrollView;
    RadioGroup languagesContainer;
    ViewGroup contentView;
    @Nullable ViewGroup realContentView;
    /**
     * Maps each generated button id to its language code; it stays null while no list, or an empty
     * one, has been delivered, and the checked-change listener then does nothing.
     */
    @Nullable SparseArray<String> languageCodes;
    /**
     * True from inflation in computeLayout until dismissal; deliveries that arrive while it is
     * false are ignored because the container views do not exist then.
     */
    boolean contentInflated;
    private final Observer<ArrayList<LanguageSwitcher.LanguageMenuItemData>> languageObserver = new Observer<ArrayList<LanguageSwitcher.LanguageMenuItemData>>() {
        @Override
        public void onChanged(@Nullable ArrayList<LanguageSwitcher.LanguageMenuItemData> items) {
            if (contentInflated) {
                // The list is rebuilt from scratch, and the listener is detached first so that
                // marking the current language as checked below does not call switchLanguage.
                languagesContainer.removeAllViews();
                languagesContainer.check(View.NO_ID);
                languagesContainer.setOnCheckedChangeListener(null);
                languageCodes = null;
                if (items != null && items.size() > 0) {
                    languageCodes = new SparseArray<>();
                    for (int i=0; i<items.size(); i++) {
                        LanguageSwitcher.LanguageMenuItemData data = items.get(i);
                        RadioButton button = (RadioButton) LayoutInflater.from(context).inflate(
                                R.layout.select_language_item, contentView, false);
                        button.setText(data.displayName);
                        // A fresh id per button lets the RadioGroup tell buttons apart and also
                        // serves as the key into languageCodes.
                        int id = ViewCompat.generateViewId();
                        languageCodes.put(id, data.text);
                        button.setId(id);
                        // Only an item whose text equals the current language tag starts checked;
                        // if none matches, the group has no selection.
                        button.setChecked(TextUtils.equals(data.text, MultiLanguage.getCurrentLanguageTag()));
                        languagesContainer.addView(button);
                    }
                }
                // Attached after all buttons exist, so building the list does not trigger it.
                languagesContainer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (languageCodes == null) {
                            return;
                        }
                        String languageCode = languageCodes.get(checkedId);
                        // An id with no mapped code yields null and is ignored.
                        if (!TextUtils.isEmpty(languageCode)) {
                            MultiLanguage.switchLanguage(languageCode);
                            dismiss();
                        }
                    }
                });
                // The button count decides the margins, so a list that arrives while the popup is
                // visible re-runs the sizing.
                if (isShowing()) {
                    computeLayoutForShow();
                }
            }
        }
    };

    public SelectLanguagePopupWindow(ImeViewGroup context) {
        super(2, context);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        // Observation follows the shared IME view lifecycle rather than this popup's visibility,
        // so LiveData delivers only while that lifecycle is active.
        return ImeViewLifeCycle.getInstance().getLifecycle();
    }

    @Override
    public final void computeLayout() {
        // A second call while the popup is visible does nothing, so the observer is not registered
        // twice for one showing.
        if (isShowing()) {
            return;
        }
        if (!contentInflated) {
            contentInflated = true;
            contentView = (ViewGroup) View.inflate(context, R.layout.select_language_popup_window, null);
            realContentView = (ViewGroup) contentView.findViewById(R.id.real_content_view);
            languagesContainer = (RadioGroup) contentView.findViewById(R.id.languages_container);
            scrollView = (ViewGroup) contentView.findViewById(R.id.scroll_view);
            languagesContainer.removeAllViews();
            // LiveData passes the latest list to the observer once the lifecycle is active, which
            // fills the container that was just emptied.
            LanguageSwitcher.getInstance().menuItemsLiveData.observe(this, languageObserver);
        }
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        setContentView(contentView);
        show();
        // Set after show(); it runs computeLayoutForShow, which sizes the margins from the popup's
        // actual width and height.
        showListener = new ImePopupWindow.OnShowListener() {
            @Override
            public void onShow() {
                computeLayoutForShow();
            }
        };
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Resetting contentInflated makes the next computeLayout inflate fresh views and
                // observe again, and removing the observer stops rebuilds into views that are no
                // longer shown.
                contentInflated = false;
                contentView = null;
                realContentView = null;
                languagesContainer = null;
                LanguageSwitcher.getInstance().menuItemsLiveData.removeObserver(languageObserver);
            }
        });
    }

    // Sizes the margins of the language list to the showing popup.
    private void computeLayoutForShow() {
        if (isShowing() == false) {
            return;
        }
        int popupWindowWidth = getWidth();
        int popupWindowHeight = getHeight();
        int count = languagesContainer.getChildCount();
        // Side margins are a fixed fraction of the width; for example, a popup 1080 px wide gets
        // (int)(0.1084 * 1080) = 117 px on each side.
        int sideMargin = (int)(0.10840108401084012 * popupWindowWidth);
        // Two or fewer languages use the larger height fraction; for a popup 704 px tall this
        // gives 124 px, against 58 px for three or more.
        int verticalMargin = (int)((count <= 2 ? 0.17613636363636365 : 0.08333333333333333) * popupWindowHeight);
        ViewGroup.LayoutParams lp = realContentView.getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) lp).rightMargin = sideMargin;
            ((ViewGroup.MarginLayoutParams) lp).leftMargin = sideMargin;
        }
        // With few languages the content wraps its buttons; with more, it fills the popup height
        // inside the vertical margins.
        if (count <= 2) {
            scrollView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            scrollView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).bottomMargin = verticalMargin;
                ((ViewGroup.MarginLayoutParams) lp).topMargin = verticalMargin;
            }
        }
        // The layout params were changed in place, so a layout pass is requested to apply them.
        realContentView.requestLayout();
    }
}
