package com.soldelio.skin2.upgrade;

/**
 * Empty public class that declares no fields, constructors or methods.
 */
public class PicBounds {
}
