/*
 * A fragment that lists installed, recommended and online languages in a RecyclerView, with a
 * loading overlay and an error layout that has a retry action. loadLanguages registers two
 * LiveData observers that copy their emissions into the three list fields. The first time both the
 * installed and the online lists are non-empty, refreshList hands the lists to the adaptor and
 * gives it a LanguageCallBack; later emissions only push fresh lists. The callback starts an
 * install, update or removal through MultiLanguage and, for install and update, observes the
 * returned LiveData to drive per-item progress, item state, toasts and a network-settings dialog.
 * A language installed without a download has its tag stored, and the next onResume scrolls the
 * list to that language.
 */
package com.soldelio.multilanguage.view;

import android.app.Dialog;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.multilanguage.Language;
import com.soldelio.multilanguage.MultiLanguage;
import com.soldelio.network.LoadingProgress;
import com.soldelio.network.StatefulResource;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.ui.skinui.LoadingFragment;
import com.soldelio.utilities.DialogUtils;
import com.soldelio.utilities.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MultiLanguageMainPage extends Fragment {
    static final String TAG = "MultiLanguageMainPage";

    /**
     * Created only when null, so the same adaptor and its callBack survive when the view is
     * recreated; package-private so the adaptor can be built with this fragment.
     */
    LanguageItemAdaptor adaptor;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private LoadingFragment loadingFragment;
    private RelativeLayout errorLayout;
    private TextView errorTypeText;
    private TextView retryText;
    private String connectionErrorMessage = "Connection failed";
    /**
     * Set by loadLanguages; onResume calls loadLanguages only while this is false, so the
     * observers are registered on the first resume only.
     */
    private boolean observing = false;
    /**
     * Set when an install or update needs a download; the install ERROR branch shows the network
     * dialog only while this is true, then clears it.
     */
    boolean installFailed = false;
    /**
     * Stays false until refreshList runs. onDestroy resets it, so the next complete pair of lists
     * goes through refreshList again.
     */
    private boolean listReady = false;
    /**
     * Adaptor position waiting to be scrolled to; -1 means none.
     */
    private int pendingScrollPosition = -1;
    /**
     * Tag of a language just added without a download; onResume turns it into
     * pendingScrollPosition and clears it.
     */
    String pendingLanguageCode = null;
    private final Handler handler = new Handler();
    /**
     * Scrolls only when the target is not already inside the visible range, then clears the
     * request. With first visible 3 and last visible 10, a target of 7 is left alone, while 3 (<=
     * first) or 12 (> last) triggers scrollToPosition.
     */
    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (pendingScrollPosition != -1) {
                int firstVisible = layoutManager.findFirstVisibleItemPosition();
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                if (pendingScrollPosition <= firstVisible || pendingScrollPosition > lastVisible) {
                    recyclerView.scrollToPosition(pendingScrollPosition);
                }
                pendingScrollPosition = -1;
            }
        }
    };

    /**
     * Item actions the adaptor reports back; refreshList supplies the implementation.
     */
    public interface LanguageCallBack {
        void onLanguageInstall(Language language);

        void onLanguageUpdate(Language language);

        void onLanguageRemove(Language language);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the layout must contain the error views, the RecyclerView and
        // fl_container.
        View dictListView = View.inflate(getContext(), R.layout.fragment_dict_view, null);
        errorLayout = dictListView.findViewById(R.id.dict_error_layout);
        errorTypeText = dictListView.findViewById(R.id.dict_error_type);
        retryText = dictListView.findViewById(R.id.dict_error_retry);
        // The error layout stays hidden until refreshList finds no online languages.
        errorLayout.setVisibility(View.GONE);

        recyclerView = dictListView.findViewById(R.id.rcv_dict_list);
        layoutManager = new LinearLayoutManager(this.getContext());
        recyclerView.setLayoutManager(layoutManager);

        if (adaptor == null) {
            adaptor = new LanguageItemAdaptor(this.getContext(), this);
        }
        recyclerView.setAdapter(adaptor);

        // A loading fragment is added to fl_container once and reused when the view is recreated.
        loadingFragment = (LoadingFragment) getChildFragmentManager().findFragmentById(R.id.fl_container);
        if (loadingFragment == null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            loadingFragment = new LoadingFragment();
            transaction.add(R.id.fl_container, loadingFragment);
            transaction.commit();
        }
        return dictListView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!observing) {
            loadLanguages();
        }
        // The position is looked up when the page resumes, not when the install happens. Any
        // earlier posted scroll is removed, so only one runs, 300 ms later, giving the list time
        // to lay out.
        if (pendingLanguageCode != null) {
            pendingScrollPosition = adaptor.getPosition(pendingLanguageCode);
            handler.removeCallbacks(scrollRunnable);
            handler.postDelayed(scrollRunnable, 300);
            pendingLanguageCode = null;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing listReady makes the next complete data go through refreshList, which rebuilds
        // the error state and callback. The dialog field is dismissed so it does not outlive the
        // fragment.
        listReady = false;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * true shows the loading overlay and false hides it; the else-if always takes the other
     * branch.
     */
    private void setLoading(boolean disabled) {
        if (disabled) {
            loadingFragment.showLoading(false);
        } else if (!disabled) {
            loadingFragment.hideLoading();
        }
    }

    /**
     * Shows loading first; the overlay stays until one of the observers reaches refreshList or
     * pushes lists. Both observers are bound to this fragment's lifecycle.
     */
    public final void loadLanguages() {
        setLoading(true);
        MultiLanguage.getInstalledLanguages().observe(this, installedLanguagesObserver);
        MultiLanguage.getOnlineRecommendLanguages().observe(this, recommendedLanguagesObserver);
        observing = true;
    }
    /**
     * A null emission keeps the previous list; a non-null one replaces the field only when it
     * differs by equals.
     */
    private final Observer<List<Language>> installedLanguagesObserver = new Observer() {
        @Override
        public void onChanged(@Nullable Object value) {
            List languages = (List) value;
            if (SLog.isDebugEnabled()) {
                SLog.debug(TAG, "installedLanguageList onChanged");
            }
            if (languages != null && !installedLanguages.equals(languages)) {
                installedLanguages = languages;
            }
            // Nothing is shown until both the installed and the online lists are non-empty. The
            // first such emission goes through refreshList, which sets listReady, the error state
            // and the callback. Later emissions push the lists to the adaptor and hide the error layout.
            if (adaptor != null && !(installedLanguages).isEmpty() && !onlineLanguages.isEmpty()) {
                if (!listReady) {
                    refreshList();
                    return;
                }
                setLoading(false);
                errorLayout.setVisibility(View.GONE);
                if (adaptor != null) {
                    adaptor.setLanguages(installedLanguages, recommendedLanguages, onlineLanguages);
                }
            }
        }
    };

    /**
     * Receives both the recommended and the online lists in one object. If the online list is
     * missing or empty, the else branch calls refreshList, which shows the error layout when no
     * online list has been stored yet.
     */
    private final Observer<MultiLanguage.OnlineRecommendLanguages> recommendedLanguagesObserver = new Observer() {
        @Override
        public void onChanged(@Nullable Object o) {
            MultiLanguage.OnlineRecommendLanguages onlineRecommendLanguages = (MultiLanguage.OnlineRecommendLanguages) o;
            if (SLog.isDebugEnabled()) {
                SLog.debug(TAG, "OnlineRecommendLanguages onChanged");
            }

            if (onlineRecommendLanguages != null && onlineRecommendLanguages.onlineLanguages != null && !onlineRecommendLanguages.onlineLanguages.isEmpty()) {
                // A null recommended list keeps the previous value, so the adaptor can still get a
                // non-null list.
                if (onlineRecommendLanguages.recommendLanguages != null && !recommendedLanguages.equals(onlineRecommendLanguages.recommendLanguages)) {
                    recommendedLanguages = onlineRecommendLanguages.recommendLanguages;
                }

                if (onlineRecommendLanguages.onlineLanguages != null && !onlineLanguages.equals(onlineRecommendLanguages.onlineLanguages)) {
                    onlineLanguages = onlineRecommendLanguages.onlineLanguages;
                }

                // Same gate as the installed observer: nothing is shown until both the installed
                // and online lists are non-empty.
                if (adaptor != null && !(installedLanguages).isEmpty() && !onlineLanguages.isEmpty()) {
                    if (!listReady) {
                        refreshList();
                        return;
                    }
                    setLoading(false);
                    errorLayout.setVisibility(View.GONE);

                    if (adaptor != null) {
                        adaptor.setLanguages(installedLanguages, recommendedLanguages, onlineLanguages);
                    }
                }
            } else if (adaptor != null) {
                refreshList();
            }
        }
    };

    /**
     * The three lists start empty rather than null, so the isEmpty and equals checks in the
     * observers are safe before the first emission. Emissions replace them by reference.
     */
    private List<Language> installedLanguages = new ArrayList<Language>();
    private List<Language> recommendedLanguages = new ArrayList<Language>();
    private List<Language> onlineLanguages = new ArrayList<Language>();

  /**
   * Must run after the adaptor exists, because it calls the adaptor directly. It marks the list
   * ready, hides loading, picks the error or normal layout, passes the lists to the adaptor and
   * builds the item callback.
   */
  private void refreshList() {
        listReady = true;
        setLoading(false);
        if (onlineLanguages.isEmpty()) {
            errorLayout.setVisibility(View.VISIBLE);
            // Retry shows loading, waits 1000 ms on a new Handler, then calls loadLanguages again.
            retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setLoading(true);
                    Handler mHandler = new Handler();
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadLanguages();
                        }
                    }, 1000); // delay 1000毫秒
                }
            });
        } else {
            errorLayout.setVisibility(View.GONE);
        }
        adaptor.setLanguages(installedLanguages, recommendedLanguages, onlineLanguages);
        // A new callback is built on every refreshList, but only the first one reaches the
        // adaptor.
        LanguageCallBack callBack = new LanguageCallBack() {
            @Override
            public void onLanguageInstall(Language language) {
                if (SLog.isDebugEnabled()) {
                    SLog.debug(TAG, "LanguageInstall " + language.keyboardId);
                }
                // The install starts before the download check. A language that needs no download
                // is added to the list at once and its tag is kept for the scroll in onResume. A
                // language that needs a download instead arms the failure dialog.
                LiveData<StatefulResource<Object>> lan = MultiLanguage.installLanguage(language);

                if (MultiLanguage.needsDownload(language.tag)) {
                    installFailed = true;
                } else {
                    adaptor.addLanguage(language);
                    pendingLanguageCode = language.tag;
                }

                // A new observer is attached for each install call and lives as long as this
                // fragment's lifecycle.
                lan.observe(MultiLanguageMainPage.this, new Observer() {
                    @Override
                    public void onChanged(@Nullable Object o) {
                        StatefulResource<Object> res = (StatefulResource<Object>) o;
                        switch (res.status) {
                            case SUCCESS:
                                break;
                            case LOADING:
                                // In LOADING, the data is a LoadingProgress whose message carries
                                // the language tag. Progress is drawn only for tags that need a
                                // download; true marks an install, and the update path passes
                                // false.
                                LoadingProgress load = (LoadingProgress) res.data;
                                if (load == null) {
                                    break;
                                }
                                if (!MultiLanguage.needsDownload(load.message)) {
                                    break;
                                }
                                String tag = load.message;
                                int pro = load.progress;
                                if (adaptor != null) {
                                    adaptor.updateProgress(tag, pro, true);
                                }
                                break;
                            case ERROR:
                                if (SLog.isDebugEnabled()) {
                                    SLog.debug(TAG, "install language failed");
                                }
                                // The context may be null once the fragment is detached; in that
                                // case the dialog is skipped, but the item is still reset below.
                                Context mContext = getContext();
                                if (mContext != null) {
                                    if (installFailed) {
                                        // Kept in the dialog field so onDestroy can dismiss it.
                                        dialog = DialogUtils.createNoTitleDialog(mContext);
                                        DialogUtils.setMessage(getString(R.string.custom_skin_submit_fail));
                                        DialogUtils.setPositiveText(getString(R.string.network_setting));
                                        DialogUtils.setDialogListener(new DialogUtils.DialogListener() {

                                            @Override
                                            public void onPositive() {
                                                // Opens the system settings screen so the user can
                                                // check the network.
                                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                                startActivity(intent);
                                                DialogUtils.dismissDialog();
                                            }

                                            @Override
                                            public void onNegative() {
                                                DialogUtils.dismissDialog();
                                            }

                                            @Override
                                            public void onClose() {

                                            }
                                        });
                                        // Cleared before showing, so later ERROR emissions show no
                                        // dialog until another install needs a download.
                                        installFailed = false;
                                        dialog.show();
                                    }
                                }
                                // In ERROR, the message is used as the language tag for looking up
                                // the item.
                                String msg = res.message;
                                if (adaptor != null) {
                                    if (SLog.isDebugEnabled()) {
                                        SLog.debug("MultiLanguageMainPageAdaptor", "postFailed " + msg);
                                    }
                                    // Drop the failed item's progress and redraw it
                                    adaptor.loadingTags.remove(msg);
                                    adaptor.notifyItemChanged(adaptor.getPosition(msg));
                                }
                                break;
                            // NOTICE and DISABLE show the same toast.
                            case NOTICE:
                                Toast.makeText(getContext(), getContext().getString(R.string.download_disable_toast), Toast.LENGTH_SHORT).show();
                                break;
                            case DISABLE:
                                Toast.makeText(getContext(), getContext().getString(R.string.download_disable_toast), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                });
                // Redraws every item so an added language or a changed button state appears at
                // once.
                adaptor.notifyDataSetChanged();
            }

            @Override
            public void onLanguageUpdate(Language language) {
                if (SLog.isDebugEnabled()) {
                    SLog.debug(TAG, "LanguageInstall " + language.keyboardId);
                }
                LiveData<StatefulResource<Object>> lan = MultiLanguage.updateLanguage(language);

                // Sets the same flag that the install ERROR branch reads to decide whether to show
                // the dialog.
                if (MultiLanguage.needsDownload(language.tag)) {
                    installFailed = true;
                }
                lan.observe(MultiLanguageMainPage.this, new Observer() {
                    @Override
                    public void onChanged(@Nullable Object o) {
                        StatefulResource<Object> res = (StatefulResource) o;
                        switch (res.status) {
                            case SUCCESS:
                                // In SUCCESS, the data is the updated Language; its tag marks the
                                // item as "succeed".
                                if (res.data instanceof Language) {
                                    String tag = ((Language) res.data).tag;
                                    if (!TextUtils.isEmpty(tag) && adaptor != null) {
                                        adaptor.setState(tag, "succeed");
                                    }

                                    // When a slide update was flagged and the slide dictionary
                                    // reports ready, a success toast is shown and the SLIDE
                                    // setting is stored as "true".
                                    if (slideUpdatePending && MultiLanguage.isSlideDictReady()) {
                                        ToastUtils.getInstance().showToast(R.string.slide_update_dict_success_hint, Toast.LENGTH_SHORT);
                                        SettingMgr.getInstance().setValue(SettingField.SLIDE, "true");
                                    }
                                }
                                break;
                            // Update progress is drawn for every tag, with false marking it as an
                            // update rather than an install.
                            case LOADING:
                                LoadingProgress load = (LoadingProgress) res.data;
                                if (load == null) {
                                    break;
                                }
                                String tag = load.message;
                                int pro = load.progress;
                                if (adaptor != null) {
                                    adaptor.updateProgress(tag, pro, false);
                                }
                                break;
                            case ERROR:
                                // In ERROR, the data is cast to Language and its tag sets the item
                                // to "retry", with a failure toast.
                                Language language = (Language) res.data;
                                tag = language.tag;
                                if (!TextUtils.isEmpty(tag)) {
                                    if (adaptor != null) {
                                        adaptor.setState(tag, "retry");
                                    }
                                    ToastUtils.getInstance().showToast(R.string.slide_update_dict_failed_hint, Toast.LENGTH_SHORT);
                                }
                                break;
                        }
                    }
                });
                adaptor.notifyDataSetChanged();
            }

            @Override
            public void onLanguageRemove(Language language) {
                if (SLog.isDebugEnabled()) {
                    SLog.debug(TAG, "onLanguageRemove " + language.keyboardId);
                }
                // Removal goes through the static helper, and the list is redrawn at once without
                // waiting for a result.
                MultiLanguageMainPage.removeLanguage(language);
                adaptor.notifyDataSetChanged();
            }
        };
        // The adaptor keeps the first callback it was given
        if (adaptor.callBack == null) {
            adaptor.callBack = callBack;
        }
    }

    /**
     * The most recent install-failure dialog.
     */
    Dialog dialog;
    /**
     * Public flag read only when an update succeeds, to decide whether to show the
     * slide-dictionary toast and enable the SLIDE setting.
     */
    public boolean slideUpdatePending = false;


    /**
     * Static pass-through to MultiLanguage, so it can be called without a fragment instance.
     */
    public static void removeLanguage(Language language) {
        MultiLanguage.removeLanguage(language);
    }
}
