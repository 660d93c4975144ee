/*
 * Decodes a reply carrying a message, "video_url" and "ads_type" strings, and a "ReportData" array
 * of Category items.
 */
package app.api;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MainResponse {
    @SerializedName("ResponseMsg")
    public String responseMsg;

    @SerializedName("video_url")
    public String videoUrl;

    /**
     * Has no getter or setter, so code reads and writes this public field directly.
     */
    @SerializedName("ads_type")
    public String adsType;

    /**
     * Null when the key is absent; an empty JSON array gives an empty list.
     */
    @SerializedName("ReportData")
    public ArrayList<Category> reportData;

    public String getResponseMsg() {
        return responseMsg;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public ArrayList<Category> getReportData() {
        return reportData;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public void setReportData(ArrayList<Category> reportData) {
        this.reportData = reportData;
    }

    public void setVideoUrl(String url) {
        this.videoUrl = url;
    }
}
