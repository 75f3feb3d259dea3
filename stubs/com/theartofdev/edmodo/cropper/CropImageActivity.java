/*
 * Lets the user pick an image through the system chooser, shows it in a CropImageView, and on the
 * Crop button cuts the bitmap to the rectangle, saves the cut and returns it as
 * CropImage.ActivityResult.
 */
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stands in for Android-Image-Cropper's CropImageActivity: lets the user pick an image (the system's
 * picker), shows it in a CropImageView, and on "Crop" writes the image cut to the rectangle to a
 * file in the cache folder and returns it (CropImage.ActivityResult; the error code 204 when the
 * image can't be read or written).
 */
public class CropImageActivity extends Activity {
    static final String EXTRA_ASPECT_X = "aspect_x";
    static final String EXTRA_ASPECT_Y = "aspect_y";
    static final String EXTRA_GUIDELINES = "guidelines";

    private CropImageView mCropImageView;
    private Uri mPicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mCropImageView = new CropImageView(this);
        mCropImageView.setAspectRatio(getIntent().getIntExtra(EXTRA_ASPECT_X, 0), getIntent().getIntExtra(EXTRA_ASPECT_Y, 0));
        String guidelines = getIntent().getStringExtra(EXTRA_GUIDELINES);
        if (guidelines != null) {
            mCropImageView.setGuidelines(CropImageView.Guidelines.valueOf(guidelines));
        }
        root.addView(mCropImageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(v -> crop());
        root.addView(crop, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(pick, null), CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE);
        }
    }

    /** The crop view, for the screen's rectangle to be set. */
    public CropImageView getCropImageView() {
        return mCropImageView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE) {
            return;
        }
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        mPicked = data.getData();
        try (InputStream in = getContentResolver().openInputStream(mPicked)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("not an image: " + mPicked);
            }
            mCropImageView.setImageBitmap(bitmap);
        } catch (IOException e) {
            finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new CropImage.ActivityResult(mPicked, null, e, null));
        }
    }

    private void crop() {
        // The crop runs here on the main thread, whereas the library crops in a background task.
        Bitmap cropped = mCropImageView.getCroppedImage();
        if (cropped == null) {
            return;
        }
        // The cut is saved as PNG at quality 100, whereas the library's default output is JPEG at
        // quality 90.
        File file = new File(getCacheDir(), "cropped-" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            finishWith(RESULT_OK, new CropImage.ActivityResult(mPicked, Uri.fromFile(file), null,
                    mCropImageView.getCropRect()));
        } catch (IOException e) {
            finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new CropImage.ActivityResult(mPicked, null, e, null));
        }
    }

    private void finishWith(int resultCode, CropImage.ActivityResult result) {
        Intent data = new Intent();
        data.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, result);
        setResult(resultCode, data);
        finish();
    }
}
