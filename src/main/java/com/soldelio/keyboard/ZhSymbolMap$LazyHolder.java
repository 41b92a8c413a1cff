/*
 * Holds one ZhSymbolMap, created when this holder class is initialized.
 */
package com.soldelio.keyboard;

class ZhSymbolMap$LazyHolder {
    private static final ZhSymbolMap instance = new ZhSymbolMap((byte) 0);
    
    private ZhSymbolMap$LazyHolder() {
        super();
    }
}
