/*
 * Hosts one feeds list fragment inside a single-page ViewPager, and a view in the layout finishes
 * the activity when tapped. The optional "tu" string extra is parsed to an int (0 when it is
 * absent or not a number) and passed to the fragment as its "tu" argument, together with
 * "call_from_external" set to true.
 */
package com.daltedex.smartdialer.touchlife.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.daltedex.smartdialer.attached.TSkinActivity;
import com.daltedex.smartdialer.feedsNew.FeedsListFragment;
import com.light.novel.R;

public class FindNewsListActivity extends TSkinActivity {
  public static final String EXTRA_SHOW_BACK = "EXTRA_SHOW_BACK";
  public static final String EXTRA_RED_PACKET_TU = "EXTRA_RED_PACKET_TU";
  public static final String EXTRA_RED_PACKET_BONUS = "EXTRA_RED_PACKET_BONUS";
  public static final String EXTRA_RED_PACKET_BONUS_STRING = "EXTRA_RED_PACKET_BONUS_STRING";

  private FeedsListFragment mFragment;
  private FragmentPagerAdapter mAdapter;
  private ViewPager mViewPager;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.yn);
    findViewById(R.id.oi).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    
    // Stays 0 when the extra is empty or fails to parse: "12" gives 12, while "abc" throws
    // NumberFormatException, which is swallowed and leaves 0.
    int tuId = 0;
    if(!TextUtils.isEmpty(getIntent().getStringExtra("tu"))){
	    try{
	    	tuId = Integer.valueOf(getIntent().getStringExtra("tu"));
	    } catch(NumberFormatException ex) {
	    }
    }

    mViewPager = (ViewPager)findViewById(R.id.py);

    mFragment = new FeedsListFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("tu", tuId);
    bundle.putBoolean("call_from_external", true);
    mFragment.setArguments(bundle);

    // Every position returns the same fragment instance, which works only because the count is
    // fixed at 1.
    mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
      @Override
      public Fragment getItem(final int i) {
          return mFragment;
      }

      @Override
      public int getCount() {
        return 1;
      }
    };

    mViewPager.setAdapter(mAdapter);
    mViewPager.setCurrentItem(0);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }


  @Override
  protected void onPause() {
    super.onPause();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

}
