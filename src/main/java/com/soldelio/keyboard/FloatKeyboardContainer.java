/*
 * Sets up an emoji popup anchored to a LatinKeyboardView. It builds an EmojiContext around the
 * popup, the view and its touch state, then an ExpressionAccessor whose content view becomes the
 * popup's content, and registers for skin reloads so the accessor can refresh its skin. close
 * tears this down: it releases EmojiContext, queues a save of sticker recents on StickerRecent's
 * executor, drops the recents adapter, dismisses the popup and resets the accessor.
 */
package com.soldelio.keyboard;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.soldelio.keyboard.emoji.EmojiContext;
import com.soldelio.keyboard.emoji.EmojiContext$Builder;
import com.soldelio.keyboard.emoji.EmojiPopupWindow;
import com.soldelio.keyboard.expression.ExpressionAccessor;
import com.soldelio.keyboard.expression.sticker.StickerRecent;
import com.soldelio.keyboard.expression.sticker.StickerRecent$2;
import com.soldelio.skin.SkinContext;
import com.soldelio.skin.SkinContext$SkinEventListener;

public class FloatKeyboardContainer implements SkinContext$SkinEventListener {
    private Context context;

    final EmojiContext emojiContext;

    /** Receives what the popup commits; set by KeyboardMgr. */
    public FloatKeyboardContainer$OnRichKeyboardActionListener richActionListener;
    /** Package of the editor the popup serves. */
    public String packageName;

    public FloatKeyboardContainer(Context context, View view) {
        this.context = context;

        SkinContext.getInstance().registerSkinReloadListener(this);

        EmojiPopupWindow window = new EmojiPopupWindow(view);

        EmojiContext$Builder builder = new EmojiContext$Builder();
        builder.popupWindow = window;
        builder.view = view;
        // view must be a LatinKeyboardView, otherwise the cast throws ClassCastException.
        builder.touchState = ((LatinKeyboardView) view).getTouchStateContext();
        emojiContext = new EmojiContext(builder);

        // The accessor is built only after emojiContext exists, since it takes it, and its content
        // view is then set on the popup.
        emojiContext.accessor =  new ExpressionAccessor(emojiContext.view, emojiContext.view.getContext(), emojiContext);
        ViewGroup contentView = emojiContext.accessor.contentView;
        emojiContext.popupWindow.setContentView(contentView);
    }

    public final void close() {
        EmojiContext.release();
        StickerRecent recent = emojiContext.stickerRecent;
        StickerRecent$2 saveTask = new StickerRecent$2(recent);
        StickerRecent.executor.submit(saveTask);
        emojiContext.stickerRecent.adapter = null;
        emojiContext.popupWindow.dismiss();
        emojiContext.accessor.reset();
    }

    public final boolean isShowing() {
        return emojiContext.popupWindow.isShowing();
    }

    @Override
    public final void onResourceRelease() {
    }

    @Override
    public final void onSkinReload() {
        emojiContext.accessor.refreshSkin();
    }
}
