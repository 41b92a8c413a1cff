/*
 * Wraps payloads in Enc messages and unwraps them. compressAndEncrypt raw-deflates the bytes,
 * encrypts them with AES and packs them into an Enc message, and decryptEnc reverses these steps.
 * Both sides use deflate without the zlib header and trailer, so each reads only what the other
 * produces.
 */
package com.soldelio.athena;

import com.google.protobuf.ByteString;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterOutputStream;
import java.util.zip.ZipException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import soldelio.common.Athena;

public class EncryptUtil {

    public static final byte[] decryptEnc(Athena.Enc enc) throws IOException {
        // The type field selects the key row for AES.decrypt. When decryption yields null, null is
        // returned without inflating.
        int type = enc.type_;
        byte[] src = AES.decrypt(enc.data_.toByteArray(), type);
        byte[] buf = null;

        if (src != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            Inflater inflater = new Inflater(true);
            InflaterOutputStream ios = new InflaterOutputStream(baos, inflater);

            try {
                ios.write(src);
                // finish pushes out all remaining inflated bytes before the buffer is read. A
                // ZipException from corrupt data yields null.
                ios.finish();
                buf = baos.toByteArray();
                baos.flush();
            } catch (ZipException e) {
                buf = null;
            } finally {
                baos.close();
                ios.close();
            }
        }
        return buf;
    }

    public static final byte[] compressAndEncrypt(byte[] src) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
        DeflaterOutputStream dos = new DeflaterOutputStream(baos, deflater);
        byte [] buf = null;

        try {
            dos.write(src);
            // Without finish, the last compressed block would still sit in the deflater and be
            // missing from the buffer.
            dos.finish();
            buf = baos.toByteArray();
        } catch (ZipException e) {
            // buf stays null, nothing is encrypted
        } finally {
            dos.close();
            baos.close();
        }

        if (buf != null) {
            ByteString data = ByteString.copyFrom(AES.encrypt(buf));

            Athena.Enc.Builder enc = Athena.Enc.newBuilder();
            // AES.encrypt always uses key row 0, and type is the field decryptEnc reads to choose
            // a row.
            enc.clearType();
            // The timestamp field carries the length of the uncompressed input.
            enc.setTimestamp(src.length);
            enc.setData(data);
            buf = enc.build().toByteArray();
        }

        return buf;
    }
}
