package com.soldelio.skin.skinssfloader;

public interface IWidgets {
    /**
     * A mutable holder. state is public and starts at 0.
     */
    public static class Status {
        public int state;
    }
}
