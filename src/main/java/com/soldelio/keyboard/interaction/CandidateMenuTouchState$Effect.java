/*
 * Bundles the cleanup for leaving a menu touch state: it releases the pressed key and dismisses
 * the candidate menu preview.
 */
package com.soldelio.keyboard.interaction;

class CandidateMenuTouchState$Effect {

        final CandidateMenuTouchState owner;

        CandidateMenuTouchState$Effect(final CandidateMenuTouchState owner) {
            this.owner = owner;
        }

        final void clearSelection() {
            owner.context.touchTool.releaseKey();
            owner.context.menuPreviewTool.dismiss();
        }
    }
