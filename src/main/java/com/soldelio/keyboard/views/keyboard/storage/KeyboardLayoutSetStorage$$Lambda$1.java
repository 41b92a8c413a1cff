package com.soldelio.keyboard.views.keyboard.storage;

import com.soldelio.multilanguage.Language;

import java.util.List;

import soldelio.common.Athena;

/**
 * Saves the fetched layout sets of several languages (run on the FILE thread by KeyboardViewModel).
 */
public final class KeyboardLayoutSetStorage$$Lambda$1 implements Runnable {
    private final KeyboardLayoutSetStorage storage;
    private final Athena.Enc enc;
    private final List<Language> languages;

    public KeyboardLayoutSetStorage$$Lambda$1(KeyboardLayoutSetStorage storage, Athena.Enc enc, List<Language> languages) {
        this.storage = storage;
        this.enc = enc;
        this.languages = languages;
    }

    @Override
    public void run() {
        storage.saveRemoteKeyboards(enc, languages);
    }
}
