/*
 * Holds private static key and IV byte arrays for encryption; declares no methods.
 */
package com.soldelio.protocol.encrypt;

public class SoldelioEncrypt {
    private final static byte[] encryptKey = "".getBytes();
    private final static byte[] encryptIv = new byte[]{};

}
