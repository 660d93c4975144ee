/*
 * Template editor: onCreate starts the preview from opt_video and fills a three-column grid with
 * one slot per template image. Tapping a slot opens a content picker, whose result is copied into
 * the cache; that file path then replaces the slot. Create builds ffmpeg arguments from the ff_cmd
 * template and the current slots and runs them behind a dialog. Success opens LySaveVideoActivity
 * with the output path, failure or cancel deletes the partial file, and back cancels a running
 * render.
 */
package com.landelio.app.newmagicvideomaker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.landelio.app.newmagicvideomaker.CustomJzvd.LyricalVideoVi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.lyrics.ui.ImageAdapter;
import app.lyrics.ui.OnItemClickListener;
import app.lyrics.ui.ffmpeg.FfmpegHandler;
import app.lyrics.ui.ffmpeg.FfmpegRunner;

/**
 * Template editor: plays the template's preview, shows one slot per template image, lets the user
 * pick a picture for a slot, and renders the config's ffmpeg command into the app folder.
 */
public class LyVideoEditorActivity extends Activity implements OnItemClickListener {

    /**
     * Request code that onActivityResult matches to know the result is a picked picture.
     */
    public static final int PICK_IMAGE = 21;

    public LyricalVideoVi player;
    public ImageAdapter adapter;
    public String[] images;
    /**
     * Links onItemClick to onActivityResult: a second tap before the picker returns moves it, so
     * the picture lands in the last tapped slot.
     */
    public int pickedSlot;
    public FfmpegRunner runner;
    public ProgressDialog progressDialog;
    public String outputPath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_editor);
        Intent intent = getIntent();

        player = findViewById(R.id.jz_video);
        player.setUp(intent.getStringExtra("opt_video"), intent.getStringExtra("video_title"));

        // image_list is the template's comma-separated image URLs, one per slot.
        int count = Integer.parseInt(intent.getStringExtra("total_image"));
        images = new String[count];
        String[] urls = intent.getStringExtra("image_list").split(",");
        // Slots without a URL stay null and extra URLs are dropped, so count 3 with "a,b" gives
        // [a, b, null]; a missing or non-numeric total_image already made parseInt throw.
        System.arraycopy(urls, 0, images, 0, Math.min(count, urls.length));
        adapter = new ImageAdapter(this, count, images, this);
        RecyclerView list = findViewById(R.id.image_list);
        list.setLayoutManager(new GridLayoutManager(this, 3));
        list.setAdapter(adapter);

        findViewById(R.id.create).setOnClickListener(v -> render());
    }

    @Override
    public void onItemClick(View view, int position) {
        pickedSlot = position;
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        startActivityForResult(pick, PICK_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // ffmpeg reads files, so the picture is copied out of its content URI first.
        File copy = new File(getCacheDir(), "slot_" + pickedSlot + "_" + System.currentTimeMillis());
        // The copy's name includes the slot and the time, so picking twice for one slot never
        // overwrites the earlier file; if copying fails, the slot keeps its previous value.
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        // The slot now holds a local file path instead of a template URL, and buildCommand
        // substitutes whatever each slot holds.
        images[pickedSlot] = copy.getPath();
        adapter.notifyItemChanged(pickedSlot);
    }

    /**
     * Splits the config's ffmpeg command on spaces into the process arguments, then fills each
     * argument's placeholders, so paths with spaces stay one argument.
     */
    public String[] buildCommand(String output) {
        Intent intent = getIntent();
        // Splitting on single spaces means two spaces in a row yield an empty argument; "-i
        // {video} -t {duration} {output}" gives five arguments.
        String[] args = intent.getStringExtra("ff_cmd").trim().split(" ");
        for (int a = 0; a < args.length; a++) {
            // picturePath, duration, video_resolution and the output must be non-null, since
            // String.replace rejects null; a missing colorkey_rand becomes the text null through
            // String.valueOf.
            args[a] = args[a].replace("{video}", intent.getStringExtra("picturePath"))
                    .replace("{duration}", intent.getStringExtra("duration"))
                    .replace("{resolution}", intent.getStringExtra("video_resolution"))
                    .replace("{colorkey}", String.valueOf(intent.getStringExtra("colorkey_rand")))
                    .replace("{output}", output);
            for (int i = 0; i < images.length; i++) {
                // Slot i fills {image(i+1)}, so images[0] goes into {image1}; the closing brace
                // keeps {image1} from matching inside {image10}.
                args[a] = args[a].replace("{image" + (i + 1) + "}", images[i]);
            }
        }
        return args;
    }

    public void render() {
        // The output folder is named after app_name at the external storage root; the result of
        // mkdirs is not checked, and an existing folder is fine.
        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        folder.mkdirs();
        outputPath = new File(folder, "Video_" + System.currentTimeMillis() + ".mp4").getPath();
        // Indeterminate and not cancelable, so while ffmpeg runs only onBackPressed or onFinish
        // closes it.
        progressDialog = ProgressDialog.show(this, null, "Creating video...", true, false);
        runner = new FfmpegRunner();
        runner.execute(buildCommand(outputPath), new FfmpegHandler() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress() {
            }

            @Override
            public void onSuccess(String message) {
                Intent saved = new Intent(LyVideoEditorActivity.this, LySaveVideoActivity.class);
                saved.putExtra("videourl", outputPath);
                startActivity(saved);
            }

            @Override
            public void onFailure(String message) {
                // Removes the partial output; the toast shows the output lines ffmpeg wrote.
                new File(outputPath).delete();
                Toast.makeText(LyVideoEditorActivity.this, message, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onFinish() {
                progressDialog.dismiss();
            }

            @Override
            public void onCancel() {
                new File(outputPath).delete();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Cancels only a running render; the runner then reports onCancel, which deletes the
        // partial file.
        if (runner != null && runner.isRunning()) {
            runner.cancel();
            progressDialog.dismiss();
        }
        LyricalVideoVi.releaseAllVideos();
        super.onBackPressed();
    }
}
