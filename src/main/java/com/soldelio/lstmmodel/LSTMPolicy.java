/*
 * Declares an empty public class with no members or behaviour.
 */
package com.soldelio.lstmmodel;

public class LSTMPolicy {}
