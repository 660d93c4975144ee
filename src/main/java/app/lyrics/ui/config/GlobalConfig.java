/*
 * Mutable static fields shared by the screens for the whole process; the launcher and the test
 * setup overwrite newBaseUrl so media URLs point at their local server.
 */
package app.lyrics.ui.config;

import app.api.VideoItem;

/**
 * State shared by the screens. VideoItem rewrites media URLs that start with oldBaseUrl to
 * newBaseUrl.
 */
public class GlobalConfig {

    public static String oldBaseUrl = "http://media-old.example/media/";

    public static String newBaseUrl = "https://media-api.example/media/";

    /**
     * The video_url of the last category response.
     */
    public static String videoUrl;

    /**
     * The video tapped in the grid, which the preview screen shows.
     */
    public static VideoItem currentVideo;
}
