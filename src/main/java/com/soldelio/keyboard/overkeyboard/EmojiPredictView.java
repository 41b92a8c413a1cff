/*
 * Shows emoji predictions in a horizontal RecyclerView backed by a ResultListAdaptor. Inflation
 * builds the list, and attaching to a window subscribes the adaptor to skin updates and installs
 * the click handler. A click commits the emoji, repeated select.count times, through the listener.
 * It then records statistics and, for a single emoji, replaces the shown items with related
 * results from SearchDataStorage. Both click paths restart one shared 5-second timer that clears
 * the items when it finishes, and detaching cancels that timer.
 */
package com.soldelio.keyboard.overkeyboard;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.soldelio.base.lifecycleviewgroup.ImeLifeFrameLayout;
import com.soldelio.debug.SLog;
import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.engine.IInputActionListener;
import com.soldelio.ime.R;
import com.soldelio.keyboard.overkeyboard.search.SearchDataStorage;
import com.soldelio.keyboard.search.ResultListAdaptor;
import com.soldelio.keyboard.search.model.ResultItemModel;
import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.skin2.model.SkinPackage;

import java.util.ArrayList;
import java.util.List;

public class EmojiPredictView extends ImeLifeFrameLayout {
    public static final String TAG = "EmojiPredictView";
    private RecyclerView recyclerView;
    public ResultListAdaptor adaptor;
    private CountDownTimer dismissTimer;
    private IInputActionListener listener;

    public EmojiPredictView(Context context) {
        super(context);
    }

    public EmojiPredictView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiPredictView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        adaptor = new ResultListAdaptor();
        // The adaptor exists only after inflation, so onAttachedToWindow and the other methods
        // that use it depend on this having run first.
        recyclerView.setAdapter(adaptor);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Every attach registers a new observer with this view as lifecycle owner, and each
        // emitted value is cast to SkinPackage and handed to the adaptor.
        SoldelioSkin.getSkinLiveData().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable final Object p) {
                SkinPackage skinPackage = (SkinPackage) p;
                adaptor.applySkin(skinPackage);
            }
        });

        // The handler is replaced on each attach, and it reads the listener field when a click
        // happens, so setListener may be called before or after attaching.
        adaptor.itemClickListener = new OverController.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ResultItemModel select, String input) {
                SLog.debug(TAG, "onItemClick " + position + " select " + select + " input " + input);
                //先提交文本
                String content = select.text;
                //执行上屏
                if (listener != null && !TextUtils.isEmpty(content)) {
                    // Builds the repeated text: with count 3 the loop runs for i = 1 and 2 and
                    // appends the emoji twice, giving three copies. Nothing is committed when
                    // listener is null or the text is empty.
                    String sub = content;
                    if (select.count > 1) {
                        for (int i = 1; i < select.count; i++) {
                            content += sub;
                        }
                    }
                    listener.commitText(content);
                    // The committed-result callback gets the single original text and its
                    // category, not the repeated string.
                    listener.onResultCommitted(select.category, select.text);
                }
                // This branch runs even when nothing was committed. Statistics are kept only for
                // counts of exactly 3, 10 or 50, and other repeat counts just set the clicked
                // flag.
                if (select.count > 1){
                    if (select.count == 3){
                        EngineStaticsManager.countEmojiRepeat3();
                    } else if (select.count == 10){
                        EngineStaticsManager.countEmojiRepeat10();
                    } else if (select.count == 50){
                        EngineStaticsManager.countEmojiRepeat50();
                    }
                    SearchDataStorage.getInstance().emojiClicked = true;
                    if (SLog.isTraceEnabled()) {
                        SLog.trace(EmojiPredictView.TAG);
                    }
                    // Cancelling before start makes the countdown begin again from the full 5
                    // seconds instead of overlapping a running one.
                    cancelDismissTimer();
                    getDismissTimer().start();
                } else {
                    EngineStaticsManager.countEmojiPredictClick();
                    SearchDataStorage.getInstance().emojiClicked = true;
                    // For a single emoji, related results replace the current ones: the first
                    // three positions are cleared and the new items are inserted at indexes 0, 1,
                    // 2 and so on, in list order.
                    List<ResultItemModel> models = SearchDataStorage.getInstance().getRelatedResults(select.category, select.text);
                    if (SLog.isTraceEnabled()) {
                        SLog.trace(EmojiPredictView.TAG);
                    }
                    if ((adaptor.getItemCount() > 0)) {
                        clearReplies();
                    }
                    int i = 0;
                    for (ResultItemModel item : models) {
                        adaptor.addItem(item, i++);
                    }
                    // Scrolling to 0 brings the newly inserted front items into view.
                    recyclerView.scrollToPosition(0);
                    if (SLog.isTraceEnabled()) {
                        SLog.trace(EmojiPredictView.TAG);
                    }
                    cancelDismissTimer();
                    getDismissTimer().start();
                }
            }
        };
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelDismissTimer();
    }

    public void setListener(IInputActionListener listener) {
        this.listener = listener;
    }

    /**
     * Copies up to inserts items from result, fewer if result is shorter, then removes inserts
     * items at position. Each removal shifts the next item into that index. The copies go in at
     * the front starting from index 0. For example, position 2, inserts 3 and a result of size 2
     * remove the items at indexes 2 to 4 and place the two results at indexes 0 and 1.
     */
    public final void changeReplyItems(int position, int inserts, List<ResultItemModel> result) {
        if (SLog.isTraceEnabled()) {
            SLog.debug(TAG, "changeRepleyItem");
        }
        List<ResultItemModel> items = new ArrayList<>();
        for (int i = 0; i < inserts; ++i) {
            if (i < result.size()) {
                items.add(result.get(i));
            }
            if (SLog.isTraceEnabled()) {
                SLog.trace(TAG);
            }
        }

        for (int i = 0; i < inserts; ++i) {
            adaptor.removeItem(position);
        }

        int insertPos = 0;
        for (ResultItemModel item : items) {
            adaptor.addItem(item, insertPos++);
        }
        recyclerView.scrollToPosition(0);
    }



    /**
     * Does nothing when the timer was never created.
     */
    public final void cancelDismissTimer() {
        if (SLog.isTraceEnabled()) {
            SLog.trace(TAG);
        }
        if (dismissTimer != null) {
            dismissTimer.cancel();
        }
    }

    /**
     * Created lazily and then reused, so every caller starts or cancels the same 5000 ms
     * countdown. The 1000 ms tick interval drives an empty onTick.
     */
    public CountDownTimer getDismissTimer() {
        if (dismissTimer == null) {
            dismissTimer = new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    if (SLog.isDebugEnabled()) {
                        SLog.debug(EmojiPredictView.TAG, "dismissReply");
                    }
                    getDismissTimer().cancel();
                    clearReplies();
                    if (SLog.isDebugEnabled()) {
                        SLog.debug(EmojiPredictView.TAG, "dismissTimer finish");
                    }
                }
            };
        }
        return dismissTimer;
    }

    /**
     * An empty list returns early; otherwise the item at index 0 is removed three times.
     */
    private void clearReplies() {
        if (adaptor.getItemCount() == 0) {
            return;
        }
        adaptor.removeItem(0);
        adaptor.removeItem(0);
        adaptor.removeItem(0);
    }
}
