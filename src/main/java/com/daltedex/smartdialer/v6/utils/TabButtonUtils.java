/*
 * Drives the badge (redDot) on a tab bar button. onMessageNotifyRetrieved gathers the new-tweet
 * flag, the unread message count and the current tab on an RxJava io worker. It then hands the
 * result to bindTPDTabButton on the main thread, which picks one of four badge looks in priority
 * order: a cash-claim label, an unread count, a "10+" new-tweet pill, or hidden.
 * onUnReadMessageCountChange updates only the count, synchronously, and hideTPDTabButtonRedDot
 * clears the badge. Both entry points compare the pref "tabbar_red_per_day_guide_date" with
 * today's date string.
 */
package com.daltedex.smartdialer.v6.utils;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.daltedex.andes.sdk.TPSDKClientImpl;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.baseutil.thread.BackgroundExecutor;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.attached.SkinManager;
import com.daltedex.smartdialer.hometown.handler.TweetManager;
import com.daltedex.smartdialer.retrofit.model.hometown.resultbean.HometownMessageNotifyBean;
import com.daltedex.smartdialer.utils.LoginUtil;
import com.daltedex.smartdialer.v6.TPDTabActivity;
import com.daltedex.smartdialer.v6.TPDTabButton;
import com.light.novel.R;

