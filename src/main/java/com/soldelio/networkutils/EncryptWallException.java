/*
 * Checked exception with no members beyond the implicit default constructor.
 */
package com.soldelio.networkutils;

public class EncryptWallException extends Exception {
}
