/*
 * Stands in for the native "skinpacker" library behind keyed theme packs
 * (com.soldelio.skin.SkinParserV2: SkinContext.LoadUnpackLib + nativeUnpack), which cannot be had.
 * Served in the Robolectric host (robolectric.properties shadows=). The library is reported as
 * loaded and a keyed pack is read as a plain zip package; the key is not checked.
 */
package com.soldelio.stubs;

import android.content.Context;

import com.soldelio.skin.SkinParserV1;
import com.soldelio.skin.SkinParserV2;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(SkinParserV2.class)
public class ShadowSkinParserV2 {

    @Implementation
    protected static boolean ensureLibrary(Context context) {
        return true;
    }

    @Implementation
    protected static int nativeUnpack(String src, String destDir, String key) {
        return new SkinParserV1().parse(null, src, destDir) ? 0 : -1;
    }
}
