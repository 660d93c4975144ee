/*
 * Decodes a message and a "ReportData" array of VideoItem entries.
 */
package app.api;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VideoResponse {

    @SerializedName("ResponseMsg")
    public String responseMsg;

    @SerializedName("ReportData")
    public ArrayList<VideoItem> reportData;

    /**
     * Unannotated, so a default Gson fills it only from a key named exactly "note"; with no
     * accessor, callers use the field itself.
     */
    public String note;

    public ArrayList<VideoItem> getReportData() {
        return reportData;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public void setReportData(ArrayList<VideoItem> reportData) {
        this.reportData = reportData;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }
}
