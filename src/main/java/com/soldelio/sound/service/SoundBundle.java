package com.soldelio.sound.service;

import com.soldelio.sound.SoundPersistentRepository;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One key-click sound pack: its name, where its .ogg files are (assets for built-in packs, the
 * bundles directory for downloaded ones) and which sound code each key plays.
 * Sound codes name the files: code 50000 is "50000.ogg", the default key sound.
 */
public class SoundBundle {

    public enum Status {
        /** Only the name is known; the position info and the files may still have to be fetched. */
        INFO_LOADED,
        /** Position info and files are present; the bundle can play. */
        DATA_LOADED
    }

    public static final int DEFAULT_CODE = 50000;

    public final String id;
    public final String name;
    public final String keyboardName;
    public final boolean hasEnLayout;
    public final boolean builtIn;
    public volatile boolean play;
    public volatile Status status = Status.INFO_LOADED;
    /** Set when the files are not stored and must be downloaded. */
    public volatile boolean needDownload;
    /** True when the files are stored on this device (or shipped in the assets). */
    public volatile boolean isLocal;
    public volatile boolean saved;
    public volatile boolean forbidden;
    /** Key code (or position id) to sound code. */
    public volatile Map<Integer, Integer> soundCodes;
    private volatile SoundPersistentRepository.PositionInfo positionInfo;

    public SoundBundle(String name, boolean play, String keyboardName, boolean hasEnLayout) {
        this.id = name;
        this.name = name;
        this.play = play;
        this.keyboardName = keyboardName;
        this.hasEnLayout = hasEnLayout;
        this.builtIn = SoundStorage.isBuiltinBundle(name);
        this.isLocal = builtIn;
    }

    /** Records the position info of a loaded or downloaded bundle and marks its data loaded. */
    public final void setPositionInfo(SoundPersistentRepository.PositionInfo info) {
        this.positionInfo = info;
        Map<Integer, Integer> codes = new HashMap<>();
        if (info != null) {
            SoundPersistentRepository.VocalPosition vocal = info.getVocalPosition();
            if (vocal != null && vocal.positionMap != null) {
                codes.putAll(vocal.positionMap);
            }
        }
        if (!codes.containsKey(DEFAULT_CODE)) {
            codes.put(DEFAULT_CODE, DEFAULT_CODE);
        }
        this.soundCodes = codes;
        this.status = Status.DATA_LOADED;
        this.needDownload = false;
        this.isLocal = true;
    }

    public final SoundPersistentRepository.PositionInfo getPositionInfo() {
        return positionInfo;
    }

    /**
     * The sound code of the key at row/col of the key grid; the default key sound when the pack
     * has no grid entry there.
     */
    public final int getSoundCode(int row, int col) {
        SoundPersistentRepository.PositionInfo info = positionInfo;
        if (info != null) {
            SoundPersistentRepository.VocalPosition vocal = info.getVocalPosition();
            if (vocal != null && vocal.rows_ != null && row >= 0 && row < vocal.rows_.size()) {
                List<Integer> keys = vocal.rows_.get(row).keys_;
                if (keys != null && col >= 0 && col < keys.size()) {
                    return keys.get(col);
                }
            }
        }
        Map<Integer, Integer> codes = soundCodes;
        if (codes != null && codes.containsKey(DEFAULT_CODE)) {
            return codes.get(DEFAULT_CODE);
        }
        return DEFAULT_CODE;
    }

    @Override
    public String toString() {
        return "SoundBundle{" + name + ", " + status + ", builtIn=" + builtIn + "}";
    }
}
