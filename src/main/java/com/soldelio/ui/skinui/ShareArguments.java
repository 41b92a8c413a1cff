package com.soldelio.ui.skinui;

import java.io.Serializable;

/**
 * share arguments
 */
public class ShareArguments implements Serializable {
    /**
     * Serializable so it can travel as an Intent or Bundle extra. Any field may be null.
     */
    public String title = null;
    public String text = null;
    public String url = null;
    /** Where the share screen was opened from, such as "notify". */
    public String from = null;
    /** The theme a notification points at. */
    public String themeId = null;
    public String themeName = null;
}
