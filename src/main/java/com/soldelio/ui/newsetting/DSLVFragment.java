/*
 * Shows the locally stored stickers in a drag-sortable list and writes a new order back through
 * StickerModel.updateList. onCreateView inflates the layout, copies the public drag settings into
 * a DragSortController, attaches or reuses the "message" and "loading" child fragments, shows
 * loading and, after 100 ms, observes the ordered sticker list. Each emission either shows the
 * empty message or installs a fresh DragListAdapter. onActivityCreated attaches the drop, remove
 * and drag listeners and, inside a LocalPageActivity, follows the pager's page value to shift the
 * child fragments' content margins; release drops the held views and controllers.
 */
package com.soldelio.ui.newsetting;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.keyboard.expression.sticker.model.StickerModel;
import com.soldelio.stick.StickInfoModel;
import com.soldelio.ui.skinui.LoadingFragment;
import com.soldelio.ui.skinui.MessageFragment;
import com.soldelio.ui.sticker.DragListAdapter;
import com.soldelio.utilities.drag.DragSortController;
import com.soldelio.utilities.drag.DragSortListView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DSLVFragment extends ListFragment {

    public static final String TAG = DSLVFragment.class.getSimpleName();

    DragListAdapter adapter;

    DragSortListView listView;
    ArrayList<StickInfoModel> stickers;

    MessageFragment messageFragment;

    LoadingFragment loadingFragment;
    /**
     * Visible stickers from the latest emission; rebuilt on each change and handed to the adapter.
     */
    List<StickInfoModel> filteredStickers = new LinkedList<>();
    /**
     * Replaced by string resources in onCreateView, before the delayed observer can read them.
     */
    String emptyTitle = "Connection failed";
    String emptySummary = "Connection failed";

    private List<String> stickerNames = new ArrayList<>();
    private DragSortController dragController;
    private DragSortController floatViewController;
    private Context context;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getContext().getApplicationContext();

        super.onActivityCreated(savedInstanceState);

        // The list view is taken again from the fragment here, and the listeners are attached only
        // now, after onCreateView has built it.
        this.listView = (DragSortListView) getListView();
        listView.setDropListener(dropListener);
        listView.setRemoveListener(removeListener);
        listView.setOnDragListener(dragListener);


        // Only inside LocalPageActivity: each page value becomes a half-size bottom margin for the
        // loading and message content, e.g. 120 gives 60.
        if(getActivity() instanceof LocalPageActivity)
            ViewModelProviders.of(getActivity()).get(ViewPagerViewModel.class).page.observe(this, new Observer() {
                @Override
                public void onChanged(@Nullable Object o) {
                    Integer value =  (Integer) o;

                    if(DSLVFragment.this.loadingFragment != null)
                        DSLVFragment.this.loadingFragment.setContentBottomMargin(value/2);

                    if(messageFragment != null)
                        messageFragment.setContentBottomMargin(value/2);
                }
            });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = View.inflate(getActivity(), R.layout.fragment_stickerorder_list, null);

        this.listView = (DragSortListView) convertView.findViewById(android.R.id.list);
        // Settings are copied once at view creation, so the public fields below must be set before
        // this runs; later changes do not reach the controller.
        this.dragController = new DragSortController(listView);
        dragController.dragHandleId = R.id.iv_stick_order;
        dragController.removeEnabled = this.removeEnabled;
        dragController.dragMoveEnabled = this.dragMoveEnabled;
        dragController.sortMode = this.sortMode;
        dragController.dragDirection = this.dragDirection;
        // One controller object both supplies the floating view and receives the list's touches.
        this.floatViewController = this.dragController;
        listView.setFloatViewManager(this.floatViewController);
        listView.setOnTouchListener(this.floatViewController);
        listView.setDragEnabled(this.dragEnabled);

        // Child fragments survive recreation under their tags; reusing them avoids adding a second
        // copy, and both adds share one commit.
        MessageFragment restoredMessage = (MessageFragment) getChildFragmentManager().findFragmentByTag("message");
        messageFragment = restoredMessage != null ? restoredMessage : new MessageFragment();
        emptyTitle = getString(R.string.empty_stick_title);
        emptySummary = getString(R.string.empty_stick_summary);
        messageFragment.hideMessage();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (restoredMessage == null) {
            transaction.add(R.id.fl_container, messageFragment, "message");
        }


        LoadingFragment restoredLoading = (LoadingFragment) getChildFragmentManager().findFragmentByTag("loading");
        loadingFragment = restoredLoading != null ? restoredLoading : new LoadingFragment();
        if (restoredLoading == null) {
            transaction.add(R.id.fl_container, loadingFragment, "loading");
        }

        transaction.commit();

        // The spinner stays until the first emission calls hideLoading.
        loadingFragment.showLoading(true);

        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Removing this fragment's earlier observers first keeps a recreated view from
                // registering a second observer and handling each change twice.
                StickerModel.getOrderedLocalStickers().removeObservers(DSLVFragment.this);
                StickerModel.getOrderedLocalStickers().observe(DSLVFragment.this, new Observer() {
                    @Override
                    public void onChanged(@Nullable Object data) {
                        List<StickInfoModel> dataList = (List<StickInfoModel>) data;
                        if (SLog.isLoggable()) {
                            SLog.debug(TAG, "mStickerListGetter fail " + dataList.size());
                        }

                        // A hidden first entry is dropped, then every remaining hidden entry is
                        // filtered out: [hidden A, B, hidden C, D] becomes [B, hidden C, D] in
                        // stickers and [B, D] in filteredStickers.
                        stickers = new ArrayList<>(dataList);
                        if (stickers != null && stickers.size() > 0) {
                            StickInfoModel model = stickers.get( 0 );
                            if ( model.hidden )
                            {
                                stickers.remove( 0 );
                            }
                        }

                        if (loadingFragment != null) {
                            loadingFragment.hideLoading();
                        }

                        List<StickInfoModel> list = new LinkedList<>();
                        for (StickInfoModel stickInfoModel : stickers) {
                            if(!stickInfoModel.hidden){
                                list.add(stickInfoModel);
                            }
                        }
                        filteredStickers =list;

                        // With nothing visible, the list is hidden and the message shows the empty
                        // title and summary without a retry button.
                        if (filteredStickers.size() == 0) {
                            if (listView != null) {
                                listView.setVisibility(View.INVISIBLE);
                            }

                            if (messageFragment != null) {
                                messageFragment.showMessage(emptyTitle);
                                // show the empty summary text
                                messageFragment.setErrorType(2);
                                if (messageFragment.summaryView != null) {
                                    messageFragment.summaryView.setText(emptySummary);
                                    messageFragment.summaryView.setVisibility(View.VISIBLE);
                                }
                                messageFragment.setRetryButtonVisibility(View.GONE);
                                messageFragment.setErrorType(2);
                            }
                        } else {
                            // A new adapter is built only while the fragment is visible; otherwise
                            // the filtered list is kept without being shown. The old adapter is
                            // released before replacement.
                            if (isVisible()) {
                                if ( adapter != null ) {
                                    adapter.release();
                                }
                                adapter = new DragListAdapter(getActivity(), filteredStickers);
                                setListAdapter(adapter);
                                if (listView != null) {
                                    listView.setVisibility(View.VISIBLE);
                                }
                                if (messageFragment != null) {
                                    messageFragment.hideMessage();
                                }
                            }
                        }
                    }
                });
            }
        }, 100);

        return convertView;
    }


    private DragSortListView.DropListener dropListener = new DragSortListView.DropListener() {
        @Override
        public void drop(int from, int to) {
            // Equal positions mean no move and no write. Example: [a, b, c] with drop(0, 2)
            // removes a, giving [b, c], then inserts it at 2, giving [b, c, a].
            if (from != to) {
                if (SLog.isLoggable()) {
                    SLog.debug(TAG, "mStickerListGetter drop ");
                }

                StickInfoModel item = adapter.getStickInfoModel(from);
                adapter.remove(item);
                adapter.insert(item, to);
                if (SLog.isLoggable()) {
                    SLog.debug(TAG, "drop " + adapter.stickInfoModels);
                }

                // The shared name list is cleared and refilled in the adapter's new order before
                // it is sent to StickerModel.updateList.
                stickerNames.clear();
                for (StickInfoModel model : adapter.stickInfoModels) {
                    stickerNames.add(model.name);
                }
                StickerModel.updateList(stickerNames);
            }
        }
    };

    private DragSortListView.RemoveListener removeListener = new DragSortListView.RemoveListener() {
        @Override
        public void remove(int which) {
            // Only the adapter changes here; the stored order is not rewritten.
            adapter.remove(adapter.getStickInfoModel(which));
        }
    };

    private View.OnDragListener dragListener = new View.OnDragListener() {
        @Override
        public boolean onDrag(View v, DragEvent event) {

            // Returning false tells the framework this view wants no further events for the
            // current drag.
            return false;
        }
    };

    /**
     * Read only in onCreateView; removal is off by default.
     */
    public int sortMode = 0;
    public boolean removeEnabled = false;
    public int dragDirection = 1;
    public boolean dragMoveEnabled = true;
    public boolean dragEnabled = true;

    public final void release() {
        if ( adapter != null ) {
            adapter.release();
        }
        // Clearing these makes the null checks in the delayed observer and the page observer skip
        // the released views. Then super.onDestroy runs with any exception swallowed.
        adapter = null;
        loadingFragment = null;
        messageFragment = null;
        floatViewController = null;
        dragController = null;
        listView = null;
        try {
            super.onDestroy();
        } catch (Exception e1) {
        }
    }
}
