package com.soldelio.keyboard.def;

import java.util.HashMap;

/**
 * Raw HashMap, so entries come back untyped and callers must cast.
 */
public class JsonMultiCodesDef {
    // field name matches the JSON key
    public HashMap m;
}
