/*
 * Works in two steps. onCreate checks for a camera and a capture app, then launches the capture
 * into a file it names. onActivityResult checks the outcome, reads the video's length and first
 * frame, and returns the result. A failure before a file is recorded returns a cancel. A failure
 * while reading the length or cover still returns the video without them.
 */
package com.daltedex.andes.videorecord;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.daltedex.andes.photopickernew.data.MediaParam;
import com.daltedex.andes.tools.TPBaseAppCompatActivity;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.light.novel.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Records a short video with the device's camera (its video capture) and gives it back, with a
 * cover picture taken from its first frame, as a MediaParam (type video) under "SELECTED_PHOTOS".
 * A device with no camera says so and gives nothing back.
 */
public class RecordActivity extends TPBaseAppCompatActivity {
    private static final String TAG = "RecordActivity";
    private static final int REQUEST_CAPTURE = 1;
    private File mVideoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Both checks are needed: having a camera does not mean any app handles
        // ACTION_VIDEO_CAPTURE, and starting an unresolved intent throws
        // ActivityNotFoundException.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
                || capture.resolveActivity(getPackageManager()) == null) {
            TLog.i(TAG, "onCreate : no camera");
            ToastUtil.showMessage(this, getString(R.string.record_no_camera));
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        // The timestamp in the name makes each recording a new file in the app's external files
        // directory.
        mVideoFile = new File(getExternalFilesDir(null), "record_" + System.currentTimeMillis() + ".mp4");
        // The capture app writes through a FileProvider content URI with write permission granted.
        // The authority, package name plus ".fileprovider", must match a declared provider, or
        // getUriForFile throws.
        capture.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mVideoFile));
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The limit is in seconds.
        capture.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
        startActivityForResult(capture, REQUEST_CAPTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or an OK result that left no file, both end as a cancel.
        if (requestCode != REQUEST_CAPTURE || resultCode != Activity.RESULT_OK || !mVideoFile.exists()) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        MediaParam param = new MediaParam(1, mVideoFile.getAbsolutePath());
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(mVideoFile.getAbsolutePath());
            String millis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The value is in milliseconds, and division truncates: "14880" gives 14 seconds. A
            // missing value gives 0.
            param.duration = millis == null ? 0 : (int) (Long.parseLong(millis) / 1000);
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame != null) {
                // The cover is saved beside the video under the video's name plus ".jpg", at JPEG
                // quality 90.
                File cover = new File(mVideoFile.getParentFile(), mVideoFile.getName() + ".jpg");
                try (FileOutputStream out = new FileOutputStream(cover)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                param.fileDefaultPic = cover.getAbsolutePath();
            }
        } catch (RuntimeException | IOException e) {
            TLog.e(TAG, "onActivityResult : cover failed e=[%s]", e);
        } finally {
            try {
                // release() is declared to throw IOException, so it has its own catch, and a
                // failed release does not block the result.
                retriever.release();
            } catch (IOException ignored) {
            }
        }
        ArrayList<MediaParam> list = new ArrayList<>();
        list.add(param);
        // Returns a list of one item under the picker's result key, written here as a literal.
        setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("SELECTED_PHOTOS", list));
        finish();
    }
}
