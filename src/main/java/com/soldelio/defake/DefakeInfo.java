package com.soldelio.defake;

/**
 * One built anti-fraud report: the format version (dv), the encoded device info (di) and its
 * digest (dc), sent as the _dv_, _di_ and _dc_ query values.
 */
public class DefakeInfo {
    public final String dv;
    public final String di;
    public final String dc;

    public DefakeInfo(String version, String info, String digest) {
        this.dv = version;
        this.di = info;
        this.dc = digest;
    }
}
