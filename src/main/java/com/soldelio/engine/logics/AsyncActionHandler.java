/*
 * Runs deferred context work that DictionaryLogic posts from selection updates: each message
 * re-syncs the input connection's caches, the recognized composing region and the candidate list
 * inside one batch edit. Every case first checks hasMessages for its own code, so when several
 * messages of one kind are queued, only the last one does any work.
 */
package com.soldelio.engine.logics;

import android.graphics.Point;
import android.os.Message;

import com.soldelio.utilities.HandlerWrapper;

public class AsyncActionHandler extends HandlerWrapper {

    public AsyncActionHandler(DictionaryLogic logic) {
        super(logic);
    }

    /**
     * Codes posted by DictionaryLogic.onUpdateSelection and removed again by its lifecycle
     * methods.
     */
    public static final int MSG_AYNC_UPDATE_CONTEXT = 162857;
    public static final int MSG_MOVE_CURSOR_IN_COMPOSING = 162859;
    public static final int MSG_ASYNC_PERFORM_UPDATE_CONTEXT = 162858;

    @Override
    public final void onHandleMessage(Object logic, Message message) {
        DictionaryLogic mLogic = (DictionaryLogic) logic;
        if (mLogic != null) {
            switch (message.what) {
                case MSG_AYNC_UPDATE_CONTEXT:
                    if (!hasMessages(MSG_AYNC_UPDATE_CONTEXT)) {
                        // The Point holds the previous selection edge in x and the new caret in y;
                        // arg1 and arg2 are 1/0 flags.
                        Point dot = (Point) message.obj;
                        boolean isStable = message.arg1 != 0;
                        boolean isThroughCursor = message.arg2 != 0;
                        boolean aValue = false;
                        mLogic.inputConnection.beginBatchEdit();
                        // A stable update rebuilds the caches as a caret at y; otherwise the
                        // caches are shifted incrementally from x to y, and recognition never
                        // includes the suffix.
                        if (isStable) {
                            mLogic.inputConnection.resetCaches(dot.y, dot.y, false);
                            // arg2 decides whether applyRecognizeResult pulls the word's suffix
                            // into the composing region.
                            if (isThroughCursor) {
                                aValue = true;
                                mLogic.applyRecognizeResult(aValue);
                            } else {
                                aValue = false;
                                mLogic.applyRecognizeResult(aValue);
                            }
                        } else {
                            mLogic.inputConnection.updateCacheByCursorMove(dot.x, dot.y);
                            mLogic.applyRecognizeResult(aValue);
                        }
                        mLogic.updateCandidates();
                        mLogic.inputConnection.endBatchEdit();
                    }

                    break;
                case MSG_ASYNC_PERFORM_UPDATE_CONTEXT:
                    if (!hasMessages(MSG_ASYNC_PERFORM_UPDATE_CONTEXT)) {
                        mLogic.inputConnection.beginBatchEdit();
                        mLogic.updateCandidates();
                        mLogic.inputConnection.endBatchEdit();
                    }
                    break;
                case MSG_MOVE_CURSOR_IN_COMPOSING:
                    if (!hasMessages(MSG_MOVE_CURSOR_IN_COMPOSING)) {
                        int cursorAt = message.arg1;
                        // arg1 is the absolute caret, and the connection gets its distance from
                        // cursorStart, e.g. cursorStart 10 and arg1 7 give -3; nothing happens
                        // when they match.
                        if ((cursorAt != mLogic.contextCache.cursorStart)) {
                            mLogic.inputConnection.beginBatchEdit();
                            mLogic.inputConnection.updateCursorInPickedWord(cursorAt - mLogic.contextCache.cursorStart);
                            String str = mLogic.contextCache.getComposingBeforeCursor();
                            mLogic.composer.setComposing(str);
                            mLogic.updateCandidates();
                            mLogic.inputConnection.endBatchEdit();
                        }
                    }
                    break;
            }
        }
    }

}
