package com.daltedex.smartdialer.hometown;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.daltedex.smartdialer.hometown.module.SourceType;
import com.daltedex.smartdialer.hometown.presenter.VideoReadStatusPresenter;
import com.daltedex.smartdialer.hometown.views.FancyBrowserPlaceView;
import com.daltedex.smartdialer.hometown.views.FancyBrowserPlayerView;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.hometown.TweetModel;
import com.daltedex.smartdialer.retrofit.model.hometown.param.TweetDetailParam;
import com.light.novel.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video feed's row as the feed builds it: a video tweet from the server stand-in bound to the
 * row, the shared player moved into it.
 */
@RunWith(RobolectricTestRunner.class)
public class FancyBrowserPlaceViewTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aVideoRowShowsTheTweetPlaysItTakesALikeAndShowsItsAdLine() throws Exception {
        TweetScreensTest.logIn("13900000015");
        TweetDetailParam param = new TweetDetailParam();
        param.tweetId = "t17";
        TweetModel tweet = NetHandler.getInst().fetchTweetDetail(param).toBlocking().first().result.tweetInfo;

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FancyBrowserPlaceView row = new FancyBrowserPlaceView(host);
        host.setContentView(row);
        row.bindPlace(tweet);
        row.bindPlayer(tweet, new FancyBrowserPlayerView(host), new VideoReadStatusPresenter(), SourceType.SEQUENCE_PLAYBACK);
        assertEquals("一段江边的小视频", text(row, R.id.b3w));
        assertEquals("", text(row, R.id.b36));

        // the video plays: its first frame takes the cover away, the progress bar moves
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, row.findViewById(R.id.b3q).getVisibility());
        android.widget.ProgressBar progress = row.findViewById(R.id.a7v);
        TweetScreensTest.waitFor(() -> progress.getProgress() > 0);
        assertEquals(true, progress.getProgress() > 0);

        // a like goes to the server and the count it keeps comes back
        TweetScreensTest.tap(row.findViewById(R.id.b3v));
        TweetScreensTest.waitFor(() -> "1".equals(text(row, R.id.b36)));
        assertEquals("1", text(row, R.id.b36));

        // the ad line shows the stand-in ad in place of the comment entry
        TweetScreensTest.waitFor(() -> row.findViewById(R.id.b41).getVisibility() == View.VISIBLE);
        assertEquals("Ad placeholder", text(row, R.id.v6));
        assertEquals(View.INVISIBLE, row.findViewById(R.id.b3t).getVisibility());
    }
}
