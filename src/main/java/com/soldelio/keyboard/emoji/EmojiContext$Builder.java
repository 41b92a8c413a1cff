package com.soldelio.keyboard.emoji;

import android.view.View;

import com.soldelio.keyboard.interaction.TouchStateContext;

/**
 * 创建者Builder
 **/
public class EmojiContext$Builder {
		public EmojiPopupWindow popupWindow;
		public TouchStateContext touchState;
		/**
		 * Must be set, because EmojiContext's constructor calls view.getContext().
		 */
		public View view;
}
