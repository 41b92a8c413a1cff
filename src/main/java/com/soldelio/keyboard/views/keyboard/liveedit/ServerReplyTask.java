/*
 * Writes one ServerMessage reply (response code, success flag and optional payload) to the
 * client's stream as a varint length prefix followed by the message bytes. Tasks are created on
 * the UI thread and run on the IO thread, and each one captures the output stream at creation
 * time.
 */
package com.soldelio.keyboard.views.keyboard.liveedit;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.soldelio.debug.LogString;
import com.soldelio.debug.SLog;

import java.io.IOException;
import java.io.OutputStream;

import soldelio.common.LiveEdit.ServerCommandResp;
import soldelio.common.LiveEdit.ServerMessage;

class ServerReplyTask implements Runnable {
    final ServerCommandResp resp;
    final boolean success;
    final ByteString payload;
    /**
     * Obtained when the task is built on the UI thread, not when it runs.
     */
    final OutputStream stream;
    final KeyboardLayoutEditBridge bridge;

    ServerReplyTask(final KeyboardLayoutEditBridge bridge, final ServerCommandResp resp, final boolean success,
                    final ByteString payload, final OutputStream stream) {
        this.bridge = bridge;
        this.resp = resp;
        this.success = success;
        this.payload = payload;
        this.stream = stream;
    }

    @Override
    public void run() {
        final ServerMessage.Builder builder = ServerMessage.newBuilder();
        // Response code and success flag are always set; the payload field is left unset when no
        // payload was given.
        builder.setResponseCode(resp).setSuccess(success);
        if (payload != null) {
            builder.setPayload(payload);
        }
        try {
            final ServerMessage message = builder.build();
            final OutputStream stream = this.stream;
            // length-delimited write
            final int mesgLen = message.getSerializedSize();
            // The buffer fits the varint prefix plus the message, capped at 4096 and at least 1.
            // For example, a 300-byte message needs a 2-byte prefix, giving 302; a 10000-byte
            // message gets 4096.
            final CodedOutputStream output = CodedOutputStream.newInstance(stream,
                    Math.max(1, Math.min(4096, CodedOutputStream.computeUInt32SizeNoTag(mesgLen) + mesgLen)));
            output.writeUInt32NoTag(mesgLen);
            message.writeTo(output);
            // CodedOutputStream buffers its writes, so without flush the bytes could stay unsent.
            // The stream itself is left open because later replies reuse the same socket.
            output.flush();
        } catch (IOException e) {
            // A failed write is only logged; the client receives no reply for that request.
            if (SLog.isEnabled()) {
                SLog.warn(KeyboardLayoutEditBridge.TAG, LogString.formatIfDebug("Failed to write response to client, err = %s", e.getMessage()));
            }
        }
    }
}
