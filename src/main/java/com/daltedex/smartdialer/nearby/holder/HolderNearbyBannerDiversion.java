/*
 * Binds a "banner_diversion" module row: a title, an icon, up to two banner images each sized to
 * half the screen width, and an optional refresh control. bindHolder saves the module and the
 * adapter, and the click handlers use both later. A banner click opens that banner's diversionUrl
 * in an in-app web page and records stats. A refresh click spins the icon on the main thread,
 * fetches the module again on io, and keeps only successful responses that carry banners. It then
 * gives the new module to the adapter's refreshModule.
 */
package com.daltedex.smartdialer.nearby.holder;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ui.TouchPalTypeface;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.nearby.GlideRoundTransform;
import com.daltedex.smartdialer.nearby.NearbyPersonAdapter;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.model.nearby.Banner;
import com.daltedex.smartdialer.retrofit.model.nearby.NearbyModule;
import com.daltedex.smartdialer.retrofit.model.nearby.NearbyModuleRefreshResponse;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.DimentionUtil;
import com.daltedex.smartdialer.utils.IntentUtil;
import com.daltedex.smartdialer.utils.ScreenSizeUtil;
import com.daltedex.smartdialer.widget.ColorFilterImageView;
import com.light.novel.R;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class HolderNearbyBannerDiversion extends HolderBase<NearbyModule> implements View.OnClickListener {
    /**
     * There are two fixed slots, bound to views ase and asf, and at most the first two banners of
     * a module are shown.
     */
    private final ColorFilterImageView[] mBanners = new ColorFilterImageView[2];
    private final ImageView mIcon;
    private final TextView mName;
    private final TextView mRefreshIcon;
    private final TextView mRefreshText;
    private final Resources mResources;
    private NearbyModule mModule;
    private NearbyPersonAdapter mAdapter;

    public HolderNearbyBannerDiversion(View itemView) {
        super(itemView);
        mResources = itemView.getResources();

        mBanners[0] = (ColorFilterImageView) itemView.findViewById(R.id.ase);
        mBanners[1] = (ColorFilterImageView) itemView.findViewById(R.id.asf);
        mIcon = (ImageView) itemView.findViewById(R.id.asa);
        mName = (TextView) itemView.findViewById(R.id.asb);
        mRefreshIcon = (TextView) itemView.findViewById(R.id.asc);
        mRefreshText = (TextView) itemView.findViewById(R.id.asd);

        mRefreshIcon.setTypeface(TouchPalTypeface.ICON1_V6);
        mRefreshIcon.setOnClickListener(this);
        mRefreshText.setOnClickListener(this);
    }

    @Override
    public void bindHolder(NearbyModule module, Object o) {
        super.bindHolder(module, o);
        // A module with any other name is logged and skipped, so the views keep whatever the
        // previous bind set.
        if (module == null || !TextUtils.equals(module.name, "banner_diversion")) {
            TLog.e(TAG, "bindHolder : param error, module=[%s]", module);
            return;
        }
        mModule = module;
        // The second argument must be a NearbyPersonAdapter, because a successful refresh calls
        // its refreshModule.
        mAdapter = (NearbyPersonAdapter) o;
        mName.setText(module.title);
        Glide.with(TPApplication.getAppContext()).load(module.iconUrl).into(mIcon);
        // changeDisable 1 hides both refresh views. Any other value shows them and recolours them
        // light blue.
        if (module.changeDisable == 1) {
            mRefreshIcon.setVisibility(View.GONE);
            mRefreshText.setVisibility(View.GONE);
        } else {
            mRefreshIcon.setVisibility(View.VISIBLE);
            mRefreshText.setVisibility(View.VISIBLE);
            mRefreshIcon.setTextColor(mResources.getColor(R.color.light_blue_500));
            mRefreshText.setTextColor(mResources.getColor(R.color.light_blue_500));
        }
        TLog.d(TAG, "bindHolder : module=[%s]", module);

        List<Banner> banners = module.banners;
        // With a single banner, the second slot is hidden but keeps its listener from the
        // previous bind.
        int temp = Math.min(banners.size(), 2);
        for (int index = 0; index < temp; index++) {
            mBanners[index].setOnClickListener(this);
            mBanners[index].setVisibility(View.VISIBLE);
            Banner banner = banners.get(index);
            // Each banner is half the screen width after subtracting dp2px(30). For example, with
            // a 1080 px screen and dp2px(30) of 90, length is (1080 - 90) / 2 = 495.
            int length = (ScreenSizeUtil.getScreenSize().widthPixels - DimentionUtil.dp2px(30)) / 2;
            // The height keeps the banner's aspect ratio. The ratio imageHeight / imageWidth is
            // computed first, then multiplied by length, and the int cast truncates the result.
            // For example, 1200 / 600 = 2, and 2 × 495 gives 990.
            int height = (int) (banner.imageHeight / banner.imageWidth * length);
            ViewGroup.LayoutParams params = mBanners[index].getLayoutParams();
            params.width = length;
            params.height = height;
            mBanners[index].setLayoutParams(params);
            TLog.d(TAG, "bindHolder : imageWidth=[%d], imageHeight=[%d], screenWidth=[%d]",
                    length, height, ScreenSizeUtil.getScreenSize().widthPixels);
            // CenterCrop runs before GlideRoundTransform, so the corners are rounded on the
            // cropped image. Results are cached on disk.
            Glide.with(itemView.getContext()).load(banner.imageUrl)
                    .apply(new RequestOptions().transforms(new CenterCrop(), new GlideRoundTransform(mBanners[index].getContext()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL))
                    .into(mBanners[index]);
        }
        // Slots beyond the banner count are hidden, so a module with one banner shows a single
        // image.
        for (int index = temp; index < mBanners.length; index++) {
            mBanners[index].setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Banner views map to their slot index by id. Both refresh views trigger the same refresh
        // of the bound module.
        switch (v.getId()) {
            case R.id.ase:
                onclickBanners(0, v);
                break;
            case R.id.asf:
                onclickBanners(1, v);
                break;
            case R.id.asc:
            case R.id.asd:
                refresh(mModule.name);
                StatRecorder.record("path_nearby_person", "nearby_person_behaviour",
                        "click_banner_diversion_refresh");
                break;
        }
    }

    private void onclickBanners(int index, View v) {
        List<Banner> banners = mModule.banners;
        // This guards against a slot index that the current module's banner list no longer covers.
        if (index >= banners.size()) {
            TLog.e(TAG, "onclickBanners : position error, position=[%d]", index);
            return;
        }
        Intent intent = IntentUtil.viewLinkInOurWebPage(banners.get(index).diversionUrl,
                null, false, false, false);
        // The web page intent is flagged through the "EXTRA_HARDWARE_ACCELERATED" extra set to
        // true.
        intent.putExtra("EXTRA_HARDWARE_ACCELERATED", true);
        v.getContext().startActivity(intent);
        StatRecorder.record("path_nearby_person", "nearby_person_behaviour",
                "click_banner_diversion");
        StatRecorder.realTimeSend();
    }

    private void refresh(String name) {
        // subscribeOn(mainThread) keeps the animation start in map on the UI thread. observeOn(io)
        // then moves the network call in flatMap off it. The final observeOn(mainThread) delivers
        // results back to the UI thread so views and the adapter can be touched.
        rx.Observable.just(name)
                .subscribeOn(AndroidSchedulers.mainThread())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        // The icon makes one 600 ms turn from 0 to 360 degrees. No repeat count is
                        // set, so RESTART has no further effect.
                        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mRefreshIcon,
                                "rotation", 0, 360);
                        objectAnimator.setDuration(600);
                        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
                        objectAnimator.start();
                        return s;
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Func1<String, rx.Observable<NearbyModuleRefreshResponse>>() {
                    @Override
                    public rx.Observable<NearbyModuleRefreshResponse> call(String s) {
                        return NetHandler.getInst().refreshNearbyModuleUsers(s, null);
                    }
                })
                .filter(new Func1<NearbyModuleRefreshResponse, Boolean>() {
                    @Override
                    public Boolean call(NearbyModuleRefreshResponse response) {
                        TLog.d(TAG, "refresh : filter response=[%s]", response);
                        // A response passes only with resultCode 2000, a non-null result and at
                        // least one banner. Anything else ends the stream without onNext, so the
                        // adapter is left unchanged.
                        if (response != null && response.resultCode == 2000
                                && response.result != null
                                && response.result.banners != null
                                && response.result.banners.size() > 0
                                ) {
                            return true;
                        }
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NearbyModuleRefreshResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mRefreshIcon.clearAnimation();
                        TLog.printStackTrace(e);
                    }

                    @Override
                    public void onNext(NearbyModuleRefreshResponse response) {
                        mRefreshIcon.clearAnimation();
                        // The refreshed module goes to the adapter, which now holds the data for
                        // this row.
                        mAdapter.refreshModule(response.result);
                    }
                });
    }
}
