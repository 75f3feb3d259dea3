/*
 * Runs profile completion end to end under Robolectric, then checks the stored profile through
 * other code. Setup activates the device and signs in through LoginActivity. The test fills in the
 * nickname and picks and crops an avatar, passing results by hand between CompleteProfileActivity
 * and CropImageActivity. It then completes the second step and expects a start of TPDTabActivity.
 * Afterwards it polls UserMetaInfoManager for the saved user, downloads the avatar to check its
 * pixels, and publishes a tweet whose detail page must show the same nickname and hometown.
 */
package com.daltedex.smartdialer.profile;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.daltedex.andes.actionmanager.contact.UserMetaInfoManager;
import com.daltedex.andes.model.metainfo.UserMetaInfo;
import com.daltedex.dialer.base.account.LoginActivity;
import com.daltedex.literaturemodule.data.net.NetHandler;
import com.daltedex.literaturemodule.user.account.ActiveParam;
import com.daltedex.smartdialer.hometown.HometownTweetDetailActivity;
import com.daltedex.smartdialer.retrofit.model.hometown.TweetModel;
import com.daltedex.smartdialer.retrofit.model.hometown.param.TweetPublishParam;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.light.novel.R;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Completing the profile: the page asks a signed-in user with the server's default nickname
 * and no avatar for both; an empty nickname keeps the button off; a picked image cropped to a square
 * and a nickname are saved, the second step's gender, age group and hometown too, and the page then
 * opens the start page; the reader's tweets show that profile.
 */
@RunWith(RobolectricTestRunner.class)
public class CompleteProfileActivityTest {
    private static final String PHONE = "13800001234";

