/*
 * Shows a five-column grid of the user's locally saved emojis (at most five listed) followed by
 * online emojis, with child fragments for a loading indicator and a retry message. Loading is
 * gated by pageStatus: refreshPage starts a load only when the status is NeedUpdate, which
 * visibility, retry, a saved emoji or a runtime message can set. loadEmojis observes the local
 * list, then the online list, while a 1.5 second timer runs, and the grid appears once both the
 * timer has finished and data has arrived. Tapping an item opens an image dialog whose bitmap is
 * loaded with Glide, from which the emoji is sent or saved through EmojiMakerModel.
 */
package com.soldelio.ui.emojimaker;

import android.app.Dialog;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.keyboard.expression.emojimaker.model.EmojiMakerModel;
import com.soldelio.runtime.AppRuntime;
import com.soldelio.runtime.IMessageHandler;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.stick.StickInfoModel;
import com.soldelio.ui.ActivityGetter;
import com.soldelio.ui.newsetting.LocalPageActivity;
import com.soldelio.ui.newsetting.NewSettingActivity;
import com.soldelio.ui.newsetting.ViewPagerViewModel;
import com.soldelio.ui.skinui.LoadingFragment;
import com.soldelio.ui.skinui.MessageFragment;
import com.soldelio.utilities.DialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Fragment hosted by NewSettingActivity; shared state is the pageStatus field, the loaded lists
 * and the current dialog, all read and written on the callbacks below.
 */
public class EmojiMakerFragment extends Fragment implements ActivityGetter<NewSettingActivity> {
    private static final String logTag = "EmojiMakerFragment";
    /**
     * Static, so shared by every instance; onDestroy sets both this and noticeFlags to null.
     */
    public static StickInfoModel stickInfo;
    public static Map<String ,Boolean> noticeFlags = new HashMap<>();

    RecyclerView recyclerView;
    EmojiMakerAdapter adapter;
    GridLayoutManager gridLayoutManager;
    private TextView errorTypeView;
    private RelativeLayout errorLayout;
    private TextView retryView;
    private String failureMessage = "Connection failed";
    private boolean needsReload = false;

    private DataUpdateHandler dataUpdateHandler;

    MessageFragment messageFragment;

    NewSettingActivity settingActivity;

    private List<StickInfoModel> stickInfos = new LinkedList<>();
    /**
     * Replaced wholesale by each non-null emission of the local LiveData; a null emission keeps
     * the previous list.
     */
    List<EmojiMakerUtils.EmojiMakerModel> emojiMakerModels = new ArrayList<>();
    EmojiList emojiList;
    /**
     * Distinct positive indexes of the local models, compared with online emoji ids to decide
     * whether an online emoji counts as already added.
     */
    List<Integer> addedIds = new ArrayList<>();

