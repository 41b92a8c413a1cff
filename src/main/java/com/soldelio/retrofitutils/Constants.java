/*
 * A class with no fields or methods.
 */
package com.soldelio.retrofitutils;

public class Constants {
}
