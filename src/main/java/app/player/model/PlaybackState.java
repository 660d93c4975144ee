/*
 * Records the latest playback values pushed through the PlaybackListener callbacks (current
 * second, duration, video id and last position) and exposes them through getters. lastPosition
 * stays at -10 until setLastPosition is first called.
 */
package app.player.model;

import app.player.listener.PlaybackListener;

public class PlaybackState extends PlaybackListener {

    public String videoId;
    public float currentSecond;
    public float duration;
    public int lastPosition = -10;

    public float getCurrentSecond() {
        return currentSecond;
    }

    public int getLastPosition() {
        return lastPosition;
    }

    public float getDuration() {
        return duration;
    }

    public String getVideoId() {
        return videoId;
    }

    @Override
    public void onCurrentSecond(float second) {
        this.currentSecond = second;
    }

    @Override
    public void onVideoDuration(float duration) {
        this.duration = duration;
    }

    @Override
    public void onVideoId(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public void setLastPosition(int pos) {
        lastPosition = pos;
    }
}
