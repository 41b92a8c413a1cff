/*
 * Declares three dictionary kinds as constants: correction, prediction and user.
 */
package com.soldelio.dictionary;

public enum DictionaryType
{
    DICT_CORRECTION,
    DICT_PREDICTION,
    DICT_USER,
}
