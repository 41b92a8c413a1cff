/*
 * Maps an integer type to a render: 0 gives hexagon rings, 1 three scaling hexagons, 2 a
 * TipiToolbarRender built without attributes, and 3 clock hands. Any other value yields null.
 */
package com.soldelio.base.view.loading.renders;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * Create loading render
 */

public class LoadingRenderFactory {

    private LoadingRenderFactory() {

    }

    public static LoadingRender create(Context context, int type, @Nullable AttributeSet attrs) {
        switch (type) {
            case 0:
                return new HexagonRender(context, attrs);
            case 1:
                return new TipiLoadingRender(context, attrs);
            case 2:
                return new TipiToolbarRender(context);
            case 3:
                return new TimeRender(context, attrs);
        }
        return null;
    }
}
