// Stand-in for the DU ad SDK (com.duapps.ad, a vendor SDK no registry serves):
// com.duapps.ad.input.DuInputData, one keyword ad.
package com.duapps.ad.input;

public class DuInputData {
    private final String title;

    public DuInputData(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
