/*
 * A full-screen video screen. start packs the path, source type and cover URL into extras, and
 * onCreate reads them back. It loads the cover image over the video and starts playback. The cover
 * is hidden once the player is prepared, and the activity closes itself when the video ends.
 */
package com.daltedex.smartdialer.voiceavtor.entrance.index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.daltedex.andes.tools.TPBaseAppCompatActivity;
import com.daltedex.base.tplog.TLog;
import com.light.novel.R;

/**
 * Plays a video full screen, its cover shown until it plays; sourceType names the page it came
 * from.
 */
public class VideoPlayerActivity extends TPBaseAppCompatActivity {
    private static final String TAG = "VideoPlayerActivity";
    private static final String EXTRA_PATH = "extra_path";
    private static final String EXTRA_SOURCE = "extra_source";
    private static final String EXTRA_COVER = "extra_cover";

    public static void start(Context context, String path, int sourceType, String cover) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        // Starting an activity from a non-activity context, such as the application, requires a
        // new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_PATH, path);
        intent.putExtra(EXTRA_SOURCE, sourceType);
        intent.putExtra(EXTRA_COVER, cover);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player_activity);
        final ImageView cover = findViewById(R.id.video_player_cover);
        VideoView video = findViewById(R.id.video_player_video);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        // The source type is only logged here; it reads 0 when the extra is missing.
        TLog.i(TAG, "onCreate path=[%s], source=[%d]", path, getIntent().getIntExtra(EXTRA_SOURCE, 0));
        Glide.with(this).load(getIntent().getStringExtra(EXTRA_COVER)).into(cover);
        // Hiding the cover on prepare keeps it in place while the file is still loading.
        video.setOnPreparedListener(mp -> cover.setVisibility(android.view.View.GONE));
        video.setOnCompletionListener(mp -> finish());
        video.setVideoPath(path);
        video.start();
    }
}
