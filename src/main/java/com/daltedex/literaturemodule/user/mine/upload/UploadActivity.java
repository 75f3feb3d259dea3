/*
 * Runs a screen where the user enters a title and author, picks a cover image and a book file, and
 * submits them. Clicks are routed by view id in onClick. An image pick is handed to the presenter
 * as a Uri, while a book file is chosen in SelectFileActivity and only reported back here as done.
 * The presenter stored through setPresenter does the uploads and answers through showSnack,
 * uploading and the success methods, which close the shared progress dialog. Storage permission is
 * requested on creation, and both pickers refuse to open without read access.
 */
package com.daltedex.literaturemodule.user.mine.upload;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import com.daltedex.literaturemodule.R;
import com.daltedex.literaturemodule.global.IntentHelper;
import com.daltedex.literaturemodule.global.base.BaseActivity;
import com.daltedex.literaturemodule.global.base.SchedulerProvider;
import com.daltedex.literaturemodule.global.log.Log;
import com.daltedex.literaturemodule.user.mine.upload.bookfile.SelectFileActivity;
import com.daltedex.literaturemodule.utils.PermissionUtil;
import com.daltedex.literaturemodule.utils.SnackbarUtil;
import com.qmuiteam.qmui.span.QMUITouchableSpan;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.textview.QMUISpanTouchFixTextView;

public class UploadActivity extends BaseActivity implements View.OnClickListener, UploadContract.View {


    /**
     * Request code sent along with PERMISSIONS_STORAGE in permissionCheck.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * Both storage permissions are asked for together, though permissionCheck decides whether to
     * ask from the write grant alone.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };


    /**
     * Set only in setPresenter; onClick and onActivityResult use it without a null check, so it
     * has to be set before the user can tap submit or return from a picker.
     */
    private UploadContract.Presenter mPresenter;
    private TextView mUploadImage;
    private TextView mUploadBook;
    private AppCompatEditText mTitle;
    /**
     * Dialog from the latest uploading call; showSnack, both success callbacks and onDestroy
     * dismiss it when present.
     */
    private QMUITipDialog mLogingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        setContentView(R.layout.act_upload);
        findViewById(R.id.act_upload_submit).setOnClickListener(this);
        findViewById(R.id.act_upload_back).setOnClickListener(this);
        // Kept as a field because onUploadBookInfoSuccess reads the title again after submission.
        mTitle = findViewById(R.id.act_upload_title);

        // Only handed to the presenter below, never stored here.
        AppCompatEditText authorNameEt = findViewById(R.id.act_upload_author);

        mUploadImage = findViewById(R.id.act_upload_image);
        mUploadBook = findViewById(R.id.act_upload_book);
        mUploadImage.setOnClickListener(this);
        mUploadBook.setOnClickListener(this);
        QMUISpanTouchFixTextView tvDeclare = findViewById(R.id.act_upload_declare);
        // Lets the touchable spans built by generateSp react to taps.
        tvDeclare.setMovementMethodDefault();
        tvDeclare.setNeedForceEventToParent(true);
        tvDeclare.setText(generateSp("提交代表您已阅读并同意 《用户协议》 及《隐私政策》"));
        // The title and author fields go straight to the presenter; the new instance is not stored
        // here, and mPresenter is filled only when setPresenter is called.
        new UploadPresenter(this, SchedulerProvider.getInst(), mTitle, authorNameEt);

