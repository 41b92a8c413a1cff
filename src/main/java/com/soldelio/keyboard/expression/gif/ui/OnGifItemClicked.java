/*
 * Callback that receives a clicked GIF, its cell size and the list token.
 */
package com.soldelio.keyboard.expression.gif.ui;

import com.soldelio.keyboard.expression.gif.GifInfoModel;

public interface OnGifItemClicked {

    public void shareGif(GifInfoModel gifInfoModel, int itemWidth,
                         int itemHeight, String listToken);
}
