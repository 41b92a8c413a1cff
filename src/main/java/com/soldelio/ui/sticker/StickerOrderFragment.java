/*
 * Fragment for the sticker order screen, whose state is all static and shared with
 * StickerOrderListGetter. onCreateView inflates the drag list and adds a hidden MessageFragment.
 * onActivityCreated asks a lazily made StickerListLoader for stickers, and the getter fills
 * filteredList and selectedIds and attaches the adapter. visible is true only between onResume and
 * onPause or onDestroyView, and gates adapter refreshes.
 */
package com.soldelio.ui.sticker;

import com.soldelio.ime.R;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soldelio.debug.SLog;
import com.soldelio.keyboard.expression.sticker.StickerListLoader;
import com.soldelio.keyboard.expression.sticker.StickerListLoader$StickerListGetter;
import com.soldelio.ui.skinui.MessageFragment;

import java.util.LinkedList;
import java.util.List;

public class StickerOrderFragment extends Fragment {

    private static final String TAG = StickerOrderFragment.class.getSimpleName();
    private static StickerOrderFragment instance;
    static DragListAdapter dragListAdapter;
    static MessageFragment messageFragment;
    private static Context context;

    private static StickerListLoader listLoader;

    static List filteredList = new LinkedList();
    static boolean visible = false;
    /**
     * Fallback texts, replaced by string resources in onCreateView.
     */
    static String emptyMessage = "Connection failed";
    static String errorMessage = "Connection failed";
    static DragListView dragListView;
    static List selectedIds = new LinkedList();

    /**
     * applyPendingUpdate clears it only while the screen is visible and no drag is running.
     */
    private static boolean needsUpdate = false;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = View.inflate(getContext(), R.layout.fragment_sticker_order, null);

        dragListView = (DragListView)contentView.findViewById(R.id.sticker_order_list);
        messageFragment = new MessageFragment();
        emptyMessage = getString(R.string.empty_sticker_info);
        errorMessage = getString(R.string.error_connection_error);

        // Hidden until the getter reports an empty list.
        messageFragment.hide();
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.pic_boad, messageFragment);
        fragmentTransaction.commit();

        return contentView;
    }
    private static StickerListLoader$StickerListGetter listGetter = new StickerOrderListGetter();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loader is created once with the first context and reused by later instances, always
        // with the same static getter.
        context = getContext();

        (listLoader != null? listLoader : (listLoader=new StickerListLoader(context))).loadStickers(listGetter);
    }

    @Override
    public void onDestroyView() {
        if (dragListView != null) {
            dragListView.resetDrag();
        }
        visible = false;
        if (instance != null) {
            dragListAdapter.reset();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        visible = true;
    }

    @Override
    public void onPause() {
        // Pausing ends any drag and clears visible, so loader callbacks arriving later skip
        // notifyDataSetChanged.
        if (dragListView != null) {
            dragListView.resetDrag();
        }
        visible = false;
        if (dragListAdapter != null) {
            dragListAdapter.reset();
        }
        super.onPause();
    }

    public static void applyPendingUpdate() {
        SLog.debug(TAG, "update need " + needsUpdate);
        // Needs onCreateView to have run, since dragListView is read without a null check.
        if (needsUpdate && visible && !dragListView.dragging) {
            needsUpdate = false;
        }
    }

    /**
     * The getter clears and refills whatever list is stored here on each load, so the passed list
     * is changed in place.
     */
    public static void setSelectedIds(List selectedIds) {
        StickerOrderFragment.selectedIds = selectedIds;
    }

    static class ViewHolder {
    }
}
