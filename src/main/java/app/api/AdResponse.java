/*
 * Wraps a reply whose "ResponseMsg" text sits beside a "ReportData" array that Gson decodes into
 * AdInfo objects; a missing array leaves getReportData returning null, not an empty list.
 */
package app.api;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AdResponse {

    @SerializedName("ResponseMsg")
    public String responseMsg;

    @SerializedName("ReportData")
    public ArrayList<AdInfo> reportData;

    public ArrayList<AdInfo> getReportData() {
        return reportData;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public void setReportData(ArrayList<AdInfo> reportData) {
        this.reportData = reportData;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

}
