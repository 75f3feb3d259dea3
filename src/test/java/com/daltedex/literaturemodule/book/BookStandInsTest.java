package com.daltedex.literaturemodule.book;

import android.app.Application;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.flexbox.FlexboxLayout;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The store banner and the search tags rest on stand-ins: the banner shows one page per image,
 * hands each page's image to the loader, and reports the tapped page; the tag layout wraps a tag
 * that does not fit onto a new row.
 */
@RunWith(RobolectricTestRunner.class)
public class BookStandInsTest {

    @Test
    public void bannerShowsEachImageAndReportsTheTappedPage() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Object> loaded = new ArrayList<>();
        final int[] clicked = {-1};
        Banner banner = new Banner(app);
        banner.setBannerStyle(1)
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        loaded.add(path);
                    }
                })
                .setImages(Arrays.asList("c.png", "b.png", "a.png"))
                .setDelayTime(2500)
                .setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        clicked[0] = position;
                    }
                })
                .start();

        ViewPager pager = (ViewPager) banner.getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        View page = (View) pager.getAdapter().instantiateItem(pager, 0);
        assertEquals("c.png", loaded.get(loaded.size() - 1));
        page.performClick();
        assertEquals(0, clicked[0]);
    }

    @Test
    public void flexboxWrapsATagThatDoesNotFit() {
        Application app = RuntimeEnvironment.getApplication();
        FlexboxLayout flexbox = new FlexboxLayout(app);
        for (int i = 0; i < 3; i++) {
            View tag = new View(app);
            tag.setLayoutParams(new ViewGroup.MarginLayoutParams(100, 40));
            flexbox.addView(tag);
        }
        flexbox.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        flexbox.layout(0, 0, 250, flexbox.getMeasuredHeight());

        assertEquals(80, flexbox.getMeasuredHeight());
        assertEquals(0, flexbox.getChildAt(1).getTop());
        assertEquals(100, flexbox.getChildAt(1).getLeft());
        assertEquals(40, flexbox.getChildAt(2).getTop());
        assertEquals(0, flexbox.getChildAt(2).getLeft());
        assertTrue(flexbox.getChildAt(2).getBottom() <= flexbox.getMeasuredHeight());
    }
}
