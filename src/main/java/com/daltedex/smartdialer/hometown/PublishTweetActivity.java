/*
 * Lets the user write text with one attached picture or video and publish it through the presenter
 * to the circle id passed in. mMediaParam holds that single attachment: start() wraps a picture
 * path in a new one, startForResult() passes one in, and a picker or recorder result replaces it.
 * Every text change and every attachment change checks again whether submit is allowed, which
 * needs non-blank text and a non-empty file path. On submit a progress dialog that cannot be
 * cancelled stays up until the presenter reports success, which sets RESULT_OK and closes the
 * screen, or failure, which leaves it open.
 */
package com.daltedex.smartdialer.hometown;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.daltedex.andes.actionmanager.ContactManager;
import com.daltedex.andes.newchat.imgmsg.compress.event.MainAppTransision;
import com.daltedex.andes.photopickernew.data.MediaParam;
import com.daltedex.andes.photopickernew.ui.PhotoPickerInUIActivity;
import com.daltedex.andes.videorecord.RecordActivity;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.permission.checker.PermissionListener;
import com.daltedex.permission.checker.PermissionUtil;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.TPBaseAppCompatActivity;
import com.daltedex.smartdialer.hometown.contract.TweetPublishContract;
import com.daltedex.smartdialer.hometown.fragments.SheetDialogFragment;
import com.daltedex.smartdialer.hometown.handler.HometownTweetManager;
import com.daltedex.smartdialer.hometown.interfaces.ISheetItemClickListener;
import com.daltedex.smartdialer.hometown.module.SheetItem;
import com.daltedex.smartdialer.hometown.presenter.TweetPublishPresenter;
import com.daltedex.smartdialer.hometown.utils.AppSelectImageMethodInterface;
import com.daltedex.smartdialer.hometown.views.RoundCornerImageView;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.daltedex.smartdialer.utils.FastClickUtils;
import com.daltedex.smartdialer.voiceavtor.entrance.index.VideoPlayerActivity;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.light.novel.R;

import java.util.ArrayList;
import java.util.List;

public class PublishTweetActivity extends TPBaseAppCompatActivity implements View.OnClickListener, TweetPublishContract.ITweetPublishView, ISheetItemClickListener {
    private static final String TAG = "PublishTweetActivity";
    /**
     * Intent extra keys read by parseIntent. start() fills the circle and image keys, and
     * startForResult() fills the circle and media keys.
     */
    private static final String EXTRA_CIRCLE_ID = "extra_circle_id";
    private static final String EXTRA_IMAGE_PATH = "extra_image_path";
    private static final String EXTRA_VIDEO_PARAM = "extra_video_param";
    private View mImageDeleteView;
    private View mImageAddView;
    private View btnSubmit;
    private View mVideoHintView;
    private RoundCornerImageView mImageView;
    private EditText mEditText;
    private String mCircleId;
    private MediaParam mMediaParam;
    private TweetPublishContract.ITweetPublishPresenter mTweetPublishPresenter;
    private KProgressHUD mSavingDialog;
    /**
     * Checks again whether submit is allowed after every edit to the text.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            TLog.i(TAG, "afterTextChanged s=[%s]", s);
            doChangePublishStatus();
        }
    };
    /**
     * Values of MediaParam.filesType. Any other value matches no branch in loadImageOrVideo,
     * onClick or showImagePreView, so nothing is loaded, published or previewed for it.
     */
    public static final int FILE_TYPE_IMAGE = 0;
    public static final int FILE_TYPE_VIDEO = 1;

    public static void start(Context context, String circleId, String imagePath) {
        Intent intent = new Intent(context, PublishTweetActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_CIRCLE_ID, circleId);
        intent.putExtra(EXTRA_IMAGE_PATH, imagePath);
        context.startActivity(intent);
    }