        // Runs on every creation, so a request that was refused is asked again each time this
        // screen opens.
        permissionCheck();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.act_upload_back) {
            finish();
        } else if (id == R.id.act_upload_image) {
            uploadImage();
        } else if (id == R.id.act_upload_book) {
            uploadBookFile();
        } else if (id == R.id.act_upload_submit) {
            // Submission is delegated entirely to the presenter, which got the title and author
            // fields at creation.
            mPresenter.uploadBookInfo();
        }
    }

    private void uploadBookFile() {

        PermissionUtil permissionUtil = PermissionUtil.INSTANCE;
        // Read access is checked at tap time because the startup request may have been refused;
        // without it the picker is not opened and only a snackbar appears.
        if (!permissionUtil.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            showSnack("请授于SD卡权限");
            return;
        }

        Intent i = new Intent(this, SelectFileActivity.class);

        // 822 identifies the book-file result in onActivityResult.
        startActivityForResult(i, 822);
    }

    private void uploadImage() {

        PermissionUtil permissionUtil = PermissionUtil.INSTANCE;

        if (!permissionUtil.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            showSnack("请授于SD卡权限");
            return;
        }

        // The action is replaced by ACTION_GET_CONTENT two lines down, so a content chooser
        // filtered to image MIME types opens; 821 identifies its result.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, 821);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.INSTANCE.d(getStatTAG(), "onActivityResult : requestCode=" + requestCode);
        Log.INSTANCE.d(getStatTAG(), "onActivityResult : resultCode=" + resultCode);

        // Only result code 100 from SelectFileActivity counts as a finished file upload; the
        // button is then recoloured, relabelled and made unclickable so the file cannot be picked
        // again, and the presenter is told.
        if (requestCode == 822 && resultCode == 100) {

            showSnack("文件内容上传成功");

            mUploadBook.setTextColor(Color.parseColor("#45a8ff"));
            mUploadBook.setText("已上传");
            mUploadBook.setClickable(false);
            mPresenter.setBookFileUploaded();

        } else if (requestCode == 821 && resultCode == -1) {

            // -1 is Activity.RESULT_OK; a cancelled pick matches neither branch and is ignored.
            Uri uri = data.getData();
            mPresenter.uploadImage(uri);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is closed before the window goes away, and unsubscribe pairs with the
        // subscribe made in setPresenter.
        if (mLogingDialog != null) {
            mLogingDialog.dismiss();
        }
        if (mPresenter != null) {
            mPresenter.unsubscribe();
        }
    }


    @Override
    public void onUploadImageSuccess() {

        if (mLogingDialog != null) {
            mLogingDialog.dismiss();
        }

        // Same marking as the book button, disabling it so the cover cannot be picked again.
        mUploadImage.setTextColor(Color.parseColor("#45a8ff"));
        mUploadImage.setText("已上传");
        mUploadImage.setClickable(false);
    }

    @Override
    public void onUploadBookInfoSuccess() {

        if (mLogingDialog != null) {
            mLogingDialog.dismiss();
        }

        // The title is trimmed before being wrapped, so "  Dune " is passed as "Dune"; this screen
        // then closes.
        IntentHelper.INSTANCE.toUploadComplete(this, new UploadCompleteEntrance(mTitle.getText().toString().trim()));
        finish();
    }

    @Override
    public void showSnack(String msg) {
        // A message ends any upload in progress, so its dialog closes.
        if (mLogingDialog != null) {
            mLogingDialog.dismiss();
        }
        SnackbarUtil.INSTANCE.show(mUploadImage, msg, Snackbar.LENGTH_SHORT);
    }

    @Override
    public void uploading(String msg) {

        // Each call builds a new dialog and stores it in mLogingDialog, which the dismissing
        // callbacks then close.
        mLogingDialog = new QMUITipDialog.Builder(this)
                .setIconType(1).setTipWord(msg).create();
        mLogingDialog.show();
    }

    @Override
    public void setPresenter(UploadContract.Presenter presenter) {
        mPresenter = presenter;
        // Subscribing starts as soon as the presenter is attached; onDestroy ends it.
        mPresenter.subscribe();
    }

    /**
     * Turns each occurrence of the two bracketed titles into a clickable span that opens its page
     * through toWeb. Each loop resumes at the end of its last match; a title is 6 characters long,
     * so in the declaration text the first title starts at index 12 and its span covers 12 to 18.
     */
    private SpannableString generateSp(String content) {
        SpannableString sp = new SpannableString(content);
        int index = 0;
        while ((index = content.indexOf("《用户协议》", index)) > -1) {
            int newIndex = index + "《用户协议》".length();
            sp.setSpan(new QMUITouchableSpan(Color.parseColor("#45a8ff"), Color.parseColor("#45a8ff"), -1, -1) {
                @Override
                public void onSpanClick(View view) {
                    String url = "http://www.reader-app.example/gather_novel/privacy_policy/android/user_agreement.html";
                    toWeb(url);
                }
            }, index, newIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            index = newIndex;
        }

        // After the first loop index is -1; String.indexOf treats a negative start as 0, so this
        // search starts from the beginning of the text.
        while ((index = content.indexOf("《隐私政策》", index)) > -1) {
            int newIndex = index + "《隐私政策》".length();
            sp.setSpan(new QMUITouchableSpan(Color.parseColor("#45a8ff"), Color.parseColor("#45a8ff"), -1, -1) {
                @Override
                public void onSpanClick(View view) {
                    String url = "http://www.reader-app.example/gather_novel/privacy_policy/android/privacy_policy.html";
                    toWeb(url);
                }
            }, index, newIndex, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            index = newIndex;
        }
        return sp;

    }

    /**
     * Hands the address to whichever app handles ACTION_VIEW; startActivity throws
     * ActivityNotFoundException when none does.
     */
    private void toWeb(String url) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    public void permissionCheck() {
        try {

            // Any exception from checking or requesting is logged instead of ending onCreate.
            int hasWriteStoragePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (hasWriteStoragePermission != PackageManager.PERMISSION_GRANTED) {
                android.support.v4.app.ActivityCompat.requestPermissions(this,
                        PERMISSIONS_STORAGE,
                        REQUEST_EXTERNAL_STORAGE);
            }

        } catch (Exception e) {
            Log.INSTANCE.e(e, "requestPermissions :");
        }
    }
}
