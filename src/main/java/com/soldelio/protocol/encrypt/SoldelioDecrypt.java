/*
 * Holds private static key and IV byte arrays for decryption; declares no methods.
 */
package com.soldelio.protocol.encrypt;

public class SoldelioDecrypt {
    private static final byte[] decryptKey = "".getBytes();
    private static final byte[] decryptIv = "".getBytes();

}
