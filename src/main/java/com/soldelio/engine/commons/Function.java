/*
 * Generic interface over types P and R that declares no methods.
 */
package com.soldelio.engine.commons;

public interface Function<P, R>
{

}
