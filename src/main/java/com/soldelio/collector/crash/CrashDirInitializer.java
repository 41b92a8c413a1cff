/*
 * Sets persister.crashDir to files/crash under the application files directory, creating it;
 * persister must be assigned before run.
 */
package com.soldelio.collector.crash;

import java.io.File;

class CrashDirInitializer implements Runnable {
    CrashPersister persister;

    @Override
    public void run() {
        persister.crashDir = new File(persister.context.getApplicationContext().getFilesDir(), "crash");

        if (!persister.crashDir.exists()) {
            persister.crashDir.mkdirs();
        }
    }
}