    @Before
    public void signIn() throws Exception {
        // Activation must finish before login, so blockingFirst waits for it.
        NetHandler.getInst().activate(ActiveParam.newInstance()).blockingFirst();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("login_from", "test");
        Activity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.act_login_phone)).setText(PHONE);
        tap(login.findViewById(R.id.act_login_get_code));
        ((EditText) login.findViewById(R.id.act_login_code)).setText("2468");
        tap(login.findViewById(R.id.act_login_declare_container));
        tap(login.findViewById(R.id.act_login_action));
        // Sign-in is done once LoginActivity finishes itself.
        waitFor(login::isFinishing);
    }

    /** A tap, a moment after the last one (the login screen drops taps that come too fast). */
    private static void tap(View view) throws InterruptedException {
        // This tap does not idle after the click, so work the click posts runs in the next waitFor
        // or tap.
        Thread.sleep(650);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(650));
        view.performClick();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 10 s of real time, running the looper every 20 ms, then asserts so that
        // a timeout fails.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    /**
     * Searches depth-first for a Button whose text equals the given text exactly. It returns the
     * first match in child order, or null if there is none.
     */
    private static View byText(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = byText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aNicknameAndACroppedAvatarAreSavedThenTheStartPageOpens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        final Activity page = Robolectric.buildActivity(CompleteProfileActivity.class,
                CompleteProfileActivity.getStartIntent()).setup().get();
        // The page is ready once acc, the button checked below, is shown.
        waitFor(() -> shown(page, R.id.acc));
        View ensure = page.findViewById(R.id.acc);
        EditText nickname = page.findViewById(R.id.acb);
        assertEquals("the server's default nickname is not filled in", "", nickname.getText().toString());

        // The text is set and then cleared, so the check sees the button after the field has held
        // text and not only in its first state.
        nickname.setText("Li Lei");
        nickname.setText("");
        assertFalse("an empty nickname keeps the button off", ensure.isEnabled());
        nickname.setText("Li Lei");
        // A nickname alone is not enough; the button also needs an avatar.
        assertFalse("no avatar yet", ensure.isEnabled());

        // the avatar: pick a 200x100 image (left red, right blue), crop the right square
        page.findViewById(R.id.ac_).performClick();
        // Clicking ac_ starts CropImageActivity for a result, and the intent is kept so the crop
        // result can be routed back to the page later.
        ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // The picked image is 200x100. Drawing red fills all of it; clipping to x 100..200 and
        // then drawing blue turns the right half blue.
        Bitmap picked = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picked);
        canvas.drawColor(Color.RED);
        canvas.clipRect(100, 0, 200, 100);
        canvas.drawColor(Color.BLUE);
        // It is saved as a PNG in the cache directory so it can be handed to the cropper as a file
        // URI.
        File file = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picked.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The cropper asks for an image through an activity for result. Answering it with
        // RESULT_OK and the file's URI gives the cropper that file as the picked image.
        Intent chooser = shadowOf(cropper).getNextStartedActivityForResult().intent;
        shadowOf(cropper).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The crop rectangle is the right-hand square, x 100..200 by y 0..100, which is all blue.
        cropper.getCropImageView().setCropRect(new Rect(100, 0, 200, 100));
        // The Crop button is found by its text in the cropper's window.
        byText(cropper.getWindow().getDecorView(), "Crop").performClick();
        assertTrue(cropper.isFinishing());
        // Robolectric does not pass results between activities, so the cropper's result code and
        // intent are delivered to the page against the intent the page started.
        shadowOf(page).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The page has taken the avatar once ac9 shows and acc is enabled.
        waitFor(() -> shown(page, R.id.ac9) && page.findViewById(R.id.acc).isEnabled());

        // The first step is sent, and the second step's fields then appear on the same page.
        page.findViewById(R.id.acc).performClick();
        // the second step: gender, age group and hometown
        waitFor(() -> shown(page, R.id.profile_step_two_ensure));
        page.findViewById(R.id.profile_step_two_male).performClick();
        ((EditText) page.findViewById(R.id.profile_step_two_age)).setText("1990s");
        ((EditText) page.findViewById(R.id.profile_step_two_hometown)).setText("Hangzhou");
        page.findViewById(R.id.profile_step_two_ensure).performClick();

        // Confirming the second step finishes the page and starts TPDTabActivity.
        assertTrue(page.isFinishing());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(TPDTabActivity.class.getName(), next.getComponent().getClassName());

        final UserMetaInfo[] saved = new UserMetaInfo[1];
        // Polled until the record for the signed-in number has a non-empty avatar path and the
        // gender male from step two.
        waitFor(() -> {
            saved[0] = UserMetaInfoManager.getInst().getUserMetaInfoByUserId(PHONE);
            return saved[0] != null && !saved[0].userAvatarPath.isEmpty() && "male".equals(saved[0].userGender);
        });
        assertEquals("Li Lei", saved[0].userNickname);
        assertEquals("Hangzhou", saved[0].hometownAllSee);
        // the avatar is served as it was uploaded: the cropped square, all blue
        try (InputStream in = new URL(saved[0].userAvatarPath).openStream()) {
            // The avatar URL is opened over the network and decoded. A 100x100 image with blue at
            // its centre, (50,50), shows that the right square was uploaded and not the red left
            // half.
            Bitmap avatar = BitmapFactory.decodeStream(in);
            assertEquals(100, avatar.getWidth());
            assertEquals(100, avatar.getHeight());
            assertEquals(Color.BLUE, avatar.getPixel(50, 50));
        }

        // a tweet the reader publishes shows the profile's nickname, avatar and hometown
        TweetPublishParam tweet = new TweetPublishParam();
        // The tweet carries type 1, some text and a three-byte picture as Base64 without line
        // breaks.
        tweet.type = 1;
        tweet.content = "Rain walk";
        tweet.picture = android.util.Base64.encodeToString(new byte[]{1, 2, 3}, android.util.Base64.NO_WRAP);
        // The tweet is published with the retrofit NetHandler, written out in full because the
        // imported NetHandler is the literature module's.
        TweetModel published = com.daltedex.smartdialer.retrofit.NetHandler.getInst().publishTweet(tweet).toBlocking().first().result;
        // The tweet's user avatar must be the same URL as the one in the saved profile.
        assertEquals(saved[0].userAvatarPath, published.user.avatar);
        // start records its intent on the application, and the detail page is built from that
        // intent.
        HometownTweetDetailActivity.start(app, published.tweet.id, 0);
        Activity detail = Robolectric.buildActivity(HometownTweetDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The nickname on the detail page only appears after a load, so it is polled.
        waitFor(() -> detail.findViewById(R.id.aq7) != null && "Li Lei".equals(((TextView) detail.findViewById(R.id.aq7)).getText().toString()));
        assertEquals("Hangzhou", ((TextView) detail.findViewById(R.id.aqj)).getText().toString());
    }
}
