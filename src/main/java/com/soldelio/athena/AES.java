/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, using key and IV
 * strings from a table of rows. encrypt always uses row 0 and lets failures throw. decrypt picks
 * its row by a caller-given index and turns every failure into null.
 */
package com.soldelio.athena;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES {
    /**
     * Each row holds a key string and an IV string. The key's bytes must be 16, 24 or 32 long, and
     * the IV's bytes must be 16 long.
     */
    public static final String [][] keyIvTable= {
            {"PLACEHOLDER_KEY_0000000000000000", "PLACEHOLDER_IV00"},
    };

    public static byte[] encrypt(final byte[] data) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
            String key = keyIvTable[0][0];
            String iv = keyIvTable[0][1];
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv.getBytes()));
            // Padding rounds the output up to the next multiple of 16 bytes: 20 input bytes give
            // 32, and 16 input bytes also give 32.
            return cipher.doFinal(data);
    }

    public static byte[] decrypt(final byte[] data, final int type){
        byte[] decrypted = null;
        try {
            // An index outside the table throws here and ends in null, as does a wrong key or bad
            // padding.
            String key = keyIvTable[type][0];
            String iv = keyIvTable[type][1];
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv.getBytes()));
            decrypted = cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
        return decrypted;
    }
}
