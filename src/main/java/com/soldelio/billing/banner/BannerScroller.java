/*
 * A Scroller that ignores any requested duration and runs every scroll over the fixed duration
 * field, 800 ms unless that field is changed. This gives page changes a constant speed.
 */
package com.soldelio.billing.banner;

import android.content.Context;
import android.widget.Scroller;

/**
 * 自定义速率
 */
public class BannerScroller extends Scroller
{


    public BannerScroller(Context context)
    {
        super(context);
    }

    //修改速度

    int duration = 800;

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration)
    {
        // The duration argument is discarded and this.duration is passed instead.
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy)
    {
        super.startScroll(startX, startY, dx, dy, duration);
    }

}
