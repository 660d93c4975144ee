/*
 * Holds one configuration record, reached through VideoConfigResponse.getVideoConfigs. Every
 * value, numeric-looking ones such as "duration", "total_image" and "imgratio" too, is kept as the
 * raw String the server sent. Callers must parse them, handling null for absent keys and
 * NumberFormatException for text that is not a number.
 */
package app.api;

import com.google.gson.annotations.SerializedName;

public class VideoConfig {

    @SerializedName("imgratio")
    public String imgRatio;

    @SerializedName("duration")
    public String duration;

    /**
     * The strings under "ff_cmd", "ff_cmd_user" and "ff_cmd_video" are stored verbatim; nothing
     * here splits, checks or fills them in.
     */
    @SerializedName("ff_cmd")
    public String ffCmd;

    @SerializedName("colorkeyrand")
    public String colorKeyRand;

    @SerializedName("total_image")
    public String totalImage;

    @SerializedName("video_resolution")
    public String videoResolution;

    @SerializedName("ff_cmd_user")
    public String ffCmdUser;

    @SerializedName("ff_cmd_video")
    public String ffCmdVideo;

    /**
     * A single String, not a list: if the server sends "imglist" as a JSON array, Gson fails the
     * whole parse with a JsonSyntaxException instead of filling this field.
     */
    @SerializedName("imglist")
    public String imgList;

    public String getColorKeyRand() {
        return colorKeyRand;
    }

    public String getDuration() {
        return duration;
    }

    public String getFfCmd() {
        return ffCmd;
    }

    public String getFfCmdUser() {
        return ffCmdUser;
    }

    public String getFfCmdVideo() {
        return ffCmdVideo;
    }

    public String getImgList() {
        return imgList;
    }

    public String getImgRatio() {
        return imgRatio;
    }

    public String getTotalImage() {
        return totalImage;
    }

    public String getVideoResolution() {
        return videoResolution;
    }

    public void setColorKeyRand(String colorKeyRand) {
        this.colorKeyRand = colorKeyRand;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setFfCmd(String ffCmd) {
        this.ffCmd = ffCmd;
    }

    public void setFfCmdUser(String ffCmdUser) {
        this.ffCmdUser = ffCmdUser;
    }

    public void setFfCmdVideo(String ffCmdVideo) {
        this.ffCmdVideo = ffCmdVideo;
    }

    public void setImgList(String imgList) {
        this.imgList = imgList;
    }

    public void setImgRatio(String ratio) {
        this.imgRatio = ratio;
    }

    public void setTotalImage(String totalImage) {
        this.totalImage = totalImage;
    }

    public void setVideoResolution(String videoResolution) {
        this.videoResolution = videoResolution;
    }

}
