/*
 * One recorded, serializable drawing step that can be replayed onto an Android Path.
 */
package com.soldelio.drawing;

import android.graphics.Path;

import java.io.Serializable;

public interface Action extends Serializable {
    void applyTo(Path path);
}