    LoadingFragment loadingFragment;
    /**
     * Moves NotShown to NeedUpdate (visible, retry, runtime message, save), then Loading in
     * loadEmojis, then Loaded when either LiveData emits.
     */
    PageStatus pageStatus = PageStatus.NotShown;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host is any other activity; the field is later
        // used for runOnUiThread and dialogs.
        settingActivity = (NewSettingActivity) getActivity();
        context = getContext();
    }
    Context context;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_emojimaker_list, null);

        FragmentManager manager = getChildFragmentManager();
        // After recreation the child fragment manager restores both children, so they are reused;
        // new ones are made only if either is missing or of another type.
        Fragment existingLoading = manager.findFragmentById(R.id.fl_container_1);
        Fragment existingMessage = manager.findFragmentById(R.id.fl_container_2);
        if (existingLoading instanceof LoadingFragment && existingMessage instanceof MessageFragment) {
            loadingFragment = (LoadingFragment) existingLoading;
            messageFragment = (MessageFragment) existingMessage;
        } else {
            messageFragment = new MessageFragment();
            messageFragment.hideMessage();

            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.fl_container_2, messageFragment);

            loadingFragment = new LoadingFragment();
            transaction.add(R.id.fl_container_1, loadingFragment);
            // commit is asynchronous, so the children are attached after this method returns, not
            // immediately.
            transaction.commit();
        }
        // a restored message fragment has lost its listener; duplicates are ignored
        messageFragment.addOnClickListener(retryListener);

        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        failureMessage = getString(R.string.loading_failed_check_network);
        errorLayout = (RelativeLayout) view.findViewById(R.id.dict_error_layout);
        errorTypeView = (TextView) view.findViewById(R.id.dict_error_type);
        retryView = (TextView) view.findViewById(R.id.dict_error_retry);
        errorLayout.setVisibility(View.GONE);

        recyclerView.setVisibility(View.GONE);

        gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new EmojiMakerAdapter(this);

        final AppRuntime runtime = AppRuntime.getInstance();

        // The null check keeps a recreated view from registering a second handler; the one
        // registered here is removed in onDestroy.
        if(runtime != null && dataUpdateHandler == null) {
            dataUpdateHandler = new DataUpdateHandler();
            runtime.addHandler(10049, dataUpdateHandler);
        }

        // On first creation pageStatus is usually NotShown, so this loads nothing unless
        // setUserVisibleHint already set NeedUpdate before the view existed.
        refreshPage(false);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof NewSettingActivity) {
            // Activity-scoped ViewModel, so every page of the activity observes the same value.
            ViewPagerViewModel viewModel = ViewModelProviders.of(getActivity()).get(ViewPagerViewModel.class);
            LiveData<Integer> heightData = viewModel.page;
            heightData.observe(this, new Observer() {
                @Override
                public void onChanged(@Nullable Object o) {
                    // Half the published value becomes the bottom margin of both children, e.g.
                    // 300 gives 150; a null value would throw on unboxing.
                    Integer height = (Integer) o;
                    if(loadingFragment != null){
                        loadingFragment.setContentBottomMargin(height / 2);
                    }
                    if(messageFragment != null){
                        messageFragment.setContentBottomMargin(height / 2);
                    }
                }
            });
        }
    }

    MessageFragment.MessageFragmentOnClickListener retryListener = new MessageFragment.MessageFragmentOnClickListener() {
        @Override
        public void onRetryClick() {
            if(messageFragment != null){
                messageFragment.hideMessage();
            }
            // Forcing NeedUpdate makes refreshPage load at once whatever the previous status was.
            pageStatus = PageStatus.NeedUpdate;
            refreshPage(false);
        }
    };

    @Override
    public void onResume() {
        if (SLog.isEnabled()) {
            SLog.d(logTag, "onResume");
        }
        // With needsReload false this always falls through to a delayed refresh, which still loads
        // only when the status is NeedUpdate.
        if(needsReload && stickInfos != null && stickInfos.size() <= 1){
            showError();
        } else{
            refreshPage(true);
        }
        super.onResume();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager may call this before onCreateView; then only the flag is set and onCreateView
        // or onResume performs the load.
        if(isVisibleToUser){
            if( getView() != null ){
                // A Loaded page is left Loaded, so swiping back does not reload unless a runtime
                // message or save has set NeedUpdate.
                if (pageStatus == PageStatus.NotShown) {
                    pageStatus = PageStatus.NeedUpdate;
                }
                refreshPage(true);
            } else{
                pageStatus = PageStatus.NeedUpdate;
            }
        }
    }

    /**
     * No-op unless the status is NeedUpdate and the view exists; the status is checked at call
     * time, not when the delayed load runs.
     */
    private void refreshPage(boolean delay) {
        boolean needUpdate = pageStatus == PageStatus.NeedUpdate;
        if(needUpdate && recyclerView != null) {
            if (delay) {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadEmojis();
                    }
                }, 200);
            } else{
                loadEmojis();
            }
        }
    }

    @Override
    public void onPause() {
        if(snackbar != null && snackbar.isShownOrQueued()){
            snackbar.dismiss();
        }
        super.onPause();
    }

    /**
     * Loading is two nested LiveData observations tied to this fragment's lifecycle, finishing
     * through the timer or the online observer.
     */
    private void loadEmojis(){
        // showLoading also restarts the 1.5 second timer and clears timeoutElapsed.
        showLoading();
        pageStatus = PageStatus.Loading;

        // Removing earlier observers first keeps repeated loads from stacking callbacks on the
        // same LiveData.
        EmojiMakerModel.getInstance().getLocalEmojiMakers().removeObservers(this);
        EmojiMakerModel.getInstance().getLocalEmojiMakers().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                //update local data
                List<EmojiMakerUtils.EmojiMakerModel> models = (List)o;
                if (models != null) {
                    emojiMakerModels = models;
                    addedIds.clear();
                    if (models != null && models.size() > 0) {
                        for (EmojiMakerUtils.EmojiMakerModel model : models) {
                            // Zero or negative indexes and repeats are skipped, e.g. indexes 3, 0,
                            // 3, 7 yield 3 and 7.
                            if (model.index > 0 && !addedIds.contains(model.index)) {
                                addedIds.add(model.index);
                            }
                        }
                    }
                    pageStatus = PageStatus.Loaded;
                } else{
                    pageStatus = PageStatus.Loaded;
                }
                // The online observer is registered only after a local emission, and re-registered
                // on each one.
                EmojiMakerModel.getInstance().getOnlineEmojiMakers().removeObservers(EmojiMakerFragment.this);
                EmojiMakerModel.getInstance().getOnlineEmojiMakers().observe(EmojiMakerFragment.this, new Observer() {
                    @Override
                    public void onChanged(@Nullable Object o) {
                        //update remote data
                        EmojiList list = (EmojiList) o;
                        if (list != null) {
                            if (list != null) {
                                emojiList = list;
                            }
                            pageStatus = PageStatus.Loaded;
                        }
                        // If the timer is still running, its onFinish shows the list instead, so
                        // the grid never appears before the timer ends.
                        if (timeoutElapsed) {
                            showEmojiList();
                        }
                    }
                });
            }
        });
    }

    /**
     * A 1500 ms countdown whose ticks are ignored; it sets the flag that lets data already loaded
     * be shown, or lets the online observer show data arriving later.
     */
    CountDownTimer loadTimer = new CountDownTimer(1500, 1000) {
        public void onTick(long millisUntilFinished) {}
        public void onFinish() {
            timeoutElapsed = true;
            if(pageStatus == PageStatus.Loaded){
                showEmojiList();
            }
        }
    };

    /**
     * cancel then start runs the full 1500 ms again from now; the flag is cleared so a previous
     * run's result is not reused.
     */
    private void restartTimer(){
        if(loadTimer != null){
            loadTimer.cancel();
            loadTimer.start();
            timeoutElapsed = false;
        }
    }

    boolean timeoutElapsed = false;

    /**
     * True only when both the local list and the online emoji list are null or empty; data in
     * either one shows the grid.
     */
    private boolean hasNoEmojis(){
        return
                (emojiMakerModels == null || emojiMakerModels.size() == 0) &&
                (emojiList == null || emojiList.getEmojis() == null || emojiList.getEmojis().size() == 0 );
    }

    /**
     * Runs on the UI thread because it may be reached from timer or LiveData callbacks; with no
     * data it falls back to the error message.
     */
    final void showEmojiList(){
        if(hasNoEmojis()){
            showError();
        } else{
            settingActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingFragment.dismissLoading();
                    messageFragment.hideMessage();

                    recyclerView.setVisibility(View.VISIBLE);
                    // The span lookup reads the adapter's positions, which are filled just below,
                    // before notifyDataSetChanged asks for them.
                    gridLayoutManager.setSpanSizeLookup(spanSizeLookup);
                    recyclerView.setAdapter(adapter);
                    List<EmojiMakerUtils.EmojiMakerModel> models = emojiMakerModels;
                    // only the first five local emojis are listed on this page
                    if (models != null && models.size() > 5) {
                        adapter.localModels = new ArrayList<>(models.subList(0, 5));
                    } else {
                        adapter.localModels = models;
                    }
                    adapter.emojiList = emojiList;
                    // Header rows: local title at 0, local items from 1, online title after them,
                    // footer after the online items; e.g. three local models put the online title
                    // at 4, and local and online counts of 3 and 10 put the footer at 15.
                    adapter.positions.localTitle = 0;
                    adapter.positions.onlineTitle = adapter.localModels.size() + 1;
                    adapter.positions.footerTitle = adapter.getLocalCount() + adapter.getOnlineCount() + 2;
                    EmojiMakerFragment.this.adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * 显示刷新失败的提示以及刷新控件
     */
    private void showError() {
        // Hides the grid and shows the retry message, whose button calls retryListener.
        settingActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadingFragment.dismissLoading();
                recyclerView.setVisibility(View.GONE);
                if(messageFragment != null) {
                    messageFragment.showMessage(failureMessage);
                    messageFragment.setRetryButtonVisibility(View.VISIBLE);
                    messageFragment.setErrorType(1);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Unregisters the runtime handler, clears the static fields and resets the status; any
     * exception here is swallowed so super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        if (SLog.isEnabled()) {
            SLog.d(logTag, "dismissLoading");
        }
        if (loadingFragment != null) {
            loadingFragment.dismissLoading();
        }
        try {
            if(dataUpdateHandler != null) {
                final AppRuntime runtime = AppRuntime.getInstance();
                if (runtime != null) {
                    runtime.removeHandler(10049, dataUpdateHandler);
                    dataUpdateHandler = null;
                }
            }
            noticeFlags = null;
            stickInfo = null;
            pageStatus = PageStatus.NotShown;
        }catch (Exception e){
        }
        super.onDestroy();
    }

    private void showLoading() {
        // The timer restarts even when the indicator is missing or already visible, so every load
        // waits at least 1.5 seconds.
        restartTimer();
        if (loadingFragment == null) {
            return;
        }
        if (SLog.isEnabled()) {
            SLog.d(logTag, "showLoading visible " + loadingFragment.isVisible());
        }
        if (loadingFragment.isVisible()) {
            return;
        }
        if(messageFragment != null){
            messageFragment.hideMessage();
        }
        // Passes true when earlier data is still present, letting the loading fragment adjust its
        // display.
        loadingFragment.showLoading(!hasNoEmojis());
    }

    /**
     * Marks the page as needing an update when a data update message arrives.
     */
    private class DataUpdateHandler implements IMessageHandler{
        /**
         * Only sets the flag and reports the message handled; the reload happens on the next
         * refreshPage, e.g. from onResume or visibility.
         */
        @Override
        public boolean handle(Message message) {
            pageStatus = PageStatus.NeedUpdate;
            return true;
        }
    }

    /**
     * Title and footer rows take all five columns, every other position one cell.
     */
    GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return (position == adapter.positions.localTitle || position == adapter.positions.onlineTitle || position == adapter.positions.footerTitle)
                ? 5 : 1;
        }
    };

    /**
     * Adapter row types 0, 1 and 2 map to the local-page link, local item and online item
     * listeners; any other type gets null.
     */
    public final View.OnClickListener getClickListener(int type){
        if(type == 0){
            return localPageClickListener;
        } else if(type == 1){
            return itemClickListener;
        } else if(type == 2){
            return emojiClickListener;
        }
        return null;
    }

    private View.OnClickListener localPageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the full local emoji page with extra "page" set to 2.
            Intent intent = new Intent(context, LocalPageActivity.class);
            intent.putExtra("page", 2);
            getActivity().startActivity(intent);
        }
    };

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Local items are already saved, so the dialog hides its buttons and uses id -1.
            EmojiMakerUtils.EmojiMakerModel config = (EmojiMakerUtils.EmojiMakerModel) v.getTag(R.id.emoji_item_tag_model);
            if(config != null){
                showEmojiDialog(config.path, true, -1);
            }
        }
    };

    private View.OnClickListener emojiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the online model; the image URL is the list's base URL plus the emoji
            // path, and it counts as added if its id is in addedIds.
            Emoji config = (Emoji) v.getTag(R.id.emoji_item_tag_model);
            if(config != null){
                String url = emojiList.getBaseResUrl() + config.getPreview();
                showEmojiDialog(emojiList.getBaseResUrl() + config.getPath(), addedIds.contains(config.getId()), config.getId());
            }
        }
    };

    /**
     * Shows one image dialog at a time; while a dialog is showing, further taps are ignored.
     */
    public final void showEmojiDialog(final String url, boolean isAdded, final int id) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // Cleared so send or save cannot use the bitmap of a previous dialog before this one's
        // image arrives.
        pendingBitmap = null;
        dialog = DialogUtils.createImageSpecialDialog(settingActivity);
        if (isAdded) {
            DialogUtils.setButtonsVisibility(View.GONE);
        }
        // Loads the bitmap without a view at original size (Glide treats Integer.MIN_VALUE as
        // original size); the listener stores it and fills the dialog's image view, and returning
        // false lets Glide continue normally.
        Glide.with(settingActivity)
                .asBitmap()
                .listener(new RequestListener() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    Bitmap bitmap = (Bitmap)resource;
                    pendingBitmap = bitmap;
                    if (DialogUtils.getEmojiView() != null) {
                        DialogUtils.getEmojiView().setImageBitmap(bitmap);
                    }
                    return false;
                }
            }).apply(new RequestOptions()
                    .placeholder(R.drawable.emoji_maker_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                .load(url).into(Integer.MIN_VALUE, Integer.MIN_VALUE);

        // Positive sends the image and negative saves it; both do nothing until the bitmap has
        // loaded.
        DialogUtils.setDialogListener(new DialogUtils.DialogListener() {
            @Override
            public void onPositive() {
                if (pendingBitmap != null) {
                    DialogUtils.dismissDialog();
                    EmojiMakerModel.getInstance().sendImage(context, url, pendingBitmap);
                }
            }

            @Override
            public void onNegative() {
                if (pendingBitmap != null) {
                    DialogUtils.dismissDialog();
                    // At 100 or more local models saving is refused and a notice dialog is shown
                    // instead, if no other dialog is showing.
                    if (EmojiMakerFragment.this.emojiMakerModels != null && EmojiMakerFragment.this.emojiMakerModels.size() >= 100) {
                        if (EmojiMakerFragment.this.dialog == null || !EmojiMakerFragment.this.dialog.isShowing()) {
                            EmojiMakerFragment.this.dialog = DialogUtils.createCommonDialog(context);
                            DialogUtils.setDialogListener(new DialogUtils.DialogListener() {
                                @Override
                                public void onPositive() {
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
                            DialogUtils.setNotCancelable();
                            DialogUtils.setMessage(EmojiMakerFragment.this.getString(R.string.diy_emoji_save_max));
                            EmojiMakerFragment.this.dialog.show();
                            return;
                        }
                        return;
                    }
                    // The save result arrives through LiveData observed with this fragment's
                    // lifecycle; only true counts as success.
                    EmojiMakerModel.getInstance().saveImage(context, pendingBitmap, id).observe(EmojiMakerFragment.this, new Observer() {
                        @Override
                        public void onChanged(@Nullable Object o) {
                            Boolean b = (Boolean) o;
                            if(b != null && b == true){
                                // The first success shows a one-time alert and records it in
                                // settings; later successes show a toast and reload at once.
                                if (Boolean.parseBoolean(SettingMgr.getInstance().getValue(SettingField.EMOJIMAKER_ADDED_NOTICE_SHOWN))) {
                                    Toast.makeText(context, settingActivity.getText(R.string.emoji_maker_toast_added), Toast.LENGTH_SHORT).show();
                                    pageStatus = PageStatus.NeedUpdate;
                                    refreshPage(false);
                                } else if (dialog == null || !dialog.isShowing()) {
                                    SettingMgr.getInstance().setValue(SettingField.EMOJIMAKER_ADDED_NOTICE_SHOWN, "true");
                                    dialog = DialogUtils.createImageAlertDialog(settingActivity);
                                    DialogUtils.setMessage(getString(R.string.emoji_maker_add_success));
                                    DialogUtils.setButtonsVisibility(View.INVISIBLE);

                                    DialogUtils.setDialogListener(new DialogUtils.DialogListener() {
                                        @Override
                                        public void onPositive() {
                                            DialogUtils.dismissDialog();
                                        }

                                        @Override
                                        public void onNegative() {
                                            DialogUtils.dismissDialog();
                                        }

                                        @Override
                                        public void onClose() {
                                            // For the one-time alert the reload runs only when the
                                            // dialog reports close.
                                            pageStatus = PageStatus.NeedUpdate;
                                            refreshPage(false);
                                        }
                                    });
                                    try {
                                        dialog.show();
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onClose() {

            }
        });
        // Exceptions from show are swallowed, e.g. when the window can no longer display a dialog.
        try {
            dialog.show();
        } catch (Exception e){
        }
    }
    /**
     * The most recently created dialog; its isShowing state blocks overlapping dialogs.
     */
    Dialog dialog;
    /**
     * Set by the Glide callback for the current dialog and passed to send or save.
     */
    private Bitmap pendingBitmap = null;
    private Snackbar snackbar;

    /**
     * Load states of the page; see pageStatus for the transitions.
     */
    enum PageStatus {
        NotShown,
        Loading,
        Loaded,
        NeedUpdate
    }

    private final double scaleFactor = 1.5;

}
