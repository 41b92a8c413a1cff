/*
 * Serializable base, so AutoSaveService can store records with Java object streams.
 */
package com.soldelio.resource.recent;

import java.io.Serializable;

public abstract class RecentRecord implements Serializable {
}
