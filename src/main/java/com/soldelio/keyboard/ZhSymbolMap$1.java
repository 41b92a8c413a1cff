/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.soldelio.keyboard;

class ZhSymbolMap$1 {
}
