package com.soldelio.sound.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MediatorLiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;

import com.soldelio.base.storage.ProtoApiUtil;
import com.soldelio.network.Response;
import com.soldelio.sound.SoundPersistentRepository;
import com.soldelio.sound.service.SoundBoundItem;
import com.soldelio.sound.service.SoundStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The sound pack lists: the online list (getSoundList) and the local one (built-in plus
 * downloaded bundles), each as SoundBoundItems ready to download, select and play.
 */
public class SoundViewModel extends ViewModel {
    private static final String PREFS = "sound_stat";

    private static final MutableLiveData<List<SoundBoundItem>> onlineSounds = new MutableLiveData<>();
    private static final MutableLiveData<List<SoundBoundItem>> localSounds = new MutableLiveData<>();
    private static final MediatorLiveData<Boolean> loading = new MediatorLiveData<>();

    public final LiveData<List<SoundBoundItem>> getOnlineSounds() {
        return onlineSounds;
    }

    public final LiveData<List<SoundBoundItem>> getLocalSounds() {
        return localSounds;
    }

    /** Fetches the online list; the built-in pack always comes first. */
    @MainThread
    public static void loadSounds() {
        Context context = SoundStorage.getInstance().context;
        final LiveData<Response<SoundPersistentRepository.SoundInfoResponse>> call =
                ProtoApiUtil.getSoundList(context, SoundPersistentRepository.SoundInfoResponse.parser());
        loading.setValue(true);
        // Observed for itself: a source of the unobserved loading data would never be heard.
        call.observeForever(new Observer<Response<SoundPersistentRepository.SoundInfoResponse>>() {
            @Override
            public void onChanged(@Nullable Response<SoundPersistentRepository.SoundInfoResponse> response) {
                // Progress answers come first; the list waits for the completed one.
                if (response != null && !response.completed) {
                    return;
                }
                call.removeObserver(this);
                loading.setValue(false);
                Set<String> names = new LinkedHashSet<>();
                names.add(SoundStorage.DEFAULT_BUNDLE);
                SoundPersistentRepository.SoundInfoResponse body = response == null ? null : response.body;
                if (body != null && body.getSoundInfo() != null) {
                    for (SoundPersistentRepository.SoundBasicInfo info : body.getSoundInfo().sounds_) {
                        names.add(info.soundId_);
                    }
                }
                onlineSounds.setValue(toItems(names));
            }
        });
        loadLocalSounds();
    }

    /** The built-in pack and every downloaded one. */
    @MainThread
    public static void loadLocalSounds() {
        Set<String> names = new LinkedHashSet<>();
        names.add(SoundStorage.DEFAULT_BUNDLE);
        File[] dirs = SoundStorage.getBundlesDir(SoundStorage.getInstance().rootPath).listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir.isDirectory() && SoundStorage.getInstance().getPositionFile(dir.getName()).isFile()) {
                    names.add(dir.getName());
                }
            }
        }
        localSounds.setValue(toItems(names));
    }

    private static List<SoundBoundItem> toItems(Set<String> names) {
        List<SoundBoundItem> items = new ArrayList<>();
        for (String name : names) {
            items.add(new SoundBoundItem(name, false, "", true));
        }
        return items;
    }

    public static LiveData<Boolean> isLoading() {
        return loading;
    }

    public static void incrementSoundStat() {
        increment("sound_page_shown");
    }

    public static void incrementLocalSoundStat() {
        increment("local_sound_page_shown");
    }

    private static void increment(String key) {
        try {
            SharedPreferences prefs = SoundStorage.getInstance().context
                    .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
        } catch (RuntimeException ignored) {
            // storage not initialised yet
        }
    }
}