import java.text.DateFormat;
import java.util.Date;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class TabButtonUtils {
    public static final String TAG = "TabButtonUtils";


    /**
     * This returns at once and the binding happens later. Nothing is bound when tabBarButton is
     * null, because the filter drops the single emission.
     */
    public static void onMessageNotifyRetrieved(int currentSlide, HometownMessageNotifyBean bean, TPDTabButton tabBarButton){
        TLog.i(TAG, "onMessageNotifyRetrieved : currentSlide=[%d], bean=[%s]", currentSlide, bean);
        // subscribeOn moves the filter and the map, including the SDK and pref reads, off the main
        // thread. observeOn switches back to the main thread before any view is touched.
        Observable.just(currentSlide).subscribeOn(BackgroundExecutor.io()).filter(new Func1<Integer, Boolean>() {
            @Override
            public Boolean call(Integer integer) {
                return tabBarButton != null;
            }
        }).map(new Func1<Integer, DataWrapper>() {
            @Override
            public DataWrapper call(Integer integer) {
                DataWrapper dataWrapper = new DataWrapper();
                // A null bean counts as no new tweets, and a logged-out user always counts as zero
                // unread.
                dataWrapper.haveNewTweet = null == bean ? 0 : bean.mHaveNewTweet;
                dataWrapper.currentSlide = integer;
                dataWrapper.unreadCount = LoginUtil.isLogged() ? TPSDKClientImpl.getInstance().getUnReadMessageCount() : 0;
                // today and mark only feed the log line through toString. bindTPDTabButton reads
                // the date and the pref again itself on the main thread.
                dataWrapper.today = DateFormat.getDateInstance().format(new Date());
                dataWrapper.mark = PrefUtil.getKeyString("tabbar_red_per_day_guide_date", null);
                TLog.i(TAG, "onMessageNotifyRetrieved : dataWrapper=[%s]", dataWrapper);
                return dataWrapper;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DataWrapper>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // An exception from the map step ends up here and is only logged, so the badge
                // stays as it was.
                TLog.printStackTrace(e);
            }

            @Override
            public void onNext(DataWrapper dataWrapper) {
                bindTPDTabButton(dataWrapper,tabBarButton);
            }
        });
    }

    /**
     * This updates views synchronously, so it must be called on the main thread. Unlike
     * bindTPDTabButton, it ignores new-tweet state and never shows the cash-claim label.
     */
    public static void onUnReadMessageCountChange(int currentSlide, int unReadConversationsCount, TPDTabButton tabBarButton) {
        // The badge is left untouched when the user is not on the live tab and the stored guide
        // date is not today's. That is the same case in which bindTPDTabButton shows the
        // cash-claim label, so the label is not replaced by a count. The test is plain string
        // equality with the default-locale date format, so a missing (null) pref never matches.
        if(currentSlide != TPDTabActivity.FRAGMENT_LIVE && !TextUtils.equals(DateFormat.getDateInstance().format(new Date()), PrefUtil.getKeyString("tabbar_red_per_day_guide_date", null))){
            return;
        }

        if (tabBarButton != null) {
            TLog.i(TAG, "onUnReadMessageCountChange i=[%d]", unReadConversationsCount);
            if (unReadConversationsCount > 99) {// 未读消息大于99显示99+
                tabBarButton.redDot.setVisibility(View.VISIBLE);
                // The layout params are cast to RelativeLayout.LayoutParams, so redDot must sit
                // inside a RelativeLayout or this line throws ClassCastException. The over-99 pill
                // wraps its width around the text, with am_ padding on both sides.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabBarButton.redDot.getLayoutParams();
                layoutParams.height = TPApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.am8);
                layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                int paddingLeft = TPApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.am_);
                tabBarButton.redDot.setPadding(paddingLeft,0,paddingLeft,0);
                layoutParams.bottomMargin = TPApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.am9);
                tabBarButton.redDot.setLayoutParams(layoutParams);
                tabBarButton.redDot.setTypeface(Typeface.DEFAULT);
                tabBarButton.redDot.setBackgroundDrawable(SkinManager.getInst().getDrawable(R.drawable.hj));
                tabBarButton.redDot.setTextColor(TPApplication.getAppContext().getResources().getColor(R.color.white));
                tabBarButton.redDot.setTextSize(TypedValue.COMPLEX_UNIT_PX, TPApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.zr));
                tabBarButton.redDot.setText("99+");
            } else if (unReadConversationsCount > 0) {
                // Counts from 1 to 99 use a fixed am8-by-am8 square with zero padding and
                // background hk. This also clears any pill padding left by an earlier over-99
                // call.
                tabBarButton.redDot.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabBarButton.redDot.getLayoutParams();
                layoutParams.bottomMargin = TPApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.ama);
                layoutParams.height = TPApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.am8);
                layoutParams.width = TPApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.am8);
                tabBarButton.redDot.setPadding(0,0,0,0);
                tabBarButton.redDot.setLayoutParams(layoutParams);
                tabBarButton.redDot.setTypeface(Typeface.DEFAULT);
                // Two-digit counts get text size zs and single digits get zr; for example, 12
                // takes zs and 7 takes zr.
                if(unReadConversationsCount > 9){
                    tabBarButton.redDot.setTextSize(TypedValue.COMPLEX_UNIT_PX, TPApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.zs));
                }
                else {
                    tabBarButton.redDot.setTextSize(TypedValue.COMPLEX_UNIT_PX, TPApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.zr));
                }
                tabBarButton.redDot.setTextColor(TPApplication.getAppContext().getResources().getColor(R.color.white));
                tabBarButton.redDot.setBackgroundDrawable(SkinManager.getInst().getDrawable(R.drawable.hk));
                tabBarButton.redDot.setText("" + unReadConversationsCount);
            } else {
                // A count of zero or below hides the badge but keeps its old text and layout.
                // hideTPDTabButtonRedDot also clears the text.
                tabBarButton.redDot.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * This assumes tabBarButton is non-null, which the filter in onMessageNotifyRetrieved
     * guarantees. The branches are checked in order: the cash-claim label wins over unread counts,
     * and unread counts win over new tweets. Example: off the live tab, with the pref not today
     * and 5 unread, the label shows. On the live tab with 5 unread, "5" shows. On the live tab
     * with 0 unread and a new tweet, the badge is hidden.
     */
    private static void bindTPDTabButton(DataWrapper dataWrapper, TPDTabButton tabBarButton) {
        TLog.i(TAG, "bindTPDTabButton : dataWrapper=[%s]", dataWrapper);
        // This is the same date-versus-pref test as in onUnReadMessageCountChange, worked out
        // again here instead of reading dataWrapper.today and mark.
        if(dataWrapper.currentSlide != TPDTabActivity.FRAGMENT_LIVE && !TextUtils.equals(DateFormat.getDateInstance().format(new Date()), PrefUtil.getKeyString("tabbar_red_per_day_guide_date", null))){
            TLog.i(TAG, "bindTPDTabButton : 1");
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabBarButton.redDot.getLayoutParams();
            layoutParams.height = TPApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.am8);
            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            int paddingLeft = TPApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.am_);
            tabBarButton.redDot.setPadding(paddingLeft,0,paddingLeft,0);
            layoutParams.bottomMargin = TPApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.am9);
            tabBarButton.redDot.setLayoutParams(layoutParams);
            tabBarButton.redDot.setTypeface(Typeface.DEFAULT);
            tabBarButton.redDot.setBackgroundDrawable(SkinManager.getInst().getDrawable(R.drawable.hj));
            tabBarButton.redDot.setTextColor(TPApplication.getAppContext().getResources().getColor(R.color.white));
            tabBarButton.redDot.setTextSize(TypedValue.COMPLEX_UNIT_PX, TPApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.zs));
            tabBarButton.redDot.setText("领现金");
            tabBarButton.redDot.setVisibility(View.VISIBLE);
        }
        else if (dataWrapper.unreadCount > 0) {
            TLog.i(TAG, "bindTPDTabButton : 2 领现金");
            if (dataWrapper.unreadCount > 99) {// 未读消息大于99显示99+
                // Unlike the over-99 path in onUnReadMessageCountChange, this pill uses text size
                // zs.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabBarButton.redDot.getLayoutParams();
                layoutParams.height = TPApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.am8);
                layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                int paddingLeft = TPApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.am_);
                tabBarButton.redDot.setPadding(paddingLeft,0,paddingLeft,0);
                layoutParams.bottomMargin = TPApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.am9);
                tabBarButton.redDot.setLayoutParams(layoutParams);
                tabBarButton.redDot.setTypeface(Typeface.DEFAULT);
                tabBarButton.redDot.setBackgroundDrawable(SkinManager.getInst().getDrawable(R.drawable.hj));
                tabBarButton.redDot.setTextColor(TPApplication.getAppContext().getResources().getColor(R.color.white));
                tabBarButton.redDot.setTextSize(TypedValue.COMPLEX_UNIT_PX, TPApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.zs));
                tabBarButton.redDot.setText("99+");
                tabBarButton.redDot.setVisibility(View.VISIBLE);
            } else {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabBarButton.redDot.getLayoutParams();
                layoutParams.bottomMargin = TPApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.ama);
                layoutParams.height = TPApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.am8);
                layoutParams.width = TPApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.am8);
                tabBarButton.redDot.setPadding(0,0,0,0);
                tabBarButton.redDot.setLayoutParams(layoutParams);
                tabBarButton.redDot.setTypeface(Typeface.DEFAULT);
                if(dataWrapper.unreadCount > 9){
                    tabBarButton.redDot.setTextSize(TypedValue.COMPLEX_UNIT_PX, TPApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.zs));
                }
                else {
                    tabBarButton.redDot.setTextSize(TypedValue.COMPLEX_UNIT_PX, TPApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.zr));
                }
                tabBarButton.redDot.setTextColor(TPApplication.getAppContext().getResources().getColor(R.color.white));
                tabBarButton.redDot.setBackgroundDrawable(SkinManager.getInst().getDrawable(R.drawable.hk));
                tabBarButton.redDot.setText(dataWrapper.unreadCount + "");
                tabBarButton.redDot.setVisibility(View.VISIBLE);
            }
        } else if (dataWrapper.haveNewTweet > 0) {
            if(dataWrapper.currentSlide == TPDTabActivity.FRAGMENT_LIVE) {
                // 当前在直播tab时，有新动态也隐藏
                TLog.i(TAG, "bindTPDTabButton : 3 gone");
                tabBarButton.redDot.setVisibility(View.INVISIBLE);
                tabBarButton.redDot.setText("");
            } else {
                TLog.i(TAG, "bindTPDTabButton : 4 10+");
                // Off the live tab, a new tweet shows a fixed "10+" instead of a count, and
                // TweetManager is flagged to refresh tweets. This is the only path in the file
                // that sets that flag.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabBarButton.redDot.getLayoutParams();
                layoutParams.height = TPApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.am8);
                layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                int paddingLeft = TPApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.am_);
                tabBarButton.redDot.setPadding(paddingLeft,0,paddingLeft,0);
                layoutParams.bottomMargin = TPApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.am9);
                tabBarButton.redDot.setLayoutParams(layoutParams);
                tabBarButton.redDot.setTypeface(Typeface.DEFAULT);
                tabBarButton.redDot.setBackgroundDrawable(SkinManager.getInst().getDrawable(R.drawable.hj));
                tabBarButton.redDot.setTextColor(TPApplication.getAppContext().getResources().getColor(R.color.white));
                tabBarButton.redDot.setTextSize(TypedValue.COMPLEX_UNIT_PX, TPApplication.getAppContext().getResources().getDimensionPixelSize(R.dimen.zs));
                tabBarButton.redDot.setText("10+");
                tabBarButton.redDot.setVisibility(View.VISIBLE);
                TweetManager.getInstance().setRefreshTweet(true);
            }
        } else {
            TLog.i(TAG, "bindTPDTabButton : 5 gone");
            // With no unread messages and no new tweet, the badge is hidden and its text cleared.
            tabBarButton.redDot.setVisibility(View.INVISIBLE);
            tabBarButton.redDot.setText("");
        }
    }


    /**
     * This hides the badge and drops its text, and does nothing for a null button. It does not
     * reset the layout, since every show path sets the size, padding and background again.
     */
    public static void hideTPDTabButtonRedDot(TPDTabButton button) {
        if(null == button) {
            return;
        }

        button.redDot.setVisibility(View.INVISIBLE);
        button.redDot.setText("");
    }

    /**
     * This snapshot is built off the main thread, so bindTPDTabButton only reads plain fields.
     * toString feeds the log lines.
     */
    private static class DataWrapper{
        int unreadCount;
        int currentSlide;
        /**
         * Any value above zero counts as new tweets; the value is 0 when the bean was null.
         */
        int haveNewTweet;
        String today;
        String mark;

        @Override
        public String toString() {
            return "DataWrapper{" +
                    "unreadCount=" + unreadCount +
                    ", currentSlide=" + currentSlide +
                    ", haveNewTweet=" + haveNewTweet +
                    ", today='" + today + '\'' +
                    ", mark='" + mark + '\'' +
                    '}';
        }
    }
}
