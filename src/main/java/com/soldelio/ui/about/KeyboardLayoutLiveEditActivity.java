/*
 * Runs a local live-editing session for keyboard layouts. onCreate binds a loopback server socket
 * on port 10020 and starts ClientSocketLoop on its own thread. The bridge holds the sockets and
 * the thread. Log lines from that loop are posted to the UI thread and appended to a scrolling
 * list. A focused edit field and a button that raises the soft keyboard let edits be typed and
 * seen. onDestroy closes the sockets, interrupts the thread and switches live editing off.
 */
package com.soldelio.ui.about;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.soldelio.debug.LogString;
import com.soldelio.debug.SLog;
import com.soldelio.ime.R;
import com.soldelio.keyboard.views.keyboard.KeyboardSwitcher;
import com.soldelio.keyboard.views.keyboard.liveedit.KeyboardLayoutEditBridge;
import com.soldelio.keyboard.views.keyboard.liveedit.ClientSocketLoop;
import com.soldelio.thread.IMEThread;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;

public class KeyboardLayoutLiveEditActivity extends AppCompatActivity {

    /**
     * The bridge is shared with the background loop, which reads and may set its socket fields. It
     * is null only before onCreate runs.
     */
    private KeyboardLayoutEditBridge bridge;
    /**
     * Backs the list adapter and is changed only inside runnables posted to the UI thread.
     */
    private ArrayList<String> logLines = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedStateInstance) {
        super.onCreate(savedStateInstance);
        setContentView(R.layout.activity_keyboard_live_edit);

        final ListView listView = (ListView) findViewById(R.id.keyboard_log);
        listView.setDividerHeight(0);
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, logLines);
        listView.setAdapter(adapter);

        bridge = new KeyboardLayoutEditBridge();
        KeyboardLayoutEditBridge.LogHandler logHandler = new KeyboardLayoutEditBridge.LogHandler() {
            @Override
            public void log(final String line) {
                // log may be called from the socket thread, so the adapter and list view are only
                // touched in a runnable posted to the UI thread.
                IMEThread.post(IMEThread.ID.UI, new Runnable() {
                    @Override
                    public void run() {
                        logLines.add(line);
                        adapter.notifyDataSetChanged();
                        // Keeps the newest log line in view by selecting the last row.
                        listView.setSelection(adapter.getCount() - 1);
                    }
                }, "KeyboardLayoutLiveEditActivity:onCreate");
            }
        };
        // Listen for layout edits on a local port in a background thread
        try {
            // Backlog is 50, and binding to the loopback address accepts connections from this
            // device only.
            bridge.serverSocket = new ServerSocket(10020, 50, InetAddress.getLoopbackAddress());
            bridge.thread = new Thread(new ClientSocketLoop(bridge, logHandler));
            bridge.thread.start();
        } catch (IOException e) {
            if (SLog.isEnabled()) {
                SLog.d(KeyboardLayoutEditBridge.TAG,
                        LogString.format("Failed to open keyboard edit listener at %d, err = %s", Integer.valueOf(10020),
                        e.getMessage()));
            }
        }

        final EditText text = (EditText) findViewById(R.id.keyboard_edit);
        text.setTextIsSelectable(false);
        // Returning false from onCreateActionMode stops the text-selection action mode from
        // appearing.
        text.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {

                return false;
            }
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

                return false;
            }
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

                return false;
            }
            public void onDestroyActionMode(ActionMode mode) {

            }

        });
        text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming the long click keeps the default selection and paste handling from
                // starting.
                return true;
            }
        });
        text.setText("");
        text.setFocusable(true);
        text.setFocusableInTouchMode(true);
        text.requestFocus();

        findViewById(R.id.show_soft_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // getSystemService can return null, so the soft keyboard is requested only when a
                // manager is available.
                if (imm != null) {
                    imm.showSoftInput(text, 0);
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        if (bridge != null) {
            // The client socket is closed before the server socket. Each field is set to null once
            // closed so later checks skip it.
            if (bridge.serverSocket != null || bridge.clientSocket != null) {
                try {
                    if (bridge.clientSocket != null) {
                        bridge.clientSocket.close();
                        bridge.clientSocket = null;
                    }
                    if (bridge.serverSocket != null) {
                        bridge.serverSocket.close();
                        bridge.serverSocket = null;
                    }
                } catch (IOException e) {
                    // ignored while shutting down
                }
            }
            if (bridge.thread != null) {
                // Interrupting alone does not unblock Java socket I/O, which is why the sockets
                // are closed first.
                bridge.thread.interrupt();
            }
        }

        // Live editing is switched off even when the listener never opened.
        KeyboardSwitcher.getInstance().setLiveEditing(false);

        super.onDestroy();
    }
}
