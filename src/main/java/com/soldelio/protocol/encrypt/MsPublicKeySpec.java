/*
 * Describes, as private nested classes, the fields of an RSA public-key blob: an 8-byte header, a
 * 12-byte RSA section, and the exponent and modulus as BigIntegers. Each class only stores values
 * and prints them through toString; no code here fills or reads them.
 */
package com.soldelio.protocol.encrypt;

import java.math.BigInteger;

public class MsPublicKeySpec {

    private static class BlobHeader {

        public byte type;
        public byte version;
        public short reserved;//2 bytes
        public int reserved2;//4 bytes

        @Override
        public String toString() {
            // The two reserved fields are printed in hex with no separator between them.
            return "BlobHeader:\ntype=" + Integer.toHexString(type) + ",version="
                    + Integer.toHexString(version) + ",reserved="
                    + Integer.toHexString(reserved) + ""
                    + Integer.toHexString(reserved2) + "\n";
        }
    }

    private static class RsaPubKey {

        public byte[] magic = new byte[4];
        public byte[] pubExponent = new byte[4];
        public int bitLength;

        @Override
        public String toString() {
            // Magic and exponent bytes are turned into text with the platform default charset, not
            // printed as numbers.
            return "RsaPubKey:\nmagic=" + new String(magic) + ",bitlen=" + bitLength
                    + ",pubexp=" + new String(pubExponent) + "\n";
        }
    }

    private static class PublicKeyBlob {
        private BigInteger publicExponent;
        private BigInteger modulus;

        public PublicKeyBlob() {
        }

        private BlobHeader blobHeader = new BlobHeader();//8 bytes
        private RsaPubKey rsaPubKey = new RsaPubKey();//12 bytes

        @Override
        public String toString() {
            return "PublicKeyBlob:\n" + blobHeader + rsaPubKey + "" + publicExponent
                    + "\nmodulus=" + modulus + "\n";
        }
    }
}
