/*
 * A banner ImageLoader that loads a drawable resource id into an ImageView through Glide.
 */
package com.soldelio.billing.UI;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.soldelio.billing.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader
{
    @Override
    public final void loadImage(Context context, Object path, View imageView)
    {
        ImageView image = (ImageView) imageView;
        // path must be a boxed Integer resource id and imageView must be an ImageView; any other
        // type makes the casts throw.
        Glide.with(context).load(((int) path)).into(image);
    }
}
