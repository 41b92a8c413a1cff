/*
 * Drives the popup that shows text as selectable word labels on a BigbangPanel with copy, delete
 * and save buttons. Clicks reach clickListener, which tells the buttons apart by view identity;
 * selectListener turns copy and delete on only while something is selected. setLayoutState
 * switches among three screens: 0 the hint, 1 the words with all buttons on, 2 loading only.
 * Deleting removes the chosen labels, lays the rows out again on a worker thread and posts the
 * view update back through handler.
 */
package com.soldelio.keyboard.bigbang;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldelio.engine.BreakDownElement;
import com.soldelio.engine.BreakDownText;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.ime.R;
import com.soldelio.ime.SoldelioIme;
import com.soldelio.keyboard.views.ImePopupWindow;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BigbangMgr {

    /**
     * Both methods get the source text and the panel's current elements; a true return from onCopy
     * makes the copy button show a confirmation toast.
     */
    public interface Listener {
        void onSave(BreakDownText srcText, List<BreakDownElement> elements);

        boolean onCopy(BreakDownText srcText, List<BreakDownElement> elements);
    }

    /**
     * Called when the close icon is clicked and after a save.
     */
    public interface CloseListener {
        void onClose();
    }

    public Context context;

    public ImePopupWindow popupWindow;

    /**
     * Created without a Looper argument, so it binds to the thread that builds this manager; the
     * delete path's worker thread posts its view updates here.
     */
    Handler handler = new Handler();

    public CloseListener closeListener;

    public Listener listener;

    public View rootView;
    public ImageView iconView;
    public TextView titleView;

    public ScrollView contentScroll;
    public BigbangPanel panel;

    public ViewGroup hintLayout;
    public ViewGroup selectLayout;
    public ViewGroup loadingLayout;

    public AnimationDrawable loadingAnimation;

    public Button copyButton;
    public Button deleteButton;
    public Button saveButton;

    /**
     * Source text passed unchanged to the listener on copy and save.
     */
    public BreakDownText breakDownText;

    /*
     * The views as the keyboard's function panel builds them (FunctionController); showState
     * joins them to the ones the handlers above use: scrollView shows the words (contentScroll),
     * emptyView the hint when there is no text (selectLayout), bottomLayout the button bar
     * (hintLayout), loadingView the loading animation (loadingLayout), doneButton saves
     * (saveButton) and dismissButton closes (iconView).
     */
    public BigbangScrollView scrollView;
    public ViewGroup bottomLayout;
    public ImageButton dismissButton;
    public Button doneButton;
    public TextView emptyTipsView;
    public ViewGroup emptyView;
    public ViewGroup loadingView;
    /** Applies the saved text to the app's field. */
    public SoldelioIme.ServiceViewsAssistor serviceAssistor;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == iconView) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            } else if (v == copyButton) {
                // 标记所有选中
                int selectedCount = panel.selectedStates.size();
                for (int i = 0; i < selectedCount; i++) {
                    int key = panel.selectedStates.keyAt(i);
                    if (panel.selectedStates.get(key).booleanValue()) {
                        panel.labels.element(key).marked = true;
                    }
                }

                // 获取选择的排列
                final List<BreakDownElement> output = panel.getCurrentContent();

                // 执行复制操作
                if (listener != null && listener.onCopy(breakDownText, output)) {
                    Toast.makeText(context, R.string.bigbang_copy_tips,
                            Toast.LENGTH_SHORT).show();
                }

                // 统计BIGBANG点击率
                ++EngineStaticsManager.bigBangCopy;
            } else if (v == deleteButton) {
                // 标记待删除文字
                Set<Integer> deletedKeys = new HashSet<>();
                // The selected keys serve as indexes into labels, so they are all collected before
                // any label is removed.
                int selectedCount = panel.selectedStates.size();
                for (int i = 0; i < selectedCount; i++) {
                    int key = panel.selectedStates.keyAt(i);
                    if (panel.selectedStates.get(key).booleanValue()) {
                        panel.labels.element(key).pending = true;
                        deletedKeys.add(key);
                    }
                }

                // 删除所有待删除文本
                for (int i = panel.labels.size() - 1; i >= 0; i--) {
                    if (deletedKeys.contains(i)) {
                        panel.labels.element(i).marked = false;
                        panel.labels.remove(i);
                    }
                }
                panel.selectedStates.clear();

                // 切换至加载模式
                panel.setCanLayout(false);

                // 需要获取布局宽度数据
                final int width = BigbangMgr.this.context.getResources().getDisplayMetrics().widthPixels;
                final int height = BigbangMgr.this.context.getResources().getDisplayMetrics().heightPixels;

                final float paddingSideDip = BigbangDip.ForMgr.getSidePaddingDip();
                final float paddingPanelDip = BigbangDip.ForMgr.getPanelHeightDip(BigbangMgr.this.context) + BigbangDip.ForMgr.getPanelBottomDip(BigbangMgr.this.context) + BigbangDip.ForMgr.getPanelTopDip(BigbangMgr.this.context);

                final float rowHeightDip = BigbangDip.ForMgr.getRowHeightDip();
                final float density = BigbangMgr.this.context.getResources().getDisplayMetrics().density;

                final int layoutWidth = width - Math.round(paddingSideDip * density * 2);
                final int layoutHeight = height - Math.round((paddingPanelDip + rowHeightDip + 5f + 16f) * density);

                // Unlike state 2, the words stay visible under the loading view, and all three
                // buttons stay off until the new layout is ready.
                selectLayout.setVisibility(View.INVISIBLE);
                contentScroll.setVisibility(View.VISIBLE);
                hintLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.VISIBLE);
                loadingAnimation.start();
                copyButton.setEnabled(false);
                saveButton.setEnabled(false);
                deleteButton.setEnabled(false);

                new Thread() {
                    @Override
                    public void run() {
                        // layoutRows runs on this worker thread; everything in the posted runnable
                        // runs on handler's thread.
                        panel.layoutRows(layoutWidth, layoutHeight);

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                panel.setCanLayout(true);
                                setLayoutState(1);

                                // 回收所有已布局的视图
                                panel.selectedStates.clear();
                                panel.recycleKeys.clear();
                                int viewCount = panel.activePairs.size();
                                for (int i = 0; i < viewCount; i++) {
                                    int key = panel.activePairs.keyAt(i);
                                    panel.recycleKeys.add(Integer.valueOf(key));
                                }
                                for (Integer key : panel.recycleKeys) {
                                    BigbangPanel.ViewPair pair = panel.activePairs.get(key.intValue());
                                    panel.activePairs.remove(key);
                                    panel.pairRecycler.offer(pair);
                                    // Each released pair goes back to pairRecycler with zero-size
                                    // bounds, so it no longer occupies its old place until it is
                                    // reused.
                                    pair.label.layout(0, 0, 0, 0);
                                    pair.shadow.layout(0, 0, 0, 0);
                                }
                                panel.recycleKeys.clear();

                                panel.animator.start();
                                panel.requestLayout();

                                // setLayoutState(1) enabled copy and delete, but the selection was
                                // just cleared, so they are turned off again; save stays enabled.
                                copyButton.setEnabled(false);
                                deleteButton.setEnabled(false);
                            }
                        });
                    }
                }.start();

                // 统计BIGBANG点击率
                ++EngineStaticsManager.bigBangDelete;
            } else if (v == saveButton) {

                // 将选择结果取出
                final List<BreakDownElement> output = panel.getCurrentContent();

                // 执行保存操作
                if (listener != null) {
                    listener.onSave(breakDownText, output);
                }

                // 统计BIGBANG点击率
                ++EngineStaticsManager.bigBangDone;

                // 结束弹窗
                if (closeListener != null) {
                    closeListener.onClose();
                }
            }
        }
    };

    public BigbangMgr(Context ctx) {
        context = ctx;
    }

    /** setLayoutState for the views FunctionController builds (see the fields above). */
    public final void showState(int state) {
        // Each primary field takes its counterpart only while still null, so views set directly
        // take precedence; copyButton, deleteButton and loadingAnimation have no counterpart and
        // must already be set.
        if (contentScroll == null) {
            contentScroll = scrollView;
        }
        if (selectLayout == null) {
            selectLayout = emptyView;
        }
        if (hintLayout == null) {
            hintLayout = bottomLayout;
        }
        if (loadingLayout == null) {
            loadingLayout = loadingView;
        }
        if (saveButton == null) {
            saveButton = doneButton;
        }
        if (iconView == null) {
            iconView = dismissButton;
        }
        setLayoutState(state);
    }

    /**
     * Any state other than 0, 1 or 2 changes nothing. Every case touches the four layouts,
     * loadingAnimation and all three buttons, so none of them may be null.
     */
    public final void setLayoutState(int state) {
        switch (state) {
            case 0: {
                selectLayout.setVisibility(View.VISIBLE);
                contentScroll.setVisibility(View.INVISIBLE);
                hintLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.INVISIBLE);
                loadingAnimation.stop();
                copyButton.setEnabled(false);
                saveButton.setEnabled(false);
                deleteButton.setEnabled(false);
                break;
            }
            case 1: {
                selectLayout.setVisibility(View.INVISIBLE);
                contentScroll.setVisibility(View.VISIBLE);
                hintLayout.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.INVISIBLE);
                loadingAnimation.stop();
                copyButton.setEnabled(true);
                saveButton.setEnabled(true);
                deleteButton.setEnabled(true);
                break;
            }
            case 2: {
                selectLayout.setVisibility(View.INVISIBLE);
                contentScroll.setVisibility(View.INVISIBLE);
                hintLayout.setVisibility(View.INVISIBLE);
                loadingLayout.setVisibility(View.VISIBLE);
                loadingAnimation.start();
                copyButton.setEnabled(false);
                saveButton.setEnabled(false);
                deleteButton.setEnabled(false);
                break;
            }
        }
    }

    public final void dismissPopup() {
        // popupWindow must be set before this call; it is dismissed only while showing.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public BigbangPanel.SelectListener selectListener = new BigbangPanel.SelectListener() {
        @Override
        public final void onSelectionCount(int count) {
            // Save is left alone; only copy and delete follow the count, off at zero and on for
            // any other value.
            if (count == 0) {
                deleteButton.setEnabled(false);
                copyButton.setEnabled(false);
            } else {
                deleteButton.setEnabled(true);
                copyButton.setEnabled(true);
            }
        }
    };
}
