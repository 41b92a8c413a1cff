/*
 * Runs the live-edit command server: it accepts one client at a time on the bridge's server
 * socket, reads ClientMessage requests from it one after another, and hands each command to the UI
 * thread, where KeyboardSwitcher state is changed or read. Each UI task then posts a
 * ServerReplyTask to the IO thread, which writes the response back on the client socket. The loop
 * shares the bridge's serverSocket, clientSocket and thread fields, so serverSocket and thread
 * must be set before run starts. A client that disconnects returns control to accept, and an
 * interrupt on bridge.thread ends the loop.
 */
package com.soldelio.keyboard.views.keyboard.liveedit;

import com.soldelio.debug.LogString;
import com.soldelio.debug.SLog;
import com.soldelio.ime.SoldelioIme;
import com.soldelio.keyboard.views.keyboard.Key;
import com.soldelio.keyboard.views.keyboard.Keyboard;
import com.soldelio.keyboard.views.keyboard.KeyboardLayout;
import com.soldelio.keyboard.views.keyboard.KeyboardSwitcher;
import com.soldelio.keyboard.views.keyboard.model.KeyboardViewModel;
import com.soldelio.keyboard.views.keyboard.utils.CoordinateUtils;
import com.soldelio.thread.IMEThread;

import java.io.IOException;
import java.io.InputStream;

import soldelio.common.LiveEdit.ClientCommand;
import soldelio.common.LiveEdit.ClientMessage;
import soldelio.common.LiveEdit.RenderKey;
import soldelio.common.LiveEdit.RenderLayout;

import static soldelio.common.LiveEdit.ServerCommandResp.SCP_APPLY_LAYOUT_RESULT;
import static soldelio.common.LiveEdit.ServerCommandResp.SCP_GET_LAYOUT_ACK;
import static soldelio.common.LiveEdit.ServerCommandResp.SCP_GET_LAYOUT_RENDER_ACK;
import static soldelio.common.LiveEdit.ServerCommandResp.SCP_TOGGLE_ACK;

/**
 * Runnable meant to execute on bridge.thread. Both the outer accept loop and the inner read loop
 * test that thread's interrupt flag, so interrupting it is how the loop is asked to stop.
 */
public class ClientSocketLoop implements Runnable {

    /**
     * Read live on every pass rather than copied, so a clientSocket replaced by a new accept is
     * the one later reply tasks write to.
     */
    final KeyboardLayoutEditBridge bridge;
    /**
     * May be null; every use is guarded. It receives one human-readable line per handled or
     * rejected message.
     */
    final KeyboardLayoutEditBridge.LogHandler handler;

