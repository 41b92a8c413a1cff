/*
 * Shows the local stickers in a draggable list inside a LocalPageActivity, with a child
 * MessageFragment for status text. onCreateView inflates the views and registers the 10036
 * handler, and onActivityCreated takes the shared StickerListLoader and starts the first load.
 * Results arrive in the StickerLocalFragment$1 listener. onPause and onResume flip visible and
 * activity, which the listener and the handler check before touching the list, and onResume
 * repeats a load that was missed while paused. Names of the shown stickers live in a static list
 * shared by every instance.
 */
package com.soldelio.ui.newsetting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldelio.keyboard.expression.sticker.StickerListLoader;
import com.soldelio.keyboard.expression.sticker.StickerListLoader$StickerListGetter;
import com.soldelio.runtime.AppRuntime;
import com.soldelio.ui.ActivityGetter;
import com.soldelio.ui.skinui.MessageFragment;
import com.soldelio.ui.sticker.DragListAdapter;
import com.soldelio.ui.sticker.DragListView;

import java.util.LinkedList;
import java.util.List;

public class StickerLocalFragment extends Fragment implements ActivityGetter {

    static final String TAG = StickerLocalFragment.class.getSimpleName();
    StickerLocalFragment self;
    LocalPageActivity activity;
    DragListView listView;
    List stickers;
    DragListAdapter adapter;
    StickerListLoader loader;
    boolean visible;
    MessageFragment messageFragment;
    String loadingText;
    String emptyText;
    boolean updatePending;
    static List stickerNames = new LinkedList();
    static boolean refreshPending = false;
    StickerListLoader$StickerListGetter loaderListener;

    public StickerLocalFragment() {
        stickers = new LinkedList();
        visible = true;
        // Both texts are overwritten by string resources in onCreateView.
        loadingText = "Connection failed";
        emptyText = "Connection failed";
        updatePending = false;
        loaderListener = new StickerLocalFragment$1(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppRuntime ar;
        FragmentTransaction ft;
        View v = View.inflate(getContext(), 2130968688, null);
        activity = (LocalPageActivity) getActivity();
        listView = (DragListView) v.findViewById(2131821039);
        // The drag list gets the window manager here; onDestroyView and onDestroy set it back to
        // null.
        listView.setWindowManager(activity.getWindowManager());

        messageFragment = new MessageFragment();
        loadingText = getString(2131296420);
        emptyText = getString(2131296419);
        // The message stays hidden until a load reports an empty list.
        messageFragment.hideMessage();
        activity.getApplicationContext();

        ar = AppRuntime.getInstance();
        if (ar != null) {
            // reload the sticker list when notified of changes
            ar.registerHandler(10036, new StickerLocalFragment$2(this));
        }

        // The message fragment is added as a child fragment, placed in a container of this
        // fragment's view.
        ft = getChildFragmentManager().beginTransaction();
        ft.add(2131820747, messageFragment);
        ft.commit();

        return v;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // self is set before the first load because the listener hands it to adapter.bind.
        self = this;
        // getInstance receives the activity taken in onCreateView, which runs before this method.
        loader = StickerListLoader.getInstance(activity);
        loader.loadStickers(loaderListener);
    }

    @Override
    public void onDestroyView() {

        if (listView != null) {
            listView.resetDrag();
            listView.setWindowManager(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (listView != null) {
            listView.resetDrag();
            listView.setWindowManager(null);
        }

        visible = false;
        activity = null;
        // self is set only once onActivityCreated has run, so reset is skipped for a fragment that
        // never started loading.
        if (self != null && adapter != null) {
            adapter.reset();
        }
        activity = null;
        visible = false;
        listView = null;

        // release the adapter's references
        if (adapter != null) {
            if (adapter.context != null) {
                adapter.context = null;
            }
            if (adapter.activityGetter != null) {
                adapter.activityGetter = null;
            }
            if (adapter.dragHandler != null) {
                adapter.dragHandler = null;
            }
            if (adapter.popupWindow != null) {
                adapter.popupWindow.dismiss();
                adapter.popupWindow = null;
            }
        }
        adapter = null;
        messageFragment = null;
        // Removes the handler registered under 10036 in onCreateView.
        AppRuntime.getInstance().unregisterHandler(10036, null);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores what onPause cleared. Results that arrive while paused are ignored because
        // activity is null then, so after a pause a pending or never applied load is repeated here.
        activity = (LocalPageActivity) getActivity();
        // loader is null until onActivityCreated runs, so no load starts before then.
        if (!visible && loader != null && (updatePending || adapter == null)) {
            updatePending = false;
            loader.loadStickers(loaderListener);
        }
        visible = true;
    }

    @Override
    public void onPause() {
        if (listView != null) {
            listView.resetDrag();
        }

        // With visible false the handler defers reloads, and with activity null the listener drops
        // results.
        visible = false;
        activity = null;

        if (adapter != null) {
            adapter.reset();
        }

        super.onPause();
    }

    /**
     * Returns the live static list, not a copy; the listener clears and refills it on every load.
     */
    public static List getStickerNames() {
        return stickerNames;
    }

    /**
     * Replaces the shared list object; later loads clear and fill the new list.
     */
    public static void setStickerNames(List stickerNames) {
        StickerLocalFragment.stickerNames = stickerNames;
    }
}
