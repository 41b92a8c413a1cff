package com.soldelio.ui.emojimaker;

import com.soldelio.debug.SLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EmojiList {

    private int code;

    /**
     * @description: baseResUrl
     */
    private String baseResUrl;

    /**
     * @description: bakResUrl
     */
    private String bakResUrl;

    /**
     * @description: emoji list
     */
    private List<Emoji> emojis = new ArrayList<>();

    /**
     * get emojis base resource url
     * @return base url to fetch emojis
     */
    public String getBaseResUrl() {
        return baseResUrl;
    }

    /**
     * set emojis base resource url
     * @param baseResUrl base url to fetch emojis
     */
    public void setBaseResUrl(String baseResUrl) {
        this.baseResUrl = baseResUrl;
    }

    /**
     * @description Get emojis list
     * @return emojis list
     */
    public List<Emoji> getEmojis() {
        return emojis;
    }

    /**
     * @description Sort emojis by position ,then get the list
     * @return sorted online emojis list
     */
    public List<Emoji> getSortedEmojis() {
        // Empty or missing list gives null, not an empty list; callers must check for null.
        if(emojis == null || emojis.size() == 0) {
            return null;
        }
        // Sorts the stored list in place, so getEmojis also sees the new order afterwards.
        List<Emoji> result = emojis;
        try {
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            Collections.sort(result, new Comparator<Emoji>() {
                @Override
                public int compare(Emoji o1, Emoji o2) {
                    // Ascending by position; equal positions count as equal.
                    return o1.getPosition() - o2.getPosition();
                }
            });
        }catch (Exception e) {
            // On any sort error the list is returned in whatever order the sort left it.
            if(SLog.isEnabled()) SLog.verbose("rroe", "Collections.sort error "+ e);
        }
        return result;
    }

    /**
     * @description Setting emojis list
     */
    public void setEmojis(List<Emoji> emojis) {
        this.emojis = emojis;
    }

    /**
     * @description Add single emoji to list
     */
    public void addEmoji(Emoji emoji) {
        emojis.add(emoji);
    }

    /**
     * get backup emojis resource url
     * @return bakResUrl
     */
    public String getBakResUrl() {
        return bakResUrl;
    }

    /**
     * setting backup resource url
     * @param bakResUrl backup resource url
     */
    public void setBakResUrl(String bakResUrl) {
        this.bakResUrl = bakResUrl;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
