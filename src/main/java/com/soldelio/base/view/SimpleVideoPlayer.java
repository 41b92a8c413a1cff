/*
 * A TextureView that plays a looping video from an asset file descriptor through a MediaPlayer
 * driven by handler messages. REQ_OPEN sets the data source, prepares and starts playback, then
 * binds the current surface. REQ_RESUME only rebinds the surface, and REQ_CLOSE stops and releases
 * the player and quits the looper. SurfaceListener writes the surface field on texture events
 * while the handler's thread reads it. releasePlayer, called on detach or when the texture is
 * destroyed, clears the handler fields and posts REQ_CLOSE to the old handler.
 */
package com.soldelio.base.view;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.WorkerThread;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.soldelio.debug.SLog;

import java.io.IOException;

public class SimpleVideoPlayer extends TextureView {

    private static final String logTag = SimpleVideoPlayer.class.getSimpleName();

    /**
     * Message codes read by PlayerHandler.handleMessage; for REQ_OPEN, msg.obj must be an
     * AssetFileDescriptor.
     */
    static final int REQ_OPEN = 101;
    static final int REQ_RESUME = 102;
    static final int REQ_CLOSE = 103;

    private HandlerThread handlerThread;

    Handler handler;
    /**
     * volatile because it is written from texture callbacks and read on the handler's thread in
     * updateSurface.
     */
    volatile Surface surface;

    public SimpleVideoPlayer(Context context) {
        this(context, null);
    }

    public SimpleVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleVideoPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The fields are cleared before sending, so a second call finds no handler and sends nothing.
     * The close itself runs later on the handler's thread.
     */
    public final void releasePlayer() {
        final Handler tmpHandler = handler;
        handler = null;
        handlerThread = null;

        if (null != tmpHandler) {
            Message msg = Message.obtain();
            msg.what = REQ_CLOSE;
            tmpHandler.sendMessage(msg);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releasePlayer();
    }

    private class PlayerHandler extends Handler {
        // Video player logic.
        SimpleVideoPlayer videoPlayer = SimpleVideoPlayer.this;
        /**
         * Created on the first REQ_OPEN and reused by later opens.
         */
        private MediaPlayer mediaPlayer;
        /**
         * The surface last passed to setSurface; updateSurface compares against it to skip
         * redundant calls.
         */
        private Surface boundSurface;

        @Override
        @WorkerThread
        public void handleMessage(final Message msg) {
            if (null == msg) {
                return;
            }

            switch (msg.what) {
                case REQ_OPEN:
                    // The descriptor is closed in the finally block right after setDataSource,
                    // whether that call succeeds or throws.
                    AssetFileDescriptor fileDescriptor = (AssetFileDescriptor) msg.obj;
                    if (null == mediaPlayer) {
                        mediaPlayer = new MediaPlayer();
                    }
                    try {
                        try {
                            mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(),
                                    fileDescriptor.getStartOffset(), fileDescriptor.getLength());
                        } finally {
                            fileDescriptor.close();
                        }
                        // prepare is the blocking form, so it runs on this worker thread rather
                        // than the UI thread.
                        mediaPlayer.setLooping(true);
                        mediaPlayer.prepare();
                        mediaPlayer.start();
                    } catch (final IOException ioException) {
                        if (SLog.isErrorLogEnabled()) {
                            SLog.logThrowable(logTag, "start failed:", ioException);
                        }
                    } catch (final IllegalArgumentException exception) {
                        if (SLog.isErrorLogEnabled()) {
                            SLog.logThrowable(logTag, "start failed:", exception);
                        }
                    } catch (final SecurityException mediaException) {
                        if (SLog.isErrorLogEnabled()) {
                            SLog.logThrowable(logTag, "start failed:", mediaException);
                        }
                    } catch (final Throwable exception) {
                        if (SLog.isErrorLogEnabled()) {
                            SLog.logThrowable(logTag, "start failed", exception);
                        }
                    }
                    updateSurface();
                    break;
                case REQ_RESUME:
                    // resume the surface by updating it.
                    updateSurface();
                    break;
                case REQ_CLOSE:
                    // REQ_CLOSE releases this handler's MediaPlayer. Stop and release are guarded
                    // separately so release still runs if stop throws.
                    final MediaPlayer mediaPlayer = this.mediaPlayer;
                    try {
                        mediaPlayer.stop();
                    } catch (Throwable ignored) {
                    }

                    try {
                        mediaPlayer.release();
                    } catch (Throwable ignored) {
                    }

                    // Quitting ends this thread's message loop, and messages still queued behind
                    // REQ_CLOSE are dropped.
                    getLooper().quit();
                    break;
                default:
                    break;
            }
        }

        /**
         * Update the media player internal rendering surface.
         */
        @WorkerThread
        private void updateSurface() {
            // Update surface if only have different surface.
            if (videoPlayer.surface != boundSurface) {
                // Compared by reference, and a null surface is passed on as well. Example: after
                // SurfaceListener clears the field, the next update hands null to setSurface.
                boundSurface = videoPlayer.surface;
                try {
                    mediaPlayer.setSurface(boundSurface);
                } catch (Throwable ignored) {
                }
            }
        }
    }
}
