package com.soldelio.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;
import android.os.Looper;

import com.soldelio.skin2.SoldelioSkin;
import com.soldelio.skin2.model.SkinPackage;
import com.soldelio.skin2.storage.SkinStorage;
import com.soldelio.utilities.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Properties;

/** A theme app leaves a shared theme file; the import screen copies it into the themes, where it is listed and applied. */
@RunWith(RobolectricTestRunner.class)
public class ApplySharedThemeFileActivityTest {

    @Test
    public void sharedThemeFileIsImported() throws Exception {
        // The storage group, as the user grants it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        File bridge = new File(Environment.getExternalStorageDirectory(), ".soldelio_theme");
        bridge.mkdirs();
        File theme = new File(bridge, "shared.ssf");
        Files.copy(new File("src/main/assets/builtintheme/Blue.ssf").toPath(), theme.toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        Properties info = new Properties();
        info.setProperty("theme_id", "shared42");
        info.setProperty("theme_file", theme.getAbsolutePath());
        try (FileOutputStream out = new FileOutputStream(new File(bridge, "shared_theme.properties"))) {
            info.store(out, null);
        }

        ApplySharedThemeFileActivity screen = Robolectric.buildActivity(ApplySharedThemeFileActivity.class).setup().get();
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(new File(CommonUtils.getThemeDir(screen), "shared42.ssf").isFile());
        assertFalse(new File(bridge, "shared_theme.properties").exists());

        // The local theme list shows it, and applying it loads its package.
        SkinStorage.getInstance().loadSkinList();
        assertTrue(SkinStorage.getInstance().skinList.stream().anyMatch(m -> "shared42".equals(m.id)));
        SoldelioSkin.changeSkin("shared42", "test");
        SkinPackage applied = null;
        for (int i = 0; i < 100 && (applied == null || !"shared42".equals(applied.name)); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            applied = SoldelioSkin.getPackageLiveData().getValue();
        }
        assertEquals("shared42", applied.name);
    }
}
