/*
 * Declares an empty public interface that AdsMgrInterface extends.
 */
package com.soldelio.ui.ads;

public interface IAdsPingback {
}
