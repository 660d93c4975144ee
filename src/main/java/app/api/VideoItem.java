/*
 * Holds one video entry decoded by Gson and listed in VideoResponse.reportData. The three URL
 * getters return "" for a null field and otherwise rewrite the stored value through GlobalConfig
 * before returning it; id, name and view count come back as stored.
 */
package app.api;

import com.google.gson.annotations.SerializedName;

import app.lyrics.ui.config.GlobalConfig;

public class VideoItem {

    @SerializedName("id")
    public String id;

    @SerializedName("purl")
    public String previewUrl;

    /**
     * An int, so an absent "vcount" decodes to 0.
     */
    @SerializedName("vcount")
    public int viewCount;

    @SerializedName("vname")
    public String videoName;

    @SerializedName("vthumb")
    public String videoThumb;

    @SerializedName("vurl")
    public String videoUrl;

    public String getId() {
        return id;
    }

    // URL getters swap the old base URL for the current one before returning.
    public String getPreviewUrl() {
        // Returns "" but leaves the field null; only a setter can fill it.
        if (previewUrl == null) {
            return "";
        }
        if (previewUrl != null && !previewUrl.isEmpty()) {
            // Replaces every occurrence and writes the result back, so the field changes on first
            // read: with oldBaseUrl "A/" and newBaseUrl "B/", "A/p.mp4" becomes "B/p.mp4".
            // String.replace throws NullPointerException if either config value is null.
            previewUrl = previewUrl.replace(GlobalConfig.oldBaseUrl, GlobalConfig.newBaseUrl);
        }
        return previewUrl;
    }

    public int getViewCount() {
        return viewCount;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoThumb() {

        if (videoThumb == null) {
            return "";
        }
        if (videoThumb != null && !videoThumb.isEmpty()) {
            videoThumb = videoThumb.replace(GlobalConfig.oldBaseUrl, GlobalConfig.newBaseUrl);
        }
        return videoThumb;
    }

    public String getVideoUrl() {
        if (videoUrl == null) {
            return "";
        }
        if (videoUrl != null && !videoUrl.isEmpty()) {
            videoUrl = videoUrl.replace(GlobalConfig.oldBaseUrl, GlobalConfig.newBaseUrl);
        }
        return videoUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    /**
     * Setters store the raw value; rewriting happens on the next getter call.
     */
    public void setVideoThumb(String videoThumb) {
        this.videoThumb = videoThumb;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

}
