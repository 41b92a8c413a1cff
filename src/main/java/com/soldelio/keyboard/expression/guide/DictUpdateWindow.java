/*
 * Shows a prompt to download or update the dictionary of the language given by languageCode, with
 * update and close buttons and a progress bar. The window is its own LifecycleOwner, so it
 * observes the language count from LanguageSwitcher and, on each show, the download state from
 * MultiLanguage. The download callbacks write into the static status, and updateViews turns that
 * state into visibility and button text. A successful download of this language loads it and
 * dismisses the window, and dismiss removes the download observers.
 */
package com.soldelio.keyboard.expression.guide;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldelio.base.lifecycle.ImeViewLifeCycle;
import com.soldelio.debug.SLog;
import com.soldelio.ime.IMEApplication;
import com.soldelio.ime.R;
import com.soldelio.keyboard.LanguageSwitcher;
import com.soldelio.keyboard.views.ImeViewGroup;
import com.soldelio.keyboard.views.keyboard.utils.StringUtils;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.network.LoadingProgress;
import com.soldelio.network.StatefulResource;
import com.soldelio.skin.skinssfloader.IWidgets;
import com.soldelio.utilities.LayoutUtils;

public class DictUpdateWindow extends BasePopupWindow implements LifecycleOwner{
    final String tag = DictUpdateWindow.class.getSimpleName();
    private View rootView;

    private View backgroundView;
    private TextView noticeView;
    private TextView closeView;
    ProgressBar progressBar;
    private TextView updateButton;
    private View buttonsLayout;
    /**
     * Static, so the state is shared by every instance and survives between shows; onShow turns a
     * leftover error back to idle.
     */
    static IWidgets.Status status = new IWidgets.Status();

    String languageCode = "";
    private String noticeText = "";

    public DictUpdateWindow(ImeViewGroup anchorGroup,String languageCode) {
        super(2, anchorGroup);

        this.languageCode = languageCode;
        rootView = View.inflate(context,R.layout.dict_update_dialog,null);
        backgroundView = rootView.findViewById(R.id.rl_background_dict_update);
        noticeView = (TextView) rootView.findViewById(R.id.tv_notice_dict_update);
        closeView = (TextView) rootView.findViewById(R.id.iv_close_dict_udpate);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar_dict_update);
        updateButton = (TextView) rootView.findViewById(R.id.btn_dict_update);
        buttonsLayout = rootView.findViewById(R.id.ll_btns_dict_update);

        setContentView(rootView);
        setTouchable(true);

