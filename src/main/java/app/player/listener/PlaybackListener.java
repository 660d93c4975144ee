/*
 * Abstract callbacks through which a player reports the current second, total duration, video id
 * and a last position.
 */
package app.player.listener;

/**
 * What a player reports about the video it plays.
 */
public abstract class PlaybackListener {

    public abstract void onCurrentSecond(float second);

    public abstract void onVideoDuration(float duration);

    public abstract void onVideoId(String videoId);

    public abstract void setLastPosition(int pos);
}
