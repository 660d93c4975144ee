/*
 * Static helpers for the video list: formatting durations, finding video files in a folder on
 * external storage, and extracting text between two markers.
 */
package app.lyrics.ui.videolist;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class MediaUtils {

    public static String STORAGE_PATH;


    /**
     * Hours appear only when non-zero, while minutes and seconds are zero-padded; 3,725,000 ms
     * gives "1:02:05" and 65,000 ms gives "01:05".
     */
    public static String formatDuration(long duration) {
        String output = "";
        int temp = (int) (duration / (60 * 60 * 1000));
        if (temp > 0) {
            output += temp + ":";
        }
        duration = (duration % (60 * 60 * 1000));
        temp = (int) (duration / (60 * 1000));
        output += (temp < 10 ? "0" + temp : "" + temp) + ":";
        temp = (int) (duration % (60 * 1000) / 1000);
        output += (temp < 10 ? "0" + temp : "" + temp);
        return output;
    }


    /**
     * Scans only the top level of the folder, and a missing or empty folder gives an empty list.
     */
    public static ArrayList<String> getVideoFiles(String dirName) {


        ArrayList<String> videos = new ArrayList<String>();

        File file = Environment.getExternalStorageDirectory();
        File[] dirs = new File(file, "/" + dirName).listFiles();
        if (dirs != null && dirs.length > 0) {

            for (int ii = 0; ii < dirs.length; ii++) {

                if (dirs[ii].isFile()) {
                    //files
                    System.out.println("File " + dirs[ii].getName());

                    // Matches ".mp4" anywhere in the name, and skips files of 1024 bytes or less.
                    if (dirs[ii].getName().contains(".mp4")) {

                        File f = new File(dirs[ii].getPath());
                        long size = f.length();
                        if (size > 1024) {
                            videos.add(dirs[ii].getPath());
                        }

                    }


                } else if (dirs[ii].isDirectory()) {
                    //folders
                    System.out.println("Directory " + dirs[ii].getName());
                }

            }

            // Reverses the order in which listFiles returned the files.
            Collections.reverse(videos);
        }
        return videos;

    }

    /**
     * Returns the text after the first open marker up to the next close marker, or null if any
     * argument or either marker is missing; "a[b]c" with "[" and "]" gives "b".
     */
    public static String substringBetween(String str, String open, String close) {

        if (str == null || open == null || close == null) {
            return null;
        }

        int start = str.indexOf(open);

        if (start != -1) {

            int end = str.indexOf(close, start + open.length());

            if (end != -1) {
                return str.substring(start + open.length(), end);
            }

        }

        return null;

    }


}