        //設置文字大小
        noticeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.toPx(context,16));
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.toPx(context,14));
        updateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, LayoutUtils.toPx(context,14));

        // The close button shows only when two or more languages are counted. A null count is
        // taken as 0, so with a single language the close button stays hidden, and INVISIBLE keeps
        // its space in the layout.
        LanguageSwitcher.getInstance().countLiveData.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object count) {
                int languageCount = 0;
                if (count != null) {
                    languageCount = (int) count;
                }
                if (languageCount >= 2) {
                    closeView.setVisibility(View.VISIBLE);
                } else {
                    closeView.setVisibility(View.INVISIBLE);
                }
            }
        });

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int id = v.getId();

                switch (id) {
                    // The update button, which reads Retry after an error, starts the download for
                    // this window's languageCode. Progress then arrives through the observer
                    // registered in onShow.
                    case R.id.btn_dict_update:
                        final String tag = languageCode;
                        MultiLanguage.startDownload(tag);
                        break;

                    // Closing goes through the overridden dismiss, which also drops the download
                    // observers.
                    case R.id.iv_close_dict_udpate:
                        dismiss();
                        break;

                    case R.id.tv_notice_dict_update:
                        break;
                }
            }
        };
        closeView.setOnClickListener(clickListener);
        updateButton.setOnClickListener(clickListener);
    }

    // 0: idle, 1: downloading, 2: error, 4: nothing to update
    final void updateViews() {
        // Maps the shared state onto the views: 1 shows the progress bar in place of the buttons,
        // 2 offers Retry and hides the close button, and 0 shows the buttons with the upgrade
        // text. Any other value leaves the views as they are.
        switch (status.state) {
            case 1:
                progressBar.setVisibility(View.VISIBLE);
                buttonsLayout.setVisibility(View.GONE);
                break;
            case 2:
                progressBar.setVisibility(View.GONE);
                closeView.setVisibility(View.INVISIBLE);
                updateButton.setText(R.string.retry);
                buttonsLayout.setVisibility(View.VISIBLE);
                break;
            case 0:
                progressBar.setVisibility(View.GONE);
                updateButton.setText(R.string.update_upgrade_now);
                buttonsLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public final void computeLayout() {
        // A second call while the window is up returns here, so the window is not shown again and
        // the first show listener is not replaced.
        if (isShowing()) {
            return;
        }
        this.setBackgroundDrawable(new ColorDrawable(IMEApplication.getAppContext().getResources().getColor(R.color.bg_dict_update)));
        initWindow();
        showListener = new OnShowListener() {
            @Override
            public final void onShow() {
                // A new observer is added on every show and removed on dismiss. All observers
                // write into the shared static status.
                MultiLanguage.getDownloadState(languageCode).observe(DictUpdateWindow.this,
                        new Observer() {
                            @Override
                            public void onChanged(@Nullable Object resource) {
                                StatefulResource statefulResource = (StatefulResource) resource;
                                switch (statefulResource.status) {
                                    case LOADING:
                                        LoadingProgress loadingProgress = (LoadingProgress) statefulResource.data;
                                        // Progress counts only when the update's message matches
                                        // this window's languageCode and is "zh", ignoring case.
                                        // For a window with languageCode "ja", no progress is
                                        // shown and the state stays as it was.
                                        if (loadingProgress != null && languageCode.equalsIgnoreCase(loadingProgress.message) && loadingProgress.message.equalsIgnoreCase("zh")) {
                                            int count = loadingProgress.progress;
                                            status.state = 1;
                                            if (SLog.isDebugEnabled())
                                                SLog.debug(tag,"Download zh Observer " + String.valueOf(count));
                                            updateViews();
                                            progressBar.setProgress(count);
                                        }
                                        break;

                                    case ERROR:
                                        // An error sets state 2, and updateViews swaps the
                                        // progress bar for the buttons with Retry.
                                        status.state = 2;
                                        updateViews();
                                        break;

                                    case SUCCESS:
                                        Language language = (Language) statefulResource.data;
                                        // Only a success for this language, while the window is
                                        // up, loads it and closes the window. Either way the state
                                        // returns to 0, though the views change only on the next
                                        // updateViews call.
                                        if(language != null && language.tag.equalsIgnoreCase(languageCode)){
                                            if (isShowing()) {
                                                MultiLanguage.loadLanguage(languageCode);
                                                dismiss();
                                            }
                                        }
                                        status.state = 0;
                                        break;
                                }
                            }
                        });

                if(status.state == 2){//按鈕應閑置
                    status.state = 0;
                }
                // Refreshes the views from the shared state before the notice text is set, so a
                // download already running keeps its progress bar visible.
                updateViews();

                // When LanguageSwitcher names a next language different from this one, that
                // language is loaded while the prompt is up.
                final String nextTag = LanguageSwitcher.getInstance().getNextLanguage(languageCode);
                if (!StringUtils.contentEquals(nextTag,  languageCode)) {
                    MultiLanguage.loadLanguage(nextTag);
                }

                // The shown name starts as the keyboardId. When a download name exists, it becomes
                // the text before the first "/", then the text before any "(". For example, a
                // download name "Español (ES)/es" yields "Español " with the trailing space kept,
                // and "中文" becomes "Chinese".
                Language language =  MultiLanguage.getLanguage(languageCode);
                String lanName = "";
                if (language != null) {
                    lanName = language.keyboardId;

                    if (language.download != null) {
                        if ( !TextUtils.isEmpty(language.download.name))
                            lanName = language.download.name.substring(0, language.download.name.indexOf("/"));
                    }
                }
                if (lanName.contains("(")) {
                    lanName = lanName.substring(0, lanName.indexOf("("));
                }
                if (lanName.equalsIgnoreCase("中文")) {
                    lanName = "Chinese";
                }
                // The name fills the placeholder of the dict_update_notice string, and the result
                // is also kept in noticeText.
                noticeText = String.format(context.getString(R.string.dict_update_notice).toString(), lanName);
                noticeView.setText(noticeText);
            }
        };
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // After the window itself is dismissed, every download-state observer this window owns is
        // removed, so the next onShow starts with a single new observer.
        MultiLanguage.getDownloadState(languageCode).removeObservers(this);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        // This returns the shared IME view lifecycle, so the count observer registered here
        // outlives a single show of the popup; the download observer goes at dismiss.
        return ImeViewLifeCycle.getInstance().getLifecycle();
    }
}
