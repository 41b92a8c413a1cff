package com.soldelio.collector.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.format.Time;

import com.soldelio.ime.SoldelioInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** A crash report is written to files/crash, with or without the device uid, and read back; files older than 30 days or misnamed are dropped. */
@RunWith(RobolectricTestRunner.class)
public class CrashPersisterTest {

    private static File crashFile(File dir, long daysAgo) throws Exception {
        Time t = new Time();
        t.set(System.currentTimeMillis() - daysAgo * 24 * 3600 * 1000L);
        File f = new File(dir, "crash_" + t.format2445() + ".crp");
        new FileOutputStream(f).close();
        return f;
    }

    @Test
    public void crashWrittenReadBackAndKeptThirtyDays() throws Exception {
        CrashPersister persister = new CrashPersister(RuntimeEnvironment.getApplication());
        File dir = persister.crashDir;
        assertTrue(dir.getPath().startsWith(RuntimeEnvironment.getApplication().getFilesDir().getPath()));
        // Stored plain without a device uid, AES (hex) with it (the uid made at every start); both
        // read back.
        String uid = SoldelioInfo.uid;
        try {
            for (boolean withUid : new boolean[]{false, true}) {
                SoldelioInfo.uid = "";
                if (withUid) {
                    SoldelioInfo.loadOrCreateUid(RuntimeEnvironment.getApplication());
                }
                persister.persist("java.lang.IllegalStateException: boom");
                File[] written = dir.listFiles();
                assertEquals(1, written.length);
                assertTrue(written[0].getName().matches("crash_\\d{8}T\\d{6}Z?\\.crp"));
                assertTrue(written[0].length() > 0);
                assertEquals("java.lang.IllegalStateException: boom", new String(persister.readBytes(written[0]), "UTF-8"));
                written[0].delete();
            }
        } finally {
            SoldelioInfo.uid = uid;
        }

        File recent = crashFile(dir, 20);
        File old = crashFile(dir, 45);
        File misnamed = new File(dir, "crash_yesterday.crp");
        new FileOutputStream(misnamed).close();
        List<File> files = persister.getLogFiles();
        assertEquals(1, files.size());
        assertTrue(files.contains(recent));
        assertFalse(old.exists());
        assertFalse(misnamed.exists());
    }
}
