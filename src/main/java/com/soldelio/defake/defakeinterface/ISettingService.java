package com.soldelio.defake.defakeinterface;

public interface ISettingService {

    /** Put a long value in internal setting
     * @param key   key name of the value
     * @param val  long value to record
     */
    void putLong(String key, long val);

    /** Get a long value from internal setting
     * @param key used to retrive the specified long value from setting
     * @return  long value of the key
     */
    long getLong(String key);
}
