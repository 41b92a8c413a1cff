/*
 * Hands the TextureView's surface to a SimpleVideoPlayer and tears playback down along with it.
 * The player field must be set before any event arrives, because every callback that does work
 * dereferences it.
 */
package com.soldelio.base.view;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

class SurfaceListener implements TextureView.SurfaceTextureListener {
    SimpleVideoPlayer player;

    @Override
    public void onSurfaceTextureAvailable(final SurfaceTexture surface,
                                          final int width, final int height) {
        // Wraps the texture in a new Surface, then asks any existing handler to bind it through
        // REQ_RESUME.
        player.surface = new Surface(surface);
        if (null != player.handler) {
            player.handler.sendEmptyMessage(SimpleVideoPlayer.REQ_RESUME);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(final SurfaceTexture surface,
                                            final int width, final int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
        final Surface playerSurface = player.surface;
        // The field is cleared first so the handler sees null; close is posted next, and then both
        // surfaces are released.
        player.surface = null;
        player.releasePlayer();
        if (null != playerSurface) {
            playerSurface.release();
        }
        surface.release();
        // Returning false tells the TextureView that this code releases the SurfaceTexture itself,
        // which it does just above.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(final SurfaceTexture surface) {

    }
}
