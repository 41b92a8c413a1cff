/*
 * Background task for the retried download. It calls unzipAndInstall with the info, file name,
 * partial file and model held by the retry listener's parent permission task.
 */
package com.soldelio.ui.dic;

class DictRecommendAdaptor$2$1$2$1$1 implements Runnable {

    final DictRecommendAdaptor$2$1$2$1 owner;

    DictRecommendAdaptor$2$1$2$1$1(DictRecommendAdaptor$2$1$2$1 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.parent.parentListener.adaptor.unzipAndInstall(owner.owner.parent.info, owner.owner.parent.path,
                owner.owner.parent.downloadFile, owner.owner.parent.model);
    }

}
