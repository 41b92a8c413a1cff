/*
 * Static helpers used by the URL encryption: Base64 without line breaks, RSA with a key given as a
 * blob parsed by MSKeyToJKey, AES-CBC with PKCS5 padding, and raw deflate and inflate. The cipher
 * and compression helpers catch exceptions, print them and return null, so callers check each
 * result for null.
 */
package com.soldelio.protocol.encrypt;

import android.util.Base64;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.security.PublicKey;
import java.security.SecureRandom;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SoldelioEncryptTool {
    private static final byte[] emptyBytes = new byte[]{};

    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * Encrypts data with RSA using a public key given as a Microsoft PUBLICKEYBLOB.
     */
    public static byte[] rsaEncrypt(byte[] data, byte[] publicKey) {
        try {
            PublicKey key = MSKeyToJKey.parsePublicKey(publicKey);
            // With PKCS#1 padding the input may be at most the modulus length minus 11 bytes, so a
            // 2048-bit key accepts up to 245 bytes.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(data);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return null;
    }

    public static void fillRandom(byte[] data) {
        if (data == null) return;
        // A null array is ignored; otherwise every byte is overwritten in place.
        new SecureRandom().nextBytes(data);
    }

    public static byte[] aesEncrypt(byte[] data, byte[] key, byte[] iv) {
        try {
            // The key length picks the AES variant (16, 24 or 32 bytes), and the IV must be 16
            // bytes.
            SecretKeySpec secret = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secret, new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    public static byte[] aesDecrypt(byte[] data, byte[] key, byte[] iv) {
        try {
            SecretKeySpec secret = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secret, new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }

    /**
     * Compresses with raw deflate (no zlib header).
     */
    public static byte[] deflate(byte[] src) {
        if (src == null) return null;
        // Output buffer is 1024 bytes below 100 input bytes, else three times the input: 40 bytes
        // get 1024, 500 bytes get 1500; a single deflate call fills it.
        int buffer_size = src.length < 100 ? 1024 : (src.length * 3);
        byte[] buffer = new byte[buffer_size];
        Deflater deflater = new Deflater(8, true);
        try {
            deflater.setInput(src);
            deflater.finish();
            int resultSize = deflater.deflate(buffer);
            if (0 >= resultSize) return null;
            return copyOfRange(buffer, 0, resultSize);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            // End releases the deflater's native memory on every path, including after an
            // exception.
            deflater.end();
        }
        return null;
    }

    public static byte[] inflate(byte[] zippedBytes) {
        try {
            // Starts at 15 times the input, or 1024 below 100 bytes: 200 input bytes give a
            // 3000-byte buffer.
            int buffer_size = zippedBytes.length < 100 ? 1024 : (zippedBytes.length * 15);
            Inflater decompresser = new Inflater(true);
            decompresser.setInput(zippedBytes);
            byte[] result = new byte[buffer_size];
            int resultLength = decompresser.inflate(result);
            // A full buffer before the stream's end: grow it and inflate the rest.
            while (resultLength == result.length && !decompresser.finished()) {
                // Doubling keeps the bytes already inflated and the next call writes after them: a
                // full 3000-byte buffer becomes 6000, with inflation continuing at offset 3000.
                result = java.util.Arrays.copyOf(result, result.length * 2);
                resultLength += decompresser.inflate(result, resultLength, result.length - resultLength);
            }
            decompresser.end();
            if (resultLength > 0)
                return copyOfRange(result, 0, resultLength);
        } catch (DataFormatException e) {
            ThrowableExtension.printStackTrace(e);
        }

        return null;
    }
    public static byte[] copyOfRange(byte[] original, int start, int end) {
        // These checks run before original.length is read, so a null array or inverted bounds
        // return null.
        if (end < start) return null;
        if (start < 0) return null;
        if (null == original) return null;

        // End is clamped to the array length: length 10, start 4, end 20 copies 6 bytes.
        int range = Math.min(end, original.length) - start;
        byte[] copy = new byte[range];

        for (int i = 0; i < range; i++) {
            copy[i] = original[i + start];
        }

        return copy;
    }
}
