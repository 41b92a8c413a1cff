package com.soldelio.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;

import com.soldelio.ime.AppStart;
import com.soldelio.ime.GlobalConfiguration;
import com.soldelio.settings.SettingField;
import com.soldelio.settings.SettingMgr;
import com.soldelio.sound.play.SoundPlayer;
import com.soldelio.sound.service.SoundBoundItem;
import com.soldelio.sound.service.SoundBundle;
import com.soldelio.sound.service.SoundStorage;
import com.soldelio.sound.viewmodel.SoundSelectionModel;
import com.soldelio.sound.viewmodel.SoundViewModel;
import com.soldelio.stubserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** Choose and download a sound pack from the server; a key press plays it at the set volume. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SoundPackTest {

    @Test
    @SuppressWarnings("unchecked")
    public void downloadedPackPlaysOnKeyPress() throws Exception {
        LocalServer server = LocalServer.start(0, new File("stubs/server/files"), new File("target/received"));
        System.setProperty(GlobalConfiguration.SERVER_PROPERTY, server.getBaseUrl());
        try {
            AppStart.run("");
            SettingMgr.getInstance().setValue(SettingField.TYPING_SOUND_ENABLE, "true");
            SettingMgr.getInstance().setValue(SettingField.TYPING_SOUND_VOLUME, "5");

            SoundViewModel.loadSounds();
            List<SoundBoundItem> online = null;
            for (int i = 0; i < 200 && (online == null || online.size() < 2); i++) {
                Thread.sleep(20);
                idle();
                online = new SoundViewModel().getOnlineSounds().getValue();
            }
            SoundBoundItem item = online.get(1);
            item.getResult().observeForever(state -> { }); // as the picker's SoundItemView does
            SoundBundle bundle = item.getCurrentBundle();
            for (int i = 0; i < 100 && bundle == null; i++) {
                Thread.sleep(20);
                idle();
                bundle = item.getCurrentBundle();
            }
            item.onClick();
            for (int i = 0; i < 300 && !bundle.name.equals(name(SoundSelectionModel.getSelectedBundle().getValue())); i++) {
                Thread.sleep(20);
                idle();
            }
            assertEquals(bundle.name, SoundSelectionModel.getSelectedName());

            AppStart.run("a");
            Thread.sleep(300);
            idle();
            SoundPlayer.SoundPoolContainer container = SoundPlayer.getInstance().containers[0];
            Field pools = SoundPlayer.SoundPoolContainer.class.getDeclaredField("pools");
            pools.setAccessible(true);
            SoundPool pool = ((Map<Long, SoundPool>) pools.get(container)).get(container.activeId);
            assertNotNull(pool);
            String path = SoundStorage.getInstance().getFilePath(bundle, SoundBundle.DEFAULT_CODE);
            assertTrue(path, new File(path).isFile());
            shadowOf(pool).notifyPathLoaded(path, true);
            assertEquals(0.5f, shadowOf(pool).getPathPlaybacks(path).get(0).leftVolume, 0.001f);
        } finally {
            server.stop();
            System.clearProperty(GlobalConfiguration.SERVER_PROPERTY);
        }
    }

    private static String name(SoundBundle b) {
        return b == null ? null : b.name;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
