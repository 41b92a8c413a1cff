package com.soldelio.keyboard;

import android.util.SparseArray;

public class ZhSymbolMap {

  private SparseArray entries = new SparseArray();

  // Lets ZhSymbolMap$LazyHolder reach the private constructor
  ZhSymbolMap(byte marker) {
    this();
  }

  /**
   * Instances come only through the package-private constructor.
   */
  private ZhSymbolMap() {}
}
