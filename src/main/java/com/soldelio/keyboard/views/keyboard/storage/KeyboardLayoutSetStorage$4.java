package com.soldelio.keyboard.views.keyboard.storage;

import com.soldelio.multilanguage.Language;

import soldelio.common.Athena;

/**
 * Saves one language's fetched layout set (run on the FILE thread by KeyboardViewModel).
 */
public final class KeyboardLayoutSetStorage$4 implements Runnable {
    private final KeyboardLayoutSetStorage storage;
    private final Language language;
    private final Athena.Enc enc;

    public KeyboardLayoutSetStorage$4(KeyboardLayoutSetStorage storage, Language language, Athena.Enc enc) {
        this.storage = storage;
        this.language = language;
        this.enc = enc;
    }

    @Override
    public void run() {
        storage.saveRemoteKeyboard(language, enc);
    }
}
