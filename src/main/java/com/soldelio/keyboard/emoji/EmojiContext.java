/*
 * Handles emoji taps on the floating keyboard's emoji pages. Each tap updates the recent-emoji
 * records, refreshes the adapter's recent list and forwards the emoji to actionListener by
 * category, counting commits in EngineStaticsManager. Adapter callbacks all lead into
 * onEmojiSelected(EmojiRecord, boolean). The delete listener and repeatRunnable share one handler
 * to repeat onDismiss while the delete key is held. The static release and resetEmojiData save and
 * flush the shared EmojiDataHolder.
 */
package com.soldelio.keyboard.emoji;

import android.os.Handler;
import android.view.View;

import com.soldelio.engine.EngineStaticsManager;
import com.soldelio.keyboard.FloatKeyboardContainer$OnRichKeyboardActionListener;
import com.soldelio.keyboard.expression.ExpressionAccessor;
import com.soldelio.keyboard.expression.IEmojiSelectListener;
import com.soldelio.keyboard.expression.emoji.EmojiAdapter;
import com.soldelio.keyboard.expression.sticker.StickerAddView;
import com.soldelio.keyboard.expression.sticker.StickerListLoader;
import com.soldelio.keyboard.expression.sticker.StickerRecent;
import com.soldelio.keyboard.interaction.TouchStateContext;
import com.soldelio.resource.EmojiDataHolder;
import com.soldelio.resource.ResourceManager;
import com.soldelio.resource.emoji.EmojiCategoryId;
import com.soldelio.resource.emoji.EmojiRecord;
import com.soldelio.resource.recent.EmojiRecentRecord;

import com.soldelio.keyboard.expression.emoji.EmojiAdapter$EmojiView;
import com.soldelio.resource.emoji.EmojiObject;
import com.soldelio.utilities.Tuple;
import java.util.List;

public class EmojiContext implements IEmojiSelectListener {
    public final EmojiPopupWindow popupWindow; //弹出表情窗口
    public final View view; //视图
    public final EmojiDeleteView.OnMotionEventListener deleteListener = new EmojiContext$1(this);
    public final StickerAddView.OnMotionEventListener stickerListener = new EmojiContext$2(this);
    /**
     * new Handler() binds to the Looper of the constructing thread, so build this object on a
     * thread that has one; the repeat runs there.
     */
    Handler handler = new Handler();
    /**
     * Shared by the delete listener and the repeat step; both post and remove this same instance,
     * which is how removeCallbacks finds it.
     */
    Runnable repeatRunnable = new EmojiContext$3(this);
    public EmojiAdapter adapter;
    /**
     * May be null; every dispatch below checks it, and the commit counters rise only when it is
     * set.
     */
    public FloatKeyboardContainer$OnRichKeyboardActionListener actionListener;//表情Key监听
    public ExpressionAccessor accessor;
    public StickerRecent stickerRecent; //最近贴纸记录
    public StickerListLoader stickerLoader; //贴纸载入器
    public String keyword;


    private TouchStateContext touchState;
    private EmojiNavigator navigator = new EmojiNavigator();

    /**
     * Delegates to the single-argument constructor; the byte is not used.
     */
    public EmojiContext(EmojiContext$Builder emojiContextBuilder, byte ignored) {
        this(emojiContextBuilder);
    }

    public EmojiContext(EmojiContext$Builder emojiContextBuilder) {
        popupWindow = emojiContextBuilder.popupWindow;
        touchState = emojiContextBuilder.touchState;
        view = emojiContextBuilder.view;
        // Both helpers need a Context taken from the builder's view, so view must not be null.
        stickerRecent = new StickerRecent(view.getContext());
        stickerLoader = new StickerListLoader(view.getContext());
    }


    /** Saves and flushes the emoji recents when the floating keyboard closes (resetEmojiData). */
    public static void release() {
        resetEmojiData();
    }

    /***
     * 重设表情数据
     ***/
    public static void resetEmojiData() {
        // Saves recents first, then clears skipPending so later fromPurse selections flush at
        // once, then flushes the holder.
        ResourceManager.getInstance().emojiDataHolder.saveRecent();
        ResourceManager.getInstance().emojiDataHolder.skipPending = false;
        ResourceManager.getInstance().emojiDataHolder.flushAll();
    }

    /***
     * 当用户选择一个表情后
     ***/
    /*
     * The floating keyboard's emoji pages show no skin-tone popup and no page selection: a tap
     * (onEmojiSelected / onEmojiStateChanged) commits the emoji, the rest has nothing to do.
     */
    @Override
    public final void onEmojiSelected(EmojiCategoryId id, EmojiRecord record, List<? extends EmojiObject> emojiList,
                                      int emojiRoom, int emojiRef, EmojiAdapter$EmojiView ev) {
        // A tap in the recent category is passed as fromPurse true; taps in any other category
        // take the addRecent path.
        onEmojiSelected(record, id == EmojiCategoryId.IRC_RECENT);
    }

