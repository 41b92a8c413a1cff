package com.soldelio.collector.reportor;

import java.io.File;
import java.util.List;

/**
 * Stores collected records (crash reports, logs) as files until they are sent.
 */
public interface IPersister {
    /**
     * Files ready to be sent now, or null when the persister does not pick any.
     */
    List<File> getSendableFiles();

    /**
     * Every stored file that is still kept.
     */
    List<File> getLogFiles();

    /**
     * The content of a stored file, ready to be sent.
     */
    byte[] readBytes(File file);
}
