/*
 * Declares an empty marker interface with no methods.
 */
package com.soldelio.resource;

public interface IResourceHolder {
}
