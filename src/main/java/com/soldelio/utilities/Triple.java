/*
 * A Tuple with an extra public field, third, of type M.
 */
package com.soldelio.utilities;

public class Triple<T, K, M> extends Tuple<T, K> {
	public M third;
}
