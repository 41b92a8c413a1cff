/*
 * Plain mutable holder of one config entry's fields, read by the config processors.
 */
package com.soldelio.service.handler.configprocessor;

public class ConfigModel {
    public String type;
    public String key;
    public String value;
    public String name;
    public String extras;
    public String payload;
    public int version;
}
