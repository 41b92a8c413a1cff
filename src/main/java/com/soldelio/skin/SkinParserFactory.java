package com.soldelio.skin;

/**
 * Picks the parser of a theme package: "V1" for plain zip packages, "V2" for keyed packages
 * (theme APKs that ship a key).
 */
public class SkinParserFactory {
    public static final String V1 = "V1";
    public static final String V2 = "V2";

    public static SkinParser create(String version, String key) {
        if (V2.equals(version)) {
            return new SkinParserV2(key);
        }
        return new SkinParserV1();
    }
}
