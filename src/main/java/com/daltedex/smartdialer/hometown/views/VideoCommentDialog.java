package com.daltedex.smartdialer.hometown.views;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.daltedex.smartdialer.voiceavtor.entrance.index.video.VideoCommentVisibleListener;
import com.light.novel.R;

/**
 * The comment box of a video: the text field that the caller sets as its view, a send and a cancel
 * button. The send button hands the text to the send listener; the video hears when the box shows
 * and hides.
 */
public class VideoCommentDialog extends AlertDialog {
    private EditText mInput;
    private SendClickListen mSendClickListen;

    public interface SendClickListen {
        void onSendClick(String comment);
    }

    public VideoCommentDialog(AppCompatActivity activity, int themeResId, final VideoCommentVisibleListener visibleListener) {
        super(activity, themeResId);
        setButton(BUTTON_POSITIVE, activity.getString(R.string.video_comment_send), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mSendClickListen != null) {
                    mSendClickListen.onSendClick(mInput == null ? "" : mInput.getText().toString());
                }
            }
        });
        setButton(BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), (OnClickListener) null);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                visibleListener.onVideoCommentVisible(true);
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                visibleListener.onVideoCommentVisible(false);
            }
        });
    }

    @Override
    public void setView(View view) {
        super.setView(view);
        if (view instanceof EditText) {
            mInput = (EditText) view;
        }
    }

    public void setSendClickListen(SendClickListen sendClickListen) {
        mSendClickListen = sendClickListen;
    }
}
