/*
 * Holds the socket and thread state shared by the live-edit loop and its reply tasks, and provides
 * two static helpers used by the loop's UI-thread handlers: one turns received protobuf bytes into
 * a KeyboardLayout, and one opens a socket's output stream while converting IOException into null.
 */
package com.soldelio.keyboard.views.keyboard.liveedit;

import com.google.protobuf.ByteString;
import com.soldelio.debug.LogString;
import com.soldelio.debug.SLog;
import com.soldelio.keyboard.views.keyboard.KeyboardLayout;
import com.soldelio.keyboard.views.keyboard.KeyboardLayoutSet;

import java.io.IOException;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

import soldelio.keyboard.KeyboardOuterClass;

public class KeyboardLayoutEditBridge {

    /*logging*/
    public interface LogHandler {
        void log(String logStr);
    }
    public static final String TAG = "KeyboardLayoutEditBridge";
    /*socket*/
    public ServerSocket serverSocket = null;
    /**
     * The live-edit loop checks this thread's interrupt flag to decide whether to keep serving.
     */
    public Thread thread = null;
    /**
     * Replaced on each accept; reply tasks read it when they are created.
     */
    public Socket clientSocket = null;

    /**
     * Returns null when data is null, when parsing throws, or when the keyboard has no layouts. A
     * null layoutName selects the first layout. The set is built with the fixed "en" argument.
     */
    static KeyboardLayout parseLayout(final ByteString data, String layoutName) {
        if (data == null) return null;
        try {
            KeyboardOuterClass.Keyboard keyboard = KeyboardOuterClass.Keyboard.parseFrom(data);
            KeyboardLayoutSet keyboardLayoutSet = new KeyboardLayoutSet("en", keyboard);
            if (keyboard.layouts.size() != 0) {
                if (layoutName == null) {
                    // no layout name given: use the first one
                    layoutName = keyboard.layouts.get(0).name;
                }
                return keyboardLayoutSet.getLayout(layoutName);
            }
        } catch (IOException e) {
            if (SLog.isEnabled()) {
                SLog.error(TAG, LogString.formatIfDebug("Error parsing Keyboard!, err = %s", e.getMessage()));
            }
        }
        return null;
    }

    /**
     * Returns null when the stream cannot be obtained, and that null is passed on as the
     * ServerReplyTask stream.
     */
    static OutputStream openOutputStream(final Socket clientSocket) {
        try {
            return clientSocket.getOutputStream();
        } catch (IOException e) {
            if (SLog.isEnabled()) {
                SLog.warn(TAG, LogString.formatIfDebug("Failed to get output stream from socket = %s, err = %s", clientSocket, e.getMessage()));
            }
            return null;
        }
    }
}
