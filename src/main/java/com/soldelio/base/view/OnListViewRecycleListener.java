/*
 * Declares no methods, so implementing it requires no behaviour at all.
 */
package com.soldelio.base.view;

public interface OnListViewRecycleListener {
}