    @Override
    public final void onEmojiLongPress(EmojiRecord record, List<? extends EmojiObject> emojiList, int emojiRoom, int emojiRef) {
    }

    @Override
    public final void onEmojiStateChanged(EmojiRecord record, boolean newState, boolean isRemoved) {
        // newState is passed on as the fromPurse flag.
        onEmojiSelected(record, newState);
    }

    @Override
    public final void onPageScrolled(Tuple<Integer, Integer> ref, boolean selected) {
    }

    @Override
    public final boolean isPageSelected(Tuple<Integer, Integer> ref) {
        return false;
    }

    @Override
    public final void onSelectionCleared() {
    }

    @Override
    public final void onEmojiSelected(EmojiRecord emoji, boolean fromPurse) {
        // 发送表情动作
        if (emoji != null) {
            EmojiDataHolder dataHolder = ResourceManager.getInstance().emojiDataHolder;

            // Puzzle and group entries skip the recent-records update and are only dispatched.
            if (emoji.category != EmojiCategoryId.IRC_PUZZLE.value
                    && emoji.category != EmojiCategoryId.IRC_GROUP.value) {
                // Any exception in the recents update is caught and dropped, so the dispatch below
                // still runs.
                try {
                    // fromPurse queues the record in pendingRecords instead of calling addRecent.
                    if (fromPurse) {
                        dataHolder.pendingRecords.add(emoji);

                        EmojiRecentRecord r = new EmojiRecentRecord(emoji.id);
                        List<EmojiRecentRecord> emojiRecists = dataHolder.recentService.getRecentRecords();
                        // The new-recent counter rises only when the recent list holds no equal
                        // record, with equality decided by EmojiRecentRecord.
                        if (!emojiRecists.contains(r)) {
                            EngineStaticsManager.newRecentEmojiCount++;
                        }

                        // With skipPending set, the record stays queued until something later
                        // flushes it.
                        if (!dataHolder.skipPending) {
                            dataHolder.flushPendingRecords();
                        }
                    } else {
                        dataHolder.addRecent(emoji);
                    }

                    if (adapter != null) {
                        // Replaces the adapter's records with the current recent list and redraws
                        // it.
                        List<EmojiRecord> newList = dataHolder.getEmojisByCategory(EmojiCategoryId.IRC_RECENT);
                        adapter.setRecords(newList);
                        adapter.notifyDataSetChanged();
                    }
                } catch (Exception exception) {
                }
            }
            // Dispatch by category: yanwenzi goes to onStickerSelected, puzzle to onTextCommit,
            // group to onSymbolSelected and anything else to onEmojiSelected, each with
            // emoji.toString().
            if (emoji.category == EmojiCategoryId.IRC_YANWENZI.value) {


                if (actionListener != null) {
                    actionListener.onStickerSelected(emoji.toString());
                    EngineStaticsManager.yanwenziCommitCount++;
                }


            } else if (emoji.category == EmojiCategoryId.IRC_PUZZLE.value) {
                if (null != actionListener) {
                    //调用键盘Action的onTextCommit函数
                    actionListener.onTextCommit(emoji.toString());
                    EngineStaticsManager.puzzleCommitCount++;
                }
            } else if (emoji.category == EmojiCategoryId.IRC_GROUP.value) {
                String value = emoji.toString();
                if (null != actionListener) {
                    actionListener.onSymbolSelected(value);
                }
            } else {
                if (null != actionListener) {
                    actionListener.onEmojiSelected(emoji.toString());
                    {
                        EngineStaticsManager.emojiCommitCount++;
                        // Per-category counters exist for category values 0 to 8; any other value
                        // is counted only in emojiCommitCount.
                        switch (emoji.category) {
                            case 0:
                                EngineStaticsManager.emojiCategory0Count++;
                                break;
                            case 1:
                                EngineStaticsManager.emojiCategory1Count++;
                                break;
                            case 2:
                                EngineStaticsManager.emojiCategory2Count++;
                                break;
                            case 3:
                                EngineStaticsManager.emojiCategory3Count++;
                                break;
                            case 4:
                                EngineStaticsManager.emojiCategory4Count++;
                                break;
                            case 5:
                                EngineStaticsManager.emojiCategory5Count++;
                                break;
                            case 6:
                                EngineStaticsManager.emojiCategory6Count++;
                                break;
                            case 7:
                                EngineStaticsManager.emojiCategory7Count++;
                                break;
                            case 8:
                                EngineStaticsManager.emojiCategory8Count++;
                                break;
                        }
                    }
                }
            }
        }
    }

}
