/*
 * The send button's tap does nothing until setCommentInfo has supplied a target. A tap checks
 * login first, then that the trimmed text is not empty, and hands the text to
 * HometownTweetManager, which publishes it; the box then clears and closes the keyboard. Showing
 * and hiding the keyboard go through InputMethodManager together with mInput's focus.
 */
package com.daltedex.smartdialer.hometown.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.hometown.handler.HometownTweetManager;
import com.daltedex.smartdialer.hometown.module.CommentBean;
import com.light.novel.R;

/**
 * The comment box under a tweet: answers the tweet, or the comment it was last pointed at; a
 * comment with no text is refused.
 */
public class CommentView extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "CommentView";
    private final EditText mInput;
    private CommentBean mCommentBean;
    private int mSourceType;

    public CommentView(Context context) {
        this(context, null);
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.hometown_comment_view, this);
        mInput = findViewById(R.id.hometown_comment_input);
        findViewById(R.id.hometown_comment_send).setOnClickListener(this);
    }

    public void setCommentInfo(CommentBean commentBean, int sourceType) {
        mCommentBean = commentBean;
        mSourceType = sourceType;
        // The reply hint needs both a comment id and a name; e.g. a name with a null id still
        // shows the plain tweet hint.
        mInput.setHint(TextUtils.isEmpty(commentBean.mCommentName) || commentBean.mCommentId == null
                ? getContext().getString(R.string.hometown_comment_hint)
                : getContext().getString(R.string.hometown_comment_reply, commentBean.mCommentName));
    }

    public void doShowKeyboard() {
        mInput.requestFocus();
        // Focus comes first because showSoftInput acts on the focused view and may do nothing for
        // an unfocused one.
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(mInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void doHideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Hiding goes by the input's window token, so it only acts while the input is attached
            // to a window.
            manager.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
        }
        mInput.clearFocus();
    }

    @Override
    public void onClick(View v) {
        // No target set yet: the tap is ignored without any message.
        if (mCommentBean == null) {
            return;
        }
        if (!AccountUtil.isLogged()) {
            // Not logged in: login opens with TAG as its source, and the typed text stays in the
            // box.
            AccountUtil.login(TPApplication.getAppContext(), TAG);
            return;
        }
        // Trimmed, so input of only spaces counts as empty and is refused with a toast.
        String content = mInput.getText().toString().trim();
        if (content.isEmpty()) {
            ToastUtil.showMessage(getContext(), getContext().getString(R.string.hometown_comment_empty));
            return;
        }
        TLog.i(TAG, "onClick commentBean=[%s]", mCommentBean);
        HometownTweetManager.getInst().publishTweetComment(getContext(), mCommentBean.mTweetId,
                mCommentBean.mCommentId, content, mSourceType);
        // Cleared as soon as the text is handed off; this view gets no result back from the
        // publish call.
        mInput.setText("");
        doHideKeyboard();
    }
}
