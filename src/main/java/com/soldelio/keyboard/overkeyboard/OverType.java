/*
 * Enumerates four transition states, named with the TRANS_ prefix.
 */
package com.soldelio.keyboard.overkeyboard;

public enum OverType {
    TRANS_DISABLE,
    TRANS_OUTRANGE,
    TRANS_ENABLE,
    TRANS_SHOWN,

}
