/*
 * Reads a little-endian RSA public-key blob, checks its header bytes, and builds a PublicKey from
 * the modulus and exponent through RSAPublicKeySpec and the RSA KeyFactory. Any failed check or
 * thrown exception yields null instead of a key.
 */
package com.soldelio.protocol.encrypt;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

public class MSKeyToJKey {
    /**
     * Bit length of the last blob that passed the header checks; being static, it is shared by all
     * callers and overwritten on each parse.
     */
    private static int keyBits;

    // Parses a Microsoft PUBLICKEYBLOB (little-endian) into a Java RSA public key.
    public static PublicKey parsePublicKey(byte[] bKey) {
        DataInputStream dis = null;
        int magic = 0;
        int pubExponent = 0;
        int bitLength = 0;
        byte[] bModulus;

        try {
            dis = new DataInputStream(new ByteArrayInputStream(bKey));
            // Requires a first byte of 6, a second byte of 2 and a zero two-byte field; readShort
            // being big-endian does not matter for zero.
            if (dis.readByte() == 6 && dis.readByte() == 2 && dis.readShort() == 0) {
                for (int index = 0; index < 4; index++) {
                    int val = dis.readUnsignedByte();
                    // Little-endian accumulation: bytes 00 A4 00 00 sum to 0xA4*256 = 0xA400.
                    magic += val * (int) Math.pow(256, index);
                }
                if (!(magic == 0x0000A400 || magic == 0x00002400))
                    return null;
                StringBuffer szCode = new StringBuffer(4);
                for (int i = 1; i <= 4; i++) {
                    szCode.append((char) dis.readByte());
                }
                if (!szCode.toString().equals("RSA1"))
                    return null;
                for (int index = 0; index < 4; index++) {
                    int val = dis.readUnsignedByte();
                    bitLength += val * (int) Math.pow(256, index);
                }
                for (int index = 0; index < 4; index++) {
                    int val = dis.readUnsignedByte();
                    pubExponent += (val & 0xFF) * (int) Math.pow(256, index);
                }

                keyBits = bitLength;
                // Bytes 00 08 00 00 give 2048 bits, hence a 256-byte modulus array.
                bModulus = new byte[bitLength / 8];
                // A blob shorter than the declared modulus makes read return fewer bytes, and the
                // key is rejected.
                if (dis.read(bModulus) != bitLength / 8)
                    return null;
                // the blob stores the modulus little-endian
                reverseBytes(bModulus);
                // Signum 1 keeps the modulus positive even when its top bit is set.
                BigInteger modulus = new BigInteger(1, bModulus);
                RSAPublicKeySpec keySpec =
                        new RSAPublicKeySpec(modulus, BigInteger.valueOf(pubExponent));
                KeyFactory kf = KeyFactory.getInstance("RSA");
                return kf.generatePublic(keySpec);
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            try {
                dis.close();
            } catch (Exception e) {
            }
        }
    }

    private static void reverseBytes(byte[] data) {
        int size = data.length;
        byte byTmp;
        for (int ix = 0; ix < size / 2; ix++) {
            byTmp = data[ix];
            data[ix] = data[size - ix - 1];
            data[size - ix - 1] = byTmp;
        }
    }
}
