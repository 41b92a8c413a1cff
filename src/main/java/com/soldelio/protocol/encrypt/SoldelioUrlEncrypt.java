/*
 * Encrypts request URL parts and decrypts responses with one AES-256 key and IV drawn at random
 * per instance. encryptUrl deflates, AES-encrypts and Base64-encodes each present part, then
 * appends the key and IV, each RSA-encrypted with a fixed public key and Base64-encoded;
 * decryptPayload reverses the AES and deflate steps with the same key and IV, so a response must
 * be decrypted by the instance that built its request. Any failed step gives null.
 */
package com.soldelio.protocol.encrypt;

import android.util.Base64;

/**
 * tyapny URL 암호화
 */
public class SoldelioUrlEncrypt {
    /**
     * The gateway's RSA public key as a PUBLICKEYBLOB (MSKeyToJKey.parsePublicKey): the key pair of
     * the server replacement (stubs/server, which keeps the private half), 2048 bits.
     */
    private final static byte[] rsaPublicKey = new byte[]{
            6, 2, 0, 0, 0, -92, 0, 0, 82, 83, 65, 49, 0, 8, 0, 0,
            1, 0, 1, 0, 33, -98, -77, 33, 11, 42, -107, -59, -24, -27, 108, -122,
            -103, -27, 30, 72, 93, -110, -30, -112, -52, 99, -31, 49, -57, 52, -78, -29,
            -104, 83, -78, -19, 94, -101, 2, -24, -81, -3, 26, -98, 60, -33, 55, 36,
            -39, -26, 30, 104, 15, -34, 72, 104, -70, -72, -2, 84, -28, 30, -15, 69,
            109, 114, -122, -87, -32, 56, -1, 75, 99, 13, 6, -78, 54, -60, -124, -26,
            -92, -3, 63, -29, -29, -36, -4, 34, -90, -39, 88, 40, 97, 91, 122, -4,
            75, -121, -25, -112, -12, -21, -125, 60, -86, -84, -36, -31, -27, -7, 42, 58,
            -65, 103, 65, -40, -32, -101, 114, 98, -24, 91, -72, 75, -96, -101, -68, 113,
            -1, 67, 38, -87, 55, -78, -109, 47, -80, -74, 87, 33, 76, -53, -114, 23,
            -87, -53, -107, 7, 16, -40, 95, -33, -29, -51, 113, -124, -86, -83, 110, -30,
            53, 103, 123, 30, 25, -10, -107, -70, 3, 117, -121, 64, -32, 113, 18, -124,
            -12, -13, -96, 16, -102, 33, 101, 48, -99, -104, -101, -94, -73, 17, -109, 61,
            -61, -23, -99, 105, -96, -28, -126, 88, -46, 24, 4, 19, 113, 117, 102, -13,
            102, -23, 19, 88, -107, -61, 65, 32, 106, 119, -116, -56, 108, 26, 51, 17,
            -17, -56, 79, 13, -19, 96, -88, -75, -61, -112, 71, 81, 8, 74, 95, -71,
            -108, 50, 112, 100, -112, -125, -116, -100, 32, -70, 9, -33, -55, 98, 67, 103,
            -85, -28, 51, -61
    };
    /**
     * Fresh per instance and reused for every part and every response; they appear in encryptUrl's
     * output only in RSA-encrypted form.
     */
    private byte[] aesKey;
    private byte[] aesIv;

    public SoldelioUrlEncrypt() {
        // 32 bytes selects AES-256, and the CBC IV must be 16 bytes.
        aesKey = new byte[32];
        aesIv = new byte[16];
        SoldelioEncryptTool.fillRandom(aesKey);
        SoldelioEncryptTool.fillRandom(aesIv);
    }
    public final byte[] decryptPayload(byte[] encrypted) {
        if (encrypted == null) return null;
        // The input is Base64 text held as bytes, decoded before AES-CBC decryption.
        byte[] decoded = SoldelioEncryptTool.aesDecrypt(Base64.decode(encrypted, Base64.NO_WRAP), aesKey, aesIv);
        if (decoded == null || decoded.length < 4) return null;
        // skip the 4-byte prefix before inflating
        return SoldelioEncryptTool.inflate(SoldelioEncryptTool.copyOfRange(decoded, 4, decoded.length));
    }

    /**
     * Pieces are concatenated with no separators in the order base, property, postData, key, IV; a
     * null property or postData is skipped, while a null base or any failed piece fails the whole
     * URL.
     */
    public final String encryptUrl(String base, String property, byte[] postData) {
        StringBuilder sb = new StringBuilder();
        // url parts encrypting - base
        if (base == null) return null;
        // getBytes uses the platform default charset.
        String encoded = compressAndEncrypt(base.getBytes());
        if (encoded != null) sb.append(encoded);
        else return null;
        // url parts encrypting - property
        if (property != null) {
            encoded = compressAndEncrypt(property.getBytes());
            if (encoded == null) return null;
            sb.append(encoded);
        }
        // url parts encrypting - postData
        if (postData != null) {
            encoded = compressAndEncrypt(postData);
            if (encoded == null) return null;
            sb.append(encoded);
        }
        // encrypt aes key - base64(rsa(aes key))
        String encryptedKey = rsaEncryptToBase64(aesKey);
        if (encryptedKey == null) return null;
        else sb.append(encryptedKey);
        // encrypt aes iv - base64(rsa(aes iv))
        String encryptedIv = rsaEncryptToBase64(aesIv);
        if (encryptedIv == null) return null;
        else sb.append(encryptedIv);

        return sb.toString();
    }

    private String compressAndEncrypt(byte[] tobeEncrypted) {
        if (tobeEncrypted == null) return null;
        // Compression comes before encryption because random-looking ciphertext would not
        // compress.
        byte[] deflate = SoldelioEncryptTool.deflate(tobeEncrypted);
        if (deflate == null) return null;
        byte[] encrypted = SoldelioEncryptTool.aesEncrypt(deflate, aesKey, aesIv);
        if (encrypted == null) return null;
        return SoldelioEncryptTool.base64Encode(encrypted);
    }

    /**
     * Static because it uses only the fixed public key, not the instance's AES key.
     */
    private static String rsaEncryptToBase64(byte[] tobeEncrypted) {
        if (tobeEncrypted == null) return null;
        byte[] rsaEncrypted = SoldelioEncryptTool.rsaEncrypt(tobeEncrypted, rsaPublicKey);
        if (rsaEncrypted == null) return null;
        return SoldelioEncryptTool.base64Encode(rsaEncrypted);
    }
}
