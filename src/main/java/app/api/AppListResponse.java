/*
 * Wraps the app list reply: "ResponseMsg" text plus a "ReportData" array that Gson decodes into
 * AppInfo items. A missing array leaves reportData null, so callers check before iterating.
 */
package app.api;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AppListResponse {

    @SerializedName("ResponseMsg")
    public String responseMsg;

    @SerializedName("ReportData")
    public ArrayList<AppInfo> reportData;

    public ArrayList<AppInfo> getReportData() {
        return reportData;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public void setReportData(ArrayList<AppInfo> reportData) {
        this.reportData = reportData;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

}
