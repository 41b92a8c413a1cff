package com.soldelio.base.storage;

/**
 * Holds a protobuf value together with its key.
 */


public class ProtobufBasedStorage<ProtobufType> {
    /**
     * Value and key both start as null.
     */
    private ProtobufType     value = null;
    private String key   = null;


}
