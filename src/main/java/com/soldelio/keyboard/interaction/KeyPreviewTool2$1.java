/*
 * Registered as the skin loader for KeyPreviewTool2; reloadSkin reapplies the skin to both bubble
 * views, skipping any slot whose manager or view is not set.
 */
package com.soldelio.keyboard.interaction;

class KeyPreviewTool2$1 implements SkinLoader {

            final KeyPreviewTool2 owner;

            KeyPreviewTool2$1(final KeyPreviewTool2 owner) {
                this.owner = owner;
            }

            @Override
            public void reloadSkin() {
                for (int i = 0; i < 2; i++) {
                    if (owner.mBubbleMgrs[i] != null && owner.mBubbleMgrs[i].bubbleView != null) {
                        owner.mBubbleMgrs[i].bubbleView.applySkin();
                    }
                }
            }
        }
