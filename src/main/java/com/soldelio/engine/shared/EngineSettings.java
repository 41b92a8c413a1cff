/*
 * A BitSet of engine options, presized to 64 bits.
 */
package com.soldelio.engine.shared;

import java.util.BitSet;

public final class EngineSettings extends BitSet {

    public EngineSettings() {
        super(64);
    }
}
