package com.soldelio.skin2.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.soldelio.skin.SkinInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The local skin list (built-in and downloaded) and reading a package, broken or missing ones refused. */
@RunWith(RobolectricTestRunner.class)
public class SkinStorageTest {

    @Test
    public void listsBuiltinAndDownloadedSkinsAndRefusesBrokenOnes() throws Exception {
        SkinStorage storage = SkinStorage.getInstance();
        File dir = storage.getThemeDirs().get(0);
        dir.mkdirs();
        Files.copy(new File("stubs/server/files/themes/ocean.ssf").toPath(), new File(dir, "ocean.ssf").toPath());
        Files.write(new File(dir, "broken.ssf").toPath(), "PK broken".getBytes());
        storage.loadSkinList();
        List<String> ids = new ArrayList<>();
        for (SkinInfoModel m : storage.skinList) {
            ids.add(m.id);
        }
        assertTrue(ids.toString(), ids.containsAll(Arrays.asList("White2_0", "Dark2_0", "Blue", "ocean", "broken")));
        assertEquals("ocean", storage.loadPackage("ocean").getSkinName());
        for (String bad : new String[]{"broken", "nosuchskin", ""}) {
            try {
                storage.loadPackage(bad);
                fail(bad);
            } catch (IOException expected) {
            }
        }
    }
}
