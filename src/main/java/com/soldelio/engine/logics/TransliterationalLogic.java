/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.soldelio.engine.logics;

class TransliterationalLogic {
}
