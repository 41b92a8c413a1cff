/*
 * Lists local emoji-maker items in a five-column grid and lets the user select some or all of them
 * and delete them after a confirmation dialog. A PageStatus value gates loading. Becoming visible
 * or resuming leads to updateIfNeeded, which, only in NeedUpdate, shows the loading child fragment
 * and calls loadModels. loadModels observes the LiveData of local emoji makers and either fills
 * the adapter or shows the empty message. The selection lives in the adapter's selectedItems map.
 * The adapter reports count changes through callBack, which updates the select-all checkbox and
 * delete button, while the select-all handler and the delete confirmation edit that map directly.
 */
package com.soldelio.ui.emojimaker;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.keyboard.expression.emojimaker.model.EmojiMakerModel;
import com.soldelio.ui.ActivityGetter;
import com.soldelio.ui.newsetting.LocalPageActivity;
import com.soldelio.ui.newsetting.ViewPagerViewModel;
import com.soldelio.ui.skinui.LoadingFragment;
import com.soldelio.ui.skinui.MessageFragment;
import com.soldelio.utilities.ButtonBackGroundUtils;
import com.soldelio.utilities.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class EmojiMakerLocalFragment extends Fragment implements ActivityGetter<LocalPageActivity> {

    private static final String TAG = EmojiMakerLocalFragment.class.getSimpleName();

    RelativeLayout bottomContainer;
    private LocalPageActivity activity;
    private RecyclerView recyclerView;
    private View selectAllLayout;
    private CheckBox selectAllCheckBox;
    ImageView deleteButton;
    MessageFragment messageFragment;
    LoadingFragment loadingFragment;
    private Dialog deleteDialog;
    private int normalColor;
    private int deleteBgColor;
    /**
     * Holds the last non-empty list delivered by the model source; totalCount is its size and is
     * what selection counts are compared against.
     */
    List<EmojiMakerUtils.EmojiMakerModel> models = new ArrayList<>();
    private int totalCount = 0;
    private boolean resumed = true;
    /**
     * Replaced in onCreateView by the localized empty-state summary before it can be shown.
     */
    private String emptyText = "Connection failed";
    private boolean hasPendingUpdate = false;
    EmojiMakerLocalAdapter adapter = null;

    /**
     * Starts as NotShown, so nothing loads until the page is first made visible.
     */
    PageStatus pageStatus = PageStatus.NotShown;
    private boolean emptyLoaded = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.fragment_emoji_maker_local, null);
        activity = (LocalPageActivity) getActivity();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_emoji_maker_local);
        selectAllLayout = view.findViewById(R.id.ll_select_all);
        selectAllCheckBox = (CheckBox) view.findViewById(R.id.cb_emoji_select_all);
        deleteButton = (ImageView) view.findViewById(R.id.iv_delete);
        // Five columns scrolling vertically; each cell's size comes from the adapter's fixed
        // itemWidth, not from the column width.
        final int SPAN_COUNT = 5;
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(SPAN_COUNT, StaggeredGridLayoutManager.VERTICAL));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Dropping focus when a drag starts keeps whatever view held focus from staying
                // focused while the grid scrolls.
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    View view = getActivity().getCurrentFocus();
                    if (null != view) {
                        view.clearFocus();
                    }
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        bottomContainer = (RelativeLayout) view.findViewById(R.id.rl_bottom_container);
        // The checkbox itself takes no taps. Taps go through selectAllLayout and clickListener,
        // which work out the new state from the checkbox's current value.
        selectAllCheckBox.setEnabled(false);
        selectAllCheckBox.setClickable(false);

        deleteButton.setClickable(true);
        // Delete starts disabled until callBack reports a nonzero selection count.
        deleteButton.setEnabled(false);
        selectAllLayout.setOnClickListener(clickListener);
        deleteButton.setOnClickListener(clickListener);
        normalColor = Color.TRANSPARENT;
        deleteBgColor = getResources().getColor(R.color.emoji_delete_bg_color);
        ButtonBackGroundUtils.setRoundedBackground(activity, deleteButton, normalColor, deleteBgColor);

        FragmentTransaction transaction = null;

        messageFragment = new MessageFragment();
        emptyText = getString(R.string.empty_emoji_maker_summary);
        messageFragment.hideMessage();
        transaction = getChildFragmentManager().beginTransaction();
        // Removes any loading or message fragments still held by the child fragment manager from
        // an earlier view, so fl_container ends up with exactly one of each.
        for (Fragment old : getChildFragmentManager().getFragments()) {
            if (old instanceof LoadingFragment || old instanceof MessageFragment) {
                transaction.remove(old);
            }
        }
        transaction.add(R.id.fl_container, messageFragment);

        loadingFragment = new LoadingFragment();
        transaction.add(R.id.fl_container, loadingFragment);
        transaction.commit();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof LocalPageActivity) {
            // The page value is cast to an int height, and half of it becomes the bottom margin of
            // the loading and message content; for example, 200 gives a margin of 100.
            ViewModelProviders.of(getActivity())
                    .get(ViewPagerViewModel.class).page.observe(this, new Observer() {
                @Override
                public void onChanged(@Nullable Object o) {
                    int hegiht = (int) o;
                    if (loadingFragment != null) {
                        loadingFragment.setContentBottomMargin(hegiht / 2);
                    }
                    if (messageFragment != null) {
                        messageFragment.setContentBottomMargin(hegiht / 2);
                    }
                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (getView() != null) {
                if (pageStatus == PageStatus.NotShown) {
                    pageStatus = PageStatus.NeedUpdate;
                }
                updateIfNeeded();
            } else {
                pageStatus = PageStatus.NeedUpdate;
            }
        }
    }

    /**
     * Only NeedUpdate starts a load. Since loadModels switches to Loading first, repeated calls
     * during a load do not register a second observer.
     */
    final void updateIfNeeded() {
        if (pageStatus == PageStatus.NeedUpdate) {
            showLoading();
            loadModels();
        }
    }

    /**
     * Maps a selection count to UI state. With totalCount 3, a count of 3 checks select-all and
     * enables delete, 1 unchecks it but keeps delete enabled, and 0 unchecks it and disables
     * delete.
     */
    EmojiMakerLocalFragment.CallBack callBack = new EmojiMakerLocalFragment.CallBack() {
        @Override
        public void onSelectionCountChanged(int count) {
            if (SLog.isDebugEnabled()) {
                SLog.debug(TAG, "onDelete " + count);
            }
            if (count == totalCount) {
                selectAllCheckBox.setChecked(true);
                deleteButton.setEnabled(true);
                deleteButton.setClickable(true);
            } else if (count > 0) {
                selectAllCheckBox.setChecked(false);
                deleteButton.setEnabled(true);
                deleteButton.setClickable(true);
            } else {
                selectAllCheckBox.setChecked(false);
                deleteButton.setEnabled(false);
                deleteButton.setClickable(false);
            }
        }
    };

    private void showLoading() {
        loadingFragment.showLoading(true);
        messageFragment.hideMessage();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_delete:
                    // A new dialog is built only when none is showing, so a double tap does not
                    // stack two confirmations.
                    if (deleteDialog == null || !deleteDialog.isShowing()) {
                        deleteDialog = DialogUtils.createNoTitleDialog((LocalPageActivity) getActivity());
                        DialogUtils.setMessage(getString(R.string.delete_notice_emoji_maker));
                        DialogUtils.setDialogListener(new DialogUtils.DialogListener() {
                            @Override
                            public void onPositive() {
                                // deleteSuccess starts true, so confirming with an empty selection
                                // still refreshes the page. Only a successful delete clears the
                                // selection, reports 0, marks NeedUpdate and reloads. A failed
                                // delete just dismisses the dialog and keeps the selection.
                                boolean deleteSuccess = true;
                                if (adapter != null) {
                                    if (adapter.selectedItems != null && adapter.selectedItems.size() > 0) {
                                        EmojiMakerModel.getInstance();
                                        deleteSuccess = EmojiMakerModel.deleteModelsByMap(adapter.selectedItems);
                                    }
                                    if (deleteSuccess) {
                                        adapter.selectedItems.clear();
                                        callBack.onSelectionCountChanged(0);
                                    }
                                }
                                if (deleteSuccess) {
                                    pageStatus = PageStatus.NeedUpdate;
                                    deleteButton.setEnabled(false);
                                    updateIfNeeded();
                                }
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
                        try {
                            deleteDialog.show();
                        } catch (Exception e) {
                        }
                    }
                    break;

                case R.id.ll_select_all:
                case R.id.cb_emoji_select_all:
                    // The new state is the inverse of the checkbox. Walking models by index adds
                    // missing positions or removes present ones. For example, with 4 models,
                    // positions 1 and 3 selected and the box unchecked, positions 0 and 2 are
                    // added, the count becomes 4, which equals totalCount, and callBack checks the
                    // box.
                    if (adapter != null) {
                        boolean selectAll = !selectAllCheckBox.isChecked();
                        adapter.allSelected = selectAll;
                        int position = 0;
                        for (EmojiMakerUtils.EmojiMakerModel model : adapter.models) {
                            if (adapter.selectedItems.containsKey(position)) {
                                if (!selectAll) {
                                    adapter.selectedItems.remove(position);
                                }
                            } else if (selectAll) {
                                adapter.selectedItems.put(position, model);
                            }
                            position++;
                        }
                        // Rebinding every cell makes each checkbox match the edited map; the count
                        // is then reported once for the whole change.
                        adapter.notifyDataSetChanged();
                        adapter.callBack.onSelectionCountChanged(adapter.selectedItems.size());
                        break;
                    }
                    // Before any list has loaded there is no adapter, so only the checkbox and
                    // delete button are toggled locally.
                    selectAllCheckBox.setChecked(!selectAllCheckBox.isChecked());
                    if (selectAllCheckBox.isChecked()) {
                        deleteButton.setEnabled(true);
                        deleteButton.setClickable(true);
                    } else {
                        deleteButton.setEnabled(false);
                        deleteButton.setClickable(false);
                    }
                    break;
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        resumed = false;
        activity = null;
        pageStatus = PageStatus.NotShown;
        activity = null;
        resumed = false;
        pageStatus = PageStatus.NotShown;
        // The adapter's context is cleared before the adapter is dropped, so a lingering adapter
        // reference no longer points at the activity.
        if (adapter != null) {
            adapter.context = null;
        }
        adapter = null;
        messageFragment = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        resumed = true;
        activity = (LocalPageActivity) getActivity();
        // When an empty result was already loaded, the empty message is shown again instead of
        // reloading; models keeps its earlier value because empty results never replace it.
        if (emptyLoaded && models != null && models.size() <= 1) {
            if (messageFragment != null) {
                showEmptyMessage();
            }
        } else {
            updateIfNeeded();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        resumed = false;
        // While activity is null, showEmptyMessage does nothing and loadModels tries getActivity
        // again, so no UI work runs through a stale activity.
        activity = null;
        super.onPause();
    }

    private void loadModels() {
        if (SLog.isDebugEnabled()) {
            SLog.debug(TAG, "loadLocalEmojiMakers");
        }
        // Set before observing so updateIfNeeded cannot start a second load meanwhile.
        pageStatus = PageStatus.Loading;
        EmojiMakerModel.getInstance();
        // With this fragment as the lifecycle owner, onChanged can run again on each new emission.
        // Each run either shows the empty state for a null or empty list or takes the list as the
        // new models.
        EmojiMakerModel.getLocalEmojiMakers().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                List<EmojiMakerUtils.EmojiMakerModel> modelList = (List) o;

                if (modelList != null) {
                    if (modelList.size() == 0) {
                        emptyLoaded = true;
                        pageStatus = PageStatus.Loaded;
                        showEmptyMessage();
                    } else {
                        models = modelList;
                        totalCount = models.size();
                        if (activity == null) {
                            activity = (LocalPageActivity) getActivity();
                        }
                        // The adapter is created once and only with a live activity. If there is
                        // none, the status still becomes Loaded but nothing is drawn.
                        if (adapter == null && activity != null) {
                            adapter = new EmojiMakerLocalAdapter(activity, callBack);
                            recyclerView.setAdapter(adapter);
                        }
                        pageStatus = PageStatus.Loaded;
                        if (activity != null) {
                            // The list is handed to the adapter and the grid and bottom bar are
                            // revealed on the UI thread, after the loading overlay is hidden.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadingFragment.hideLoading();
                                    adapter.models = models;
                                    adapter.notifyDataSetChanged();
                                    adapter.dirty = false;
                                    messageFragment.hideMessage();
                                    recyclerView.setVisibility(View.VISIBLE);
                                    bottomContainer.setVisibility(View.VISIBLE);
                                }
                            });
                        }
                    }
                } else {
                    emptyLoaded = true;
                    pageStatus = PageStatus.Loaded;
                    showEmptyMessage();
                }
            }
        });
    }

    /**
     * Skipped entirely when activity is null. onResume shows the message again later, using
     * emptyLoaded.
     */
    private void showEmptyMessage() {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingFragment.hideLoading();
                    recyclerView.setVisibility(View.INVISIBLE);
                    messageFragment.showMessage(emptyText);
                    messageFragment.setRetryButtonVisibility(View.GONE);
                    messageFragment.setErrorType(4);
                    bottomContainer.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * Implemented by the fragment's callBack field and called by the adapter's checkbox listener
     * as well as by the fragment's own select-all and delete handlers.
     */
    public interface CallBack {
        public void onSelectionCountChanged(int count);
    }

    /**
     * NotShown until first visible, NeedUpdate when a load is wanted, Loading while the observer
     * is registered, and Loaded once a list or empty result has arrived.
     */
    enum PageStatus {
        NotShown,
        Loading,
        Loaded,
        NeedUpdate
    }
}
