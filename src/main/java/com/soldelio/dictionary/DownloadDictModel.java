package com.soldelio.dictionary;

import java.io.Serializable;

/**
 * Serializable; the fixed serialVersionUID keeps stored instances readable while the field layout
 * stays compatible.
 */
public class DownloadDictModel implements Serializable {

    private static final long serialVersionUID = -65535L;

    private String dictId;
    private String checksum;
    private String hashKey;

    private boolean enabled = true;
    private boolean visible = true;
    private boolean downloading = false;

    @Override
    public boolean equals(Object o) {
        if ( o instanceof DownloadDictModel)
        {
            DownloadDictModel model = (DownloadDictModel)o;
            boolean result = false;
            String md5 = Integer.toString(model.checksum.hashCode());
            result = dictId.equals(md5);

            return result;
        }

        return false;
    }

    @Override
    public int hashCode() {
        return hashKey.hashCode();
    }
}
