package com.soldelio.utilities;

/**
 * Holds no members and is kept as an empty type.
 */
public class Deamon {
}
