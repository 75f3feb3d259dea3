/*
 * onCreate fills the grid from a media-store query. Taps go through toggle(), which keeps the
 * picked files in mSelected. The picker ends in done(), which reports the pick count to the
 * MainAppTransision hook and sets the activity result.
 */
package com.daltedex.andes.photopickernew.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.andes.newchat.imgmsg.compress.event.MainAppTransision;
import com.daltedex.andes.photopickernew.data.MediaParam;
import com.daltedex.andes.tools.TPBaseAppCompatActivity;
import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.TPApplication;
import com.light.novel.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The photo picker: shows the pictures the device holds (its media store's images, newest
 * first); tapping pictures picks them, up to the count asked for; the picked ones go back to the
 * caller as MediaParams (type picture) under "SELECTED_PHOTOS".
 */
public class PhotoPickerInUIActivity extends TPBaseAppCompatActivity {
    private static final String TAG = "PhotoPickerInUIActivity";
    /**
     * done() returns the ArrayList of MediaParam under this key, and RecordActivity writes the
     * same key string.
     */
    public static final String EXTRA_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    private static final String EXTRA_USER_ID = "extra_user_id";
    private static final String EXTRA_MAX_COUNT = "extra_max_count";
    private final List<File> mPictures = new ArrayList<>();
    private final ArrayList<MediaParam> mSelected = new ArrayList<>();
    private int mMaxCount;

    /**
     * Builds the intent on the application context; the list only comes back if the caller starts
     * it with startActivityForResult.
     */
    public static Intent getStartIntent(String userId, int maxCount) {
        Intent intent = new Intent(TPApplication.getAppContext(), PhotoPickerInUIActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        intent.putExtra(EXTRA_MAX_COUNT, maxCount);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_picker_activity);
        // A missing, zero or negative count becomes 1; for example, -3 gives max(1, -3) = 1. With
        // a count of 1 the picker finishes on the first tap.
        mMaxCount = Math.max(1, getIntent().getIntExtra(EXTRA_MAX_COUNT, 1));
        // Runs on the main thread. Only the DATA column (the file path) is read, at index 0.
        // Try-with-resources closes the cursor, and a null cursor leaves the list empty.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                mPictures.add(new File(cursor.getString(0)));
            }
        }
        TLog.i(TAG, "onCreate pictures=[%d], maxCount=[%d]", mPictures.size(), mMaxCount);

        findViewById(R.id.photo_picker_back).setOnClickListener(v -> finish());
        findViewById(R.id.photo_picker_done).setOnClickListener(v -> done());
        ((TextView) findViewById(R.id.photo_picker_empty)).setVisibility(mPictures.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView grid = findViewById(R.id.photo_picker_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 3));
        grid.setAdapter(new PictureAdapter());
    }

    private void toggle(File file) {
        // This is a linear scan by absolute path. Removing an item inside the for-each works only
        // because the method returns at once, before the iterator advances.
        for (MediaParam param : mSelected) {
            if (param.filePath.equals(file.getAbsolutePath())) {
                mSelected.remove(param);
                return;
            }
        }
        // Once the limit is reached, a tap on an unpicked picture is ignored.
        if (mSelected.size() < mMaxCount) {
            mSelected.add(new MediaParam(0, file.getAbsolutePath()));
        }
        // With one allowed pick, the first tap picks the picture and ends the picker.
        if (mMaxCount == 1) {
            done();
        }
    }

    private void done() {
        // Finishing with nothing picked reports a cancel and no list.
        if (mSelected.isEmpty()) {
            setResult(Activity.RESULT_CANCELED);
        } else {
            // The hook, if one is set, hears the count before the result is set.
            MainAppTransision.MainAppMethodInterface methods = MainAppTransision.getInst().getMainAppMethodInterface();
            if (methods != null) {
                methods.onMediaSelected(mSelected.size());
            }
            setResult(Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_SELECTED_PHOTOS, mSelected));
        }
        finish();
    }

    private class PictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Integer division, so cells are square: 1080 / 3 = 360 px per side.
            int size = parent.getResources().getDisplayMetrics().widthPixels / 3;
            image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final File file = mPictures.get(position);
            ImageView image = (ImageView) holder.itemView;
            image.setContentDescription(file.getName());
            Glide.with(image).load(file).into(image);
            // The listener is set again on every bind, so a recycled cell toggles the file it now
            // shows.
            image.setOnClickListener(v -> toggle(file));
        }

        @Override
        public int getItemCount() {
            return mPictures.size();
        }
    }
}
