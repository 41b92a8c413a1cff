/*
 * Background task that unpacks and installs a finished first-attempt download. It passes the
 * permission task's info, final file name, partial file and model to the adaptor's
 * unzipAndInstall.
 */
package com.soldelio.ui.dic;

class DictRecommendAdaptor$2$1$1$1 implements Runnable {

    final DictRecommendAdaptor$2$1$1 owner;

    DictRecommendAdaptor$2$1$1$1(DictRecommendAdaptor$2$1$1 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.parentListener.adaptor.unzipAndInstall(owner.owner.info, owner.owner.path,
                owner.owner.downloadFile, owner.owner.model);
    }

}
