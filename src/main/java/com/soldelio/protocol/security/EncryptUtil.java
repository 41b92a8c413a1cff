/*
 * Byte-level helpers for building request payloads: a digest rendered as lowercase hex, Deflate
 * compression, unwrapped Base64, and AES in ECB mode with PKCS5 padding keyed by a string's UTF-8
 * bytes. The encryption methods throw the JCE exceptions. hexDigest and decryptAes return null on
 * failure, and compress returns its input unchanged. toHex and fromHex are the shared hex codec,
 * with two lowercase characters per byte.
 */
package com.soldelio.protocol.security;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.Deflater;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtil {
    private static final String TAG = "EncryptUtil";
    private static byte[] EMPTY_BYTES = new byte[0];

    /**
     * Returns null instead of throwing if the digest can't be created or the hex step fails.
     */
    public static String hexDigest(byte[] st) {
        MessageDigest messageDigest = null;
        byte[] byteArray = st;
        byte[] digestBytes = null;
        try {
            messageDigest = MessageDigest.getInstance("");
            messageDigest.update(byteArray);
            digestBytes = messageDigest.digest();
            return toHex(digestBytes).toLowerCase();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    public static byte[] compress(byte[] t) {
        return deflate(t);
    }

    // On failure the input is returned unchanged.
    private static byte[] deflate(byte[] t) {
        Deflater compresser = new Deflater();
        compresser.reset();
        compresser.setInput(t);
        compresser.finish();
        // Starts with a capacity equal to the input length and grows if the compressed output is
        // larger.
        ByteArrayOutputStream bos = new ByteArrayOutputStream(t.length);
        try {
            byte[] buf = new byte[1024];
            // One deflate call may not emit everything, so the loop drains output in 1024-byte
            // chunks until the Deflater reports that all input has been written.
            while (!compresser.finished()) {
                int i = compresser.deflate(buf);
                bos.write(buf, 0, i);
            }
            t = bos.toByteArray();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            try {
                bos.close();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        // Frees the Deflater's native memory once the output has been collected or the attempt has
        // failed.
        compresser.end();
        return t;
    }

    public static String toBase64(byte[] bytes) {
        // NO_WRAP keeps the encoded result on one line with no line breaks.
        return android.util.Base64.encodeToString(bytes, android.util.Base64.NO_WRAP);
    }

///////////////////////   AES encrypt  Method start.
    public static byte[] encryptAes(byte[] t, String password) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The key bytes are used as they are, so the string must encode to 16, 24 or 32 bytes, or
        // init throws InvalidKeyException.
        byte[] bytePassword = password.getBytes("UTF-8");
        SecretKeySpec secretKeySpec = new SecretKeySpec(bytePassword, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        return cipher.doFinal(t);
    }

    public static String encryptAesHex(String t, String key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] bytePassword = key.getBytes("UTF-8");
        SecretKeySpec secretKeySpec = new SecretKeySpec(bytePassword, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        // The plaintext is encoded with the platform default charset, unlike the key, which is
        // encoded as UTF-8.
        byte[] byteArray = cipher.doFinal(t.getBytes());
        return toHex(byteArray).toLowerCase();
    }
///////////////////////   AES encrypt  Method end.

    public static String decryptAes(String t, String key) {
        try {
            byte[] bytePassword = key.getBytes("UTF-8");
            SecretKeySpec secretKeySpec = new SecretKeySpec(bytePassword, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
            // The input must be even-length hex. An odd length, non-hex characters, a wrong key or
            // bad padding all end in the catch and return null.
            byte[] byteArray = cipher.doFinal(fromHex(t.getBytes()));
            return new String((new String(byteArray)).getBytes(), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    private static String toHex(byte[] textBytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : textBytes) {
            // Masking with 0xFF stops sign extension: byte -1 becomes 255 and prints as "ff", and
            // %02x pads 10 to "0a".
            hex.append(String.format("%02x", b & 0xFF));
        }
        return hex.toString();
    }

    private static byte[] fromHex(byte[] hexBytes) {
        if (hexBytes.length % 2 != 0) {
            throw new IllegalArgumentException("length is not even");
        }

        byte[] textBytes = new byte[hexBytes.length / 2];
        for (int i = 0; i < hexBytes.length; i = i + 2) {
            String hex = new String(hexBytes, i, 2);
            // Each two-character pair is parsed in base 16 and then narrowed, so "ff" gives 255
            // and then the byte -1. A pair that isn't hex throws NumberFormatException.
            byte b = (byte) Integer.parseInt(hex, 16);
            textBytes[i / 2] = b;
        }
        return textBytes;
    }
}