    /**
     * Opens with request code 10001. The caller gets RESULT_OK once publishing succeeds.
     */
    public static void startForResult(Activity activity, String circleId, MediaParam param) {
        Intent intent = new Intent(activity, PublishTweetActivity.class);
        intent.putExtra(EXTRA_CIRCLE_ID, circleId);
        intent.putExtra(EXTRA_VIDEO_PARAM, param);
        activity.startActivityForResult(intent, 10001);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.br);
        // parseIntent must run before initView because initView loads mMediaParam. The presenter
        // is created after the views, for the callbacks that use them.
        parseIntent(getIntent());
        initView();
        mTweetPublishPresenter = new TweetPublishPresenter(this);
        StatRecorder.record("path_hometown", "tweet_edit_page", "show");
    }

    private void parseIntent(Intent intent) {
        mCircleId = intent.getStringExtra(EXTRA_CIRCLE_ID);
        mMediaParam = intent.getParcelableExtra(EXTRA_VIDEO_PARAM);
        if (mMediaParam == null) {
            // start() sends a picture path, not a MediaParam
            mMediaParam = new MediaParam(FILE_TYPE_IMAGE, intent.getStringExtra(EXTRA_IMAGE_PATH));
        }
        TLog.i(TAG, "parseIntent mCircleId=[%s],mMediaParam=[%s]", mCircleId, mMediaParam);
    }

    private void initView() {
        View ivClose = findViewById(R.id.tj);
        btnSubmit = findViewById(R.id.tk);
        mImageView = (RoundCornerImageView) findViewById(R.id.tm);
        mEditText = (EditText) findViewById(R.id.tl);
        mImageDeleteView = findViewById(R.id.to);
        mImageAddView = findViewById(R.id.tp);

        ivClose.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        mImageView.setOnClickListener(this);
        mImageAddView.setOnClickListener(this);
        mImageDeleteView.setOnClickListener(this);
        mEditText.addTextChangedListener(mTextWatcher);
        mVideoHintView = findViewById(R.id.tn);
        loadImageOrVideo(mMediaParam);
    }

    /**
     * A picture shows the file itself, while a video shows its cover picture plus the video hint.
     * In both cases visibility follows filePath.
     */
    private void loadImageOrVideo(MediaParam mediaParam) {
        if (mediaParam.filesType == FILE_TYPE_IMAGE) {
            mImageView.setImage(mediaParam.filePath);
            mVideoHintView.setVisibility(View.GONE);
        } else if (mediaParam.filesType == FILE_TYPE_VIDEO) {
            mVideoHintView.setVisibility(View.VISIBLE);
            mImageView.setImage(mediaParam.fileDefaultPic);
        }
        // This runs last because, for an empty path, it hides the video hint that the branch above
        // may have shown.
        showImageView(mediaParam.filePath);
    }

    private void doChangePublishStatus() {
        String text = mEditText.getText().toString();
        btnSubmit.setEnabled(isSubmitEnable(text));
    }

    /**
     * For example, text that is only spaces fails the trim check, "hi" with an empty path returns
     * false, and "hi" with a path returns true.
     */
    private boolean isSubmitEnable(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        if (TextUtils.isEmpty(text.trim())) {
            return false;
        }
        return !TextUtils.isEmpty(mMediaParam.filePath);
    }

    /**
     * A fast double tap is ignored, so the presenter gets one request and one dialog. The text is
     * sent as typed, not trimmed.
     */
    private void publishTweet() {
        if (FastClickUtils.getInstance().isFastDoubleClick()) {
            return;
        }
        showProgressDialog();
        mTweetPublishPresenter.publishImageTweet(mCircleId, mEditText.getText().toString(), mMediaParam.filePath);
        StatRecorder.record("path_hometown", "tweet_edit_page", "click");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tj:
                finish();
                break;
            case R.id.tk:
                // Submit picks the image or video publish path by filesType, and each path has its
                // own double-tap guard.
                if (mMediaParam.filesType == FILE_TYPE_IMAGE) {
                    publishTweet();
                } else if (mMediaParam.filesType == FILE_TYPE_VIDEO) {
                    publishShortVideo();
                }
                break;
            case R.id.tm:
                showImagePreView();
                break;
            case R.id.to:
                doDeleteImage();
                break;
            case R.id.tp:
                showImagePopWindow();
                break;
            default:
                break;
        }
    }

    private void showImagePreView() {
        if (mMediaParam.filesType == FILE_TYPE_IMAGE) {
            // Pictures open the image previewer. Videos need their cover bitmap loaded before the
            // player starts.
            HometownTweetManager.getInst().doPreviewImage(PublishTweetActivity.this, mMediaParam.filePath, 5);
        } else if (mMediaParam.filesType == FILE_TYPE_VIDEO) {
            // Load the cover bitmap first, then open the player
            Glide.with(this).asBitmap().load(mMediaParam.fileDefaultPic).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                    VideoPlayerActivity.start(PublishTweetActivity.this, mMediaParam.filePath, 5, mMediaParam.fileDefaultPic);
                }
            });
        }
    }

    /**
     * Item ids 1 and 2 match the branches in onSheetItemClick: 1 opens the photo picker and 2
     * opens the recorder.
     */
    private void showImagePopWindow() {
        final ArrayList<SheetItem> sheetItems = new ArrayList<>();
        sheetItems.add(new SheetItem(1, "从相册中选择"));
        sheetItems.add(new SheetItem(2, "拍摄", "照片或小视频"));
        SheetDialogFragment sheetDialogFragment = SheetDialogFragment.newInstance(sheetItems);
        sheetDialogFragment.show(getSupportFragmentManager(), "sheet");
    }

    /**
     * Only the path is cleared and filesType is kept. The empty path shows the add button and
     * disables submit.
     */
    private void doDeleteImage() {
        mMediaParam.filePath = "";
        showImageView(mMediaParam.filePath);
        doChangePublishStatus();
    }

    private void showImageView(String url) {
        if (TextUtils.isEmpty(url)) {
            mImageView.setVisibility(View.GONE);
            mImageDeleteView.setVisibility(View.GONE);
            mImageAddView.setVisibility(View.VISIBLE);
            mVideoHintView.setVisibility(View.GONE);
        } else {
            mImageView.setVisibility(View.VISIBLE);
            mImageDeleteView.setVisibility(View.VISIBLE);
            mImageAddView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.gc();
        // The photo picker and the recorder both use request code 233, so one branch handles both.
        // Only the first selected item is kept.
        if (resultCode == Activity.RESULT_OK
                && requestCode == 233
                && data != null) {
            final List<MediaParam> selectedList = data.getParcelableArrayListExtra("SELECTED_PHOTOS");
            if (selectedList != null && selectedList.size() > 0) {
                MediaParam mediaItem = selectedList.get(0);
                TLog.i(TAG, "image selected mediaItem=[%s]", mediaItem);
                mMediaParam = mediaItem;
                loadImageOrVideo(mediaItem);
            }
            // Runs even when nothing was selected, so the button state always matches the current
            // text and attachment.
            doChangePublishStatus();
        }
    }


    @Override
    public void onSheetItemClick(SheetItem sheetItem) {
        if (sheetItem.id == 1) {
            PermissionUtil.requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionListener() {
                @Override
                public void onPermissionGranted(String permission) {
                    // The picker is given an app method interface before it launches, and its
                    // result returns through request 233.
                    MainAppTransision.getInst().setMainAppMethodInterface(new AppSelectImageMethodInterface());
                    PublishTweetActivity.this.startActivityForResult(PhotoPickerInUIActivity.
                            getStartIntent(
                                    ContactManager.getInst().getHostUserId(),
                                    1),
                            233
                    );
                }

                @Override
                public void onPermissionDenied(String permission) {
                    // Denying storage access closes the whole publish screen, not just the picker.
                    finish();
                    ToastUtil.showMessage(TPApplication.getAppContext(), "没有读取权限！");
                }

                @Override
                public void onRequestComplete(List<String> granted, List<String> denied) {

                }
            });
        } else if (sheetItem.id == 2) {
            PermissionUtil.requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, new PermissionListener() {
                @Override
                public void onPermissionGranted(String permission) {
                    TLog.i(TAG, permission + " : " + "granted.");
                }

                @Override
                public void onRequestComplete(List<String> granted, List<String> denied) {
                    // Camera and audio must both be granted. A granted list shorter than two means
                    // at least one was refused, so only a toast shows.
                    if (granted == null || granted.size() < 2) {
                        ToastUtil.showMessage(TPApplication.getAppContext(), "请授予相应权限");
                    } else {
                        Intent intent = new Intent(PublishTweetActivity.this, RecordActivity.class);
                        startActivityForResult(intent, 233);
                    }

                }

                @Override
                public void onPermissionDenied(String permission) {
                }
            });
        }
    }

    /**
     * Each call builds a new dialog and replaces the field. Because it cannot be cancelled, the
     * user waits for the presenter's success or failure callback.
     */
    private void showProgressDialog() {
        mSavingDialog = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel("正在发布, 请稍后")
                .setCancellable(false)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
        mSavingDialog.show();
    }

    private void hideProgressDialog() {
        if (mSavingDialog != null) {
            mSavingDialog.dismiss();
        }
    }

    private void publishShortVideo() {
        if (FastClickUtils.getInstance().isFastDoubleClick()) {
            return;
        }
        showProgressDialog();
        // The whole MediaParam is sent here, while picture publishing sends only its path.
        mTweetPublishPresenter.publishVideoTweet(mCircleId, mEditText.getText().toString(), mMediaParam);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses any dialog still showing, and unSubscribe stops the presenter's work so it can
        // no longer call back into this activity.
        hideProgressDialog();
        if (mTweetPublishPresenter != null) {
            mTweetPublishPresenter.unSubscribe();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void showPublishTweetSuccessView() {
        hideProgressDialog();
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Failure only hides the dialog and does not use resultCode. The text and attachment stay, so
     * the user can submit again.
     */
    @Override
    public void showPublishTweetFailView(int resultCode) {
        hideProgressDialog();
    }
}
