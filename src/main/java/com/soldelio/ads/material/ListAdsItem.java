/*
 * Holds one list entry's content fields and its item kind. The full constructor always sets the
 * kind to HOT_WORD through defaultType, while the title-only constructor leaves it null.
 */
package com.soldelio.ads.material;

public class ListAdsItem {

    static AdsItemType[] types = new AdsItemType[]{
            AdsItemType.THIRD_PART_ADS,
            AdsItemType.THEME_APK,
            AdsItemType.HOT_WORD
    };

    private String contentId;
    private String contentTitle;
    private String contentLabel;
    private String contentUrl;
    private String contentExtra;
    private AdsItemType type;

    public ListAdsItem(String contentTitle){
        this.contentTitle = contentTitle;
    }

    /**
     * The contentType argument is stored in contentExtra, not in type, which always comes from
     * defaultType here.
     */
    public ListAdsItem(String contentId, String contentTitle, String contentUrl, String contentType, String contentLabel) {
        this.contentId = contentId;
        this.contentTitle = contentTitle;
        this.contentUrl = contentUrl;
        this.contentExtra = contentType;
        this.type = AdsItemType.defaultType();
        this.contentLabel = contentLabel;
    }


    public enum AdsItemType {
        THIRD_PART_ADS(0),
        THEME_APK(1),
        HOT_WORD(2),
        ;
        /**
         * Each constant's numeric code (0, 1, 2) is kept here as passed to the constructor.
         */
        private int value = 0;

        private AdsItemType(int value) {
            this.value = value;
        }

        public static AdsItemType defaultType() {
            return AdsItemType.HOT_WORD;
        }
    }

}
