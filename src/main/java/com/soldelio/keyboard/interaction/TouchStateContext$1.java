/*
 * Empty package-private class; it declares no fields, methods or behavior.
 */
package com.soldelio.keyboard.interaction;

class TouchStateContext$1 {}
