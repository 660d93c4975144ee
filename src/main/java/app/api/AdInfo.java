/*
 * Holds one record of a JSON reply, filled by Gson, which writes each value straight into the
 * public field whose @SerializedName key matches; the setters play no part in decoding. AdResponse
 * carries a list of these. Every value is a String, and a key absent from the JSON leaves its
 * field null, which the getters return as is.
 */
package app.api;

import com.google.gson.annotations.SerializedName;

public class AdInfo {

    @SerializedName("id")
    public String id;

    /**
     * The field name differs from the key "addes"; only the annotation value decides which key
     * fills it, so renaming the field is harmless but changing the annotation is not.
     */
    @SerializedName("addes")
    public String addDescription;

    @SerializedName("ads")
    public String adsName;

    @SerializedName("adsicon")
    public String adsIcon;

    @SerializedName("adstype")
    public String adsType;

    @SerializedName("adsurl")
    public String adsUrl;

    @SerializedName("adtitle")
    public String adTitle;

    public String getId() {
        return id;
    }

    public String getAddDescription() {
        return addDescription;
    }

    public String getAdsName() {
        return adsName;
    }

    public String getAdsIcon() {
        return adsIcon;
    }

    public String getAdsType() {
        return adsType;
    }

    public String getAdsUrl() {
        return adsUrl;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAddDescription(String addDescription) {
        this.addDescription = addDescription;
    }

    public void setAdsName(String adsName) {
        this.adsName = adsName;
    }

    public void setAdsIcon(String adsIcon) {
        this.adsIcon = adsIcon;
    }

    public void setAdsType(String adsType) {
        this.adsType = adsType;
    }

    public void setAdsUrl(String adsUrl) {
        this.adsUrl = adsUrl;
    }

    public void setAdTitle(String title) {
        this.adTitle = title;
    }

}