    public ClientSocketLoop(KeyboardLayoutEditBridge bridge, KeyboardLayoutEditBridge.LogHandler handler) {
        this.bridge = bridge;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Each outer iteration serves one client connection; an IOException anywhere inside lands
        // in the catch below and the loop comes back here to accept again.
        while (!bridge.thread.isInterrupted()) {
            try {
                // Closes the connection left by the previous iteration, whether it ended with a
                // null message or an IOException; on the first pass the field is still null.
                if (bridge.clientSocket != null) {
                    bridge.clientSocket.close();
                }
                // Blocks until a client connects. The field is overwritten, so UI tasks still
                // queued from the previous client open their output stream on this new socket when
                // they run.
                bridge.clientSocket = bridge.serverSocket.accept();
                while (!bridge.thread.isInterrupted()) {
                    // null once the client has closed the connection
                    final InputStream in = bridge.clientSocket.getInputStream();
                    // Blocks until a full message arrives or the stream ends.
                    final ClientMessage message = ClientMessage.parseFromStream(in);
                    // The interrupt check after the blocking read drops a message that arrived
                    // during shutdown; it goes to the else branch, which leaves the inner loop.
                    if (message != null && !bridge.thread.isInterrupted()) {
                        // forNumber gives null for an unknown number; mapping that to UNRECOGNIZED
                        // sends it to default, since switching on a null enum would throw
                        // NullPointerException.
                        final ClientCommand cmd = ClientCommand.forNumber(message.command_);
                        switch (cmd != null ? cmd : ClientCommand.UNRECOGNIZED) {
                            // Every case follows one pattern: the work runs on the UI thread
                            // because it touches KeyboardSwitcher and views, and the socket write
                            // is posted from there to the IO thread. This reader thread waits for
                            // neither, so it goes straight back to reading the next message.
                            case CC_TOGGLE_EDIT_MODE:
                                IMEThread.post(IMEThread.ID.UI, new Runnable() {
                                    @Override
                                    public void run() {
                                        // Always acknowledged as true. The liveEditing flag set
                                        // here is what the number-row, hint and get-layout
                                        // handlers check before acting.
                                        KeyboardSwitcher.getInstance().setLiveEditing(message.enabled_);
                                        if (handler != null) {
                                            handler.log(LogString.formatIfDebug("Handle Toggle Edit, toggle = %b, result = true", message.enabled_));
                                        }
                                        // Posted only after the switcher has applied the toggle,
                                        // so the client's acknowledgement follows the state
                                        // change.
                                        IMEThread.post(IMEThread.ID.IO, new ServerReplyTask(bridge,
                                                SCP_TOGGLE_ACK, true, null, KeyboardLayoutEditBridge.openOutputStream(bridge.clientSocket)),
                                                "KeyboardLayoutEditBridge:startWork:reply"
                                        );
                                    }
                                }, "KeyboardLayoutEditBridge:startWork:CC_TOGGLE_EDIT_MODE");
                                break;
                            // Changes number-row visibility, but only while live editing is on.
                            case CC_TOGGLE_NUMBER_ROW:
                                IMEThread.post(IMEThread.ID.UI, new Runnable() {
                                    @Override
                                    public void run() {
                                        final KeyboardSwitcher ks = KeyboardSwitcher.getInstance();
                                        final boolean enabled = message.enabled_;
                                        final boolean result;
                                        // With live editing off nothing is changed and the client
                                        // receives a false acknowledgement.
                                        if (!ks.liveEditing) {
                                            result = false;
                                        } else {
                                            // The switcher flag and both view-model values are
                                            // updated before loadKeyboard, so the keyboard is
                                            // rebuilt from the current editorInfo and layout after
                                            // the new setting is in place.
                                            ks.numberRow = enabled;
                                            SoldelioIme.getViewModel(KeyboardViewModel.class).setOptionEnabled(enabled);
                                            KeyboardViewModel.dispatchValue(SoldelioIme.getViewModel(KeyboardViewModel.class).numberRowVisible, enabled);
                                            ks.loadKeyboard(ks.editorInfo, ks.keyboardLayout);
                                            result = true;
                                        }
                                        IMEThread.post(IMEThread.ID.IO, new ServerReplyTask(bridge,
                                                SCP_TOGGLE_ACK, result, null, KeyboardLayoutEditBridge.openOutputStream(bridge.clientSocket)),
                                                "KeyboardLayoutEditBridge:startWork:reply"
                                        );
                                        if (handler != null) {
                                            handler.log(LogString.formatIfDebug("Handle Toggle Number row, toggle = %b, result = %b", message.enabled_, result));
                                        }
                                    }
                                }, "KeyboardLayoutEditBridge:startWork:CC_TOGGLE_NUMBER_ROW");
                                break;
                            case CC_TOGGLE_HINT:
                                IMEThread.post(IMEThread.ID.UI, new Runnable() {
                                    @Override
                                    public void run() {
                                        final KeyboardSwitcher ks = KeyboardSwitcher.getInstance();
                                        final boolean enabled = message.enabled_;
                                        final boolean result;
                                        // Same gate as the number-row toggle: outside live editing
                                        // the answer is false and nothing changes.
                                        if (!ks.liveEditing) {
                                            result = false;
                                        } else {
                                            // Only the flag is changed, then the keyboard is
                                            // reloaded from the current editorInfo and layout so
                                            // the change becomes visible.
                                            ks.hintEnabled = enabled;
                                            ks.loadKeyboard(ks.editorInfo, ks.keyboardLayout);
                                            result = true;
                                        }
                                        IMEThread.post(IMEThread.ID.IO, new ServerReplyTask(bridge,
                                                SCP_TOGGLE_ACK, result, null, KeyboardLayoutEditBridge.openOutputStream(bridge.clientSocket)),
                                                "KeyboardLayoutEditBridge:startWork:reply"
                                        );
                                        if (handler != null) {
                                            handler.log(LogString.formatIfDebug("Handle Toggle Number row, toggle = %b, result = %b", message.enabled_, result));
                                        }
                                    }
                                }, "KeyboardLayoutEditBridge:startWork:CC_TOGGLE_HINT");
                                break;
                            // The shift state arrives in the message's count field; the
                            // acknowledgement is always true whatever value was sent.
                            case CC_SHIFT:
                                IMEThread.post(IMEThread.ID.UI, new Runnable() {
                                    @Override
                                    public void run() {
                                        KeyboardSwitcher.getInstance().setShiftState(message.count_);
                                        IMEThread.post(IMEThread.ID.IO, new ServerReplyTask(bridge,
                                                SCP_TOGGLE_ACK, true, null, KeyboardLayoutEditBridge.openOutputStream(bridge.clientSocket)),
                                                "KeyboardLayoutEditBridge:startWork:reply"
                                        );
                                        if (handler != null) {
                                            handler.log(LogString.formatIfDebug("Handle Toggle Shift key, mode = %d, result = %b",
                                                    message.count_, true));
                                        }
                                    }
                                }, "KeyboardLayoutEditBridge:startWork:CC_SHIFT");
                                break;
                            // The switch mode arrives in the message's index field and is passed
                            // straight to handleSwitchMode; success is always reported.
                            case CC_MODE:
                                IMEThread.post(IMEThread.ID.UI, new Runnable() {
                                    @Override
                                    public void run() {
                                        KeyboardSwitcher.getInstance().handleSwitchMode(message.index_);
                                        IMEThread.post(IMEThread.ID.IO, new ServerReplyTask(bridge,
                                                SCP_TOGGLE_ACK, true, null, KeyboardLayoutEditBridge.openOutputStream(bridge.clientSocket)),
                                                "KeyboardLayoutEditBridge:startWork:reply"
                                        );
                                        if (handler != null) {
                                            handler.log(LogString.formatIfDebug("Handle Toggle Keyboard, mode = %d, result = %b",
                                                    message.index_, true));
                                        }
                                    }
                                }, "KeyboardLayoutEditBridge:startWork:CC_MODE");

                                break;
                            // Success is reported as true in every case; when live editing is off
                            // the reply simply carries no payload, and that empty payload is how
                            // the client can tell.
                            case CC_GET_CURRENT_LAYOUT:
                                IMEThread.post(IMEThread.ID.UI, new Runnable() {
                                    @Override
                                    public void run() {
                                        final KeyboardSwitcher ks = KeyboardSwitcher.getInstance();
                                        // The serialized keyboard of the current layout set is
                                        // exposed only while live editing is on.
                                        final KeyboardLayout layout = ks.liveEditing ? ks.keyboardLayout : null;
                                        IMEThread.post(IMEThread.ID.IO, new ServerReplyTask(bridge,
                                                                    SCP_GET_LAYOUT_ACK, true,
                                                                    layout != null ? layout.layoutSet.keyboard.toByteString() : null,
                                                                    KeyboardLayoutEditBridge.openOutputStream(bridge.clientSocket)),
                                                            "KeyboardLayoutEditBridge:startWork:reply"
                                        );
                                        if (handler != null) {
                                            handler.log("Handle Get Current layout");
                                        }
                                    }
                                }, "KeyboardLayoutEditBridge:startWork:CC_GET_CURRENT_LAYOUT");
                                break;
                            // Reports where the main keyboard view sits on screen and the position
                            // and size of each of its keys.
                            case CC_GET_LAYOUT_RENDER:
                                IMEThread.post(IMEThread.ID.UI, new Runnable() {
                                    @Override
                                    public void run() {
                                        final KeyboardSwitcher ks = KeyboardSwitcher.getInstance();
                                        RenderLayout result = null;
                                        // Without a main keyboard view the result stays null and
                                        // the reply is still successful but has no payload.
                                        if (ks.mainKeyboardView != null) {
                                            final Keyboard keyboard = ks.mainKeyboardView.getKeyboard();
                                            final int[] point = CoordinateUtils.createPoint();
                                            // Fills the two-element point with the view's top-left
                                            // corner in screen coordinates.
                                            ks.mainKeyboardView.getLocationOnScreen(point);
                                            final RenderLayout.Builder builder = RenderLayout.newBuilder();
                                            // Left and top are screen coordinates, while right and
                                            // bottom are the view's width and height. For example,
                                            // a 1080 by 700 view drawn at (0, 1200) gives left 0,
                                            // top 1200, right 1080, bottom 700.
                                            builder.setLeft((float) CoordinateUtils.getX(point)).setTop((float) CoordinateUtils.getY(point)).
                                                    setRight(ks.mainKeyboardView.getWidth()).setBottom(ks.mainKeyboardView.getHeight());
                                            // Row and column counts carry the keyboard state.
                                            // Alphabet gives row 0, with column 0, 1 or 2 for
                                            // normal, pressed or locked shift; symbol gives row 1,
                                            // with column 1 if locked and 0 otherwise; sudoku
                                            // gives row 2 and leaves the column unset. Any mode
                                            // not listed here leaves both unset.
                                            switch (ks.keyboardState.switchMode) {
                                                case KEYBOARD_SWITCH_MODE_ALPHABET:
                                                    builder.setRowCount(0);
                                                    switch (ks.keyboardState.shiftState) {
                                                        case SHIFT_NORMAL:
                                                            builder.setColumnCount(0);
                                                            break;
                                                        case SHIFT_PRESSED:
                                                            builder.setColumnCount(1);
                                                            break;
                                                        case SHIFT_LOCKED:
                                                            builder.setColumnCount(2);
                                                            break;
                                                        case SHIFT_INVALID:
                                                            // For an invalid shift state the column falls back
                                                            // on the lock flag: 1 if locked, 0 otherwise.
                                                            builder.setColumnCount(ks.keyboardState.isLocked() ? 1 : 0);
                                                            break;
                                                    }
                                                    break;
                                                case KEYBOARD_SWITCH_MODE_SUDOKU:
                                                    // must be sudoku mode
                                                    builder.setRowCount(2);
                                                    break;
                                                case KEYBOARD_SWITCH_MODE_SYMBOL:
                                                    builder.setRowCount(1);
                                                    builder.setColumnCount(ks.keyboardState.isLocked() ? 1 : 0);
                                                    break;
                                            }

                                            // Padding is added to each key position so offsets are
                                            // measured from the view's outer edge. For example, a
                                            // key at x = 10 in a view with 8 px left padding gets
                                            // offsetX 18.
                                            final int dx = ks.mainKeyboardView.getPaddingLeft();
                                            final int dy = ks.mainKeyboardView.getPaddingTop();
                                            for (Key key : keyboard.allKeys) {
                                                builder.addKeys(RenderKey.newBuilder().setCode(key.getCode()).setLabel(key.getLabel()).setOffsetX((float) (key.getX() + dx)).setOffsetY(key.getY() + dy).
                                                        setWidth(key.getWidth()).
                                                        setHeight(key.getHeight()));
                                            }
                                            result = builder.build();
                                        }
                                        // The render result is serialized only when it was built;
                                        // a null result is sent as an empty payload.
                                        IMEThread.post(IMEThread.ID.IO, new ServerReplyTask(bridge,
                                                        SCP_GET_LAYOUT_RENDER_ACK, true,
                                                        result != null ? result.toByteString() : null,
                                                        KeyboardLayoutEditBridge.openOutputStream(bridge.clientSocket)
                                                ),
                                                "KeyboardLayoutEditBridge:startWork:reply"
                                        );
                                        if (handler != null) {
                                            handler.log("Handle Get Current layout");
                                        }
                                    }
                                }, "KeyboardLayoutEditBridge:startWork:CC_GET_LAYOUT_RENDER");
                                break;
                            case CC_APPLY_NEW_LAYOUT:
                                IMEThread.post(IMEThread.ID.UI, new Runnable() {
                                    @Override
                                    public void run() {
                                        // The new layout is parsed from the message's bytes, with
                                        // the text field naming which layout to take. parseLayout
                                        // returns null for missing data, bytes that fail to parse,
                                        // or a keyboard with no layouts, and each of these becomes
                                        // a false result.
                                        final KeyboardLayout keyboardLayout = KeyboardLayoutEditBridge.parseLayout(message.data_, message.text_);
                                        final boolean result;
                                        if (keyboardLayout == null) {
                                            result = false;
                                        } else {
                                            // The KeyboardLayout cache is cleared before the new
                                            // layout is installed and loaded below.
                                            KeyboardLayout.clearKeyboardCache();
                                            final KeyboardSwitcher ks = KeyboardSwitcher.getInstance();
                                            final int mode = message.index_;
                                            final int shift = message.count_;
                                            // The layout is installed and loaded first, and only
                                            // then are the mode and shift state taken from the
                                            // message applied, so they act on the newly loaded
                                            // keyboard.
                                            ks.keyboardLayout = keyboardLayout;
                                            ks.loadKeyboard(ks.editorInfo, ks.keyboardLayout);
                                            ks.handleSwitchMode(mode);
                                            ks.setShiftState(shift);
                                            result = true;
                                        }
                                        // Unlike the toggle handlers, applying a layout does not
                                        // check liveEditing; the result reflects only whether
                                        // parsing succeeded.
                                        IMEThread.post(IMEThread.ID.IO, new ServerReplyTask(bridge,
                                                SCP_APPLY_LAYOUT_RESULT, result, null, KeyboardLayoutEditBridge.openOutputStream(bridge.clientSocket)),
                                                "KeyboardLayoutEditBridge:startWork:reply"
                                        );

                                        if (handler != null) {
                                            handler.log(String.format("Handle Apply layout, result = %b", result));
                                        }
                                    }
                                }, "KeyboardLayoutEditBridge:startWork:CC_APPLY_NEW_LAYOUT");
                                break;
                            case CC_HEIGHT:
                                IMEThread.post(IMEThread.ID.UI, new Runnable() {
                                    @Override
                                    public void run() {
                                        // The boolean returned by applyHeightMode is passed
                                        // straight to the client as the success flag.
                                        final boolean value = KeyboardSwitcher.getInstance().applyHeightMode(message.index_);
                                        IMEThread.post(IMEThread.ID.IO, new ServerReplyTask(bridge,
                                                SCP_TOGGLE_ACK, value, null, KeyboardLayoutEditBridge.openOutputStream(bridge.clientSocket)),
                                                "KeyboardLayoutEditBridge:startWork:reply"
                                        );
                                        if (handler != null) {
                                            handler.log(LogString.formatIfDebug("Handle Toggle height, mode = %d, result = %b", message.index_, value));
                                        }
                                    }
                                }, "KeyboardLayoutEditBridge:startWork:CC_HEIGHT");
                                break;
                            // Reached for UNRECOGNIZED and for any command without a case above.
                            // It only logs: no reply is sent, and the loop keeps reading from the
                            // same client.
                            default:
                                final String errorString = String.format("Unsupported message received, cmd = %d", message.command_);
                                if (SLog.isEnabled()) {
                                    SLog.warn(KeyboardLayoutEditBridge.TAG, errorString);
                                }
                                if (handler != null) {
                                    handler.log(errorString);
                                }
                        }
                    } else {
                        // Reached when the read returned null or the thread was interrupted. The
                        // break leaves the inner loop, and the outer loop then closes this socket
                        // and waits in accept for the next client.
                        final String errorString = String.format("Socket closed by client, waiting for new connection!");
                        if (SLog.isEnabled()) {
                            SLog.warn(KeyboardLayoutEditBridge.TAG, errorString);
                        }
                        // The handler is not told about a close that happened during shutdown.
                        if (!bridge.thread.isInterrupted() && handler != null) {
                            handler.log(errorString);
                        }
                        break;
                    }
                }
            } catch (IOException e) {
                // Covers failures from accept, close and reading. The error is only logged and the
                // outer loop starts over, which closes the current client socket and accepts
                // again.
                if (SLog.isEnabled()) {
                    SLog.error(KeyboardLayoutEditBridge.TAG, LogString.formatIfDebug("Failed to maintain server socket, err = %s", e.getMessage()));
                }
            }
        }
    }
}
