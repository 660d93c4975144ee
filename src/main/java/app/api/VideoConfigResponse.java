/*
 * Decodes only the "ReportData" array into VideoConfig items; Gson skips other keys. Null when the
 * array is absent.
 */
package app.api;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class VideoConfigResponse {

    @SerializedName("ReportData")
    public ArrayList<VideoConfig> videoConfigs;

    public ArrayList<VideoConfig> getVideoConfigs() {
        return videoConfigs;
    }

    public void setVideoConfigs(ArrayList<VideoConfig> videoConfigs) {
        this.videoConfigs = videoConfigs;
    }

}
