/*
 * Plays a Lottie animation stored in an assets folder on an endless loop. The folder must hold
 * data.json and an images subfolder. The JSON is read into a string, parsed once and handed to the
 * view, and then an image delegate is registered that loads each referenced image from that folder
 * on demand. Failures in either step are logged and never thrown to the caller.
 */
package com.daltedex.literaturemodule.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.ImageAssetDelegate;
import com.airbnb.lottie.LottieImageAsset;
import com.daltedex.literaturemodule.global.App;
import com.daltedex.literaturemodule.global.log.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public final class LottieUtil {

    private static final String TAG = "LottieUtil";

    /**
     * 通过 setAnimation 加载并循环播放动画，动画文件需放在 assets 目录下
     *
     * @param filePath 文件路径
     */
    public static void startAnim(final LottieAnimationView mAnimationView, String filePath) {
        try {
            StringBuilder builder = new StringBuilder();
            // Lines are joined without separators; JSON needs no line breaks, so the parsed
            // content is unchanged.
            try (InputStream stream = App.Companion.getContext().getAssets().open(filePath + "/data.json");
                 BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
            }
            // Parsing and re-serialising throws on malformed JSON before the view sees it; the
            // catch below logs it and the view is left without this animation.
            JSONObject jsonObject = new JSONObject(builder.toString());
            mAnimationView.setAnimationFromJson(jsonObject.toString());
            // -1 repeats forever.
            mAnimationView.setRepeatCount(-1);
            mAnimationView.playAnimation();
        } catch (Exception e) {
            Log.INSTANCE.e(e, String.format("%s : startAnim ", TAG));
        }
        // Registered even when loading failed; images are read from filePath/images/ by asset file
        // name, and a failed read is logged and yields null.
        mAnimationView.setImageAssetDelegate(new ImageAssetDelegate() {
            @Override
            public Bitmap fetchBitmap(LottieImageAsset asset) {
                try {
                    try (InputStream imageStream = App.Companion.getContext().getAssets().open(filePath + "/images/" + asset.getFileName())) {
                        return BitmapFactory.decodeStream(imageStream);
                    }
                } catch (Exception e) {
                    Log.INSTANCE.e(e, String.format("%s : startAnim ", TAG));
                    return null;
                }
            }
        });
    }

}
