package com.soldelio.protocol.encrypt;

import android.util.Base64;

/**
 * tyapny URL 암호화
 */
public class SoldelioUrlEncrypt {
    private final static byte[] rsaPublicKey = new byte[]{};
    private byte[] aesKey;
    private byte[] aesIv;

    public SoldelioUrlEncrypt() {
        aesKey = new byte[32];
        aesIv = new byte[16];
        SoldelioEncryptTool.fillRandom(aesKey);
        SoldelioEncryptTool.fillRandom(aesIv);
    }
    public final byte[] decryptPayload(byte[] encrypted) {
        if (encrypted == null) return null;
        byte[] decoded = SoldelioEncryptTool.aesDecrypt(Base64.decode(encrypted, Base64.NO_WRAP), aesKey, aesIv);
        if (decoded == null || decoded.length < 4) return null;
        // skip the 4-byte prefix before inflating
        return SoldelioEncryptTool.inflate(SoldelioEncryptTool.copyOfRange(decoded, 4, decoded.length));
    }

    public final String encryptUrl(String base, String property, byte[] postData) {
        StringBuilder sb = new StringBuilder();
        // url parts encrypting - base
        if (base == null) return null;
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
        byte[] deflate = SoldelioEncryptTool.deflate(tobeEncrypted);
        if (deflate == null) return null;
        byte[] encrypted = SoldelioEncryptTool.aesEncrypt(deflate, aesKey, aesIv);
        if (encrypted == null) return null;
        return SoldelioEncryptTool.base64Encode(encrypted);
    }

    private static String rsaEncryptToBase64(byte[] tobeEncrypted) {
        if (tobeEncrypted == null) return null;
        byte[] rsaEncrypted = SoldelioEncryptTool.rsaEncrypt(tobeEncrypted, rsaPublicKey);
        if (rsaEncrypted == null) return null;
        return SoldelioEncryptTool.base64Encode(rsaEncrypted);
    }
}
