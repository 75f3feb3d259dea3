/*
 * Weekly timeline card showing the user's avatar, level name, level image and rights text above
 * seven TaskSomedayView cells, one per day summary in a UserLevelOverview. bind hides the whole
 * card for any overview that does not carry exactly seven summaries. Otherwise it fills every
 * field and cell and shows the card. One child click target opens the task rule page.
 */
package com.daltedex.smartdialer.hometown.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.andes.actionmanager.ContactManager;
import com.daltedex.andes.tools.uitools.ContactPhotoView;
import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.hometown.utils.TaskRuleUtils;
import com.daltedex.smartdialer.retrofit.model.hometown.resultbean.UserLevelOverview;
import com.daltedex.smartdialer.utils.DimentionUtil;
import com.light.novel.R;

public class TaskTimelineView extends RelativeLayout implements View.OnClickListener {
    private static final String TAG = "TaskTimelineView";
    private ContactPhotoView mAvatar;
    private TextView mUserLevel;
    private ImageView mUserLevelPic;
    private TextView mUserRights;
    /**
     * Fixed at seven to match the size check in bind; the constructor fills the slots in the order
     * of the ids listed there.
     */
    private TaskSomedayView[] mSomedays = new TaskSomedayView[7];

    public TaskTimelineView(Context context) {
        this(context, null);
    }

    public TaskTimelineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TaskTimelineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.sx, this);
        // 12 dp converted to pixels for left, right and bottom padding; top padding stays 0.
        int padding = DimentionUtil.dp2px(12);
        setPadding(padding, 0, padding, padding);
        mAvatar = findViewById(R.id.b60);
        mUserLevel = findViewById(R.id.b61);
        mUserLevelPic = findViewById(R.id.b62);
        mUserRights = findViewById(R.id.b63);
        mSomedays[0] = findViewById(R.id.b65);
        mSomedays[1] = findViewById(R.id.b66);
        mSomedays[2] = findViewById(R.id.b67);
        mSomedays[3] = findViewById(R.id.b68);
        mSomedays[4] = findViewById(R.id.b69);
        mSomedays[5] = findViewById(R.id.b6_);
        mSomedays[6] = findViewById(R.id.b6a);
        findViewById(R.id.b64).setOnClickListener(this);
    }

    public void bind(UserLevelOverview overview) {
        TLog.i(TAG, "bind : overview=[%s]", overview);
        // A null overview, a null list or a list size other than 7 hides the card; for example, a
        // 6-day list is rejected instead of leaving one cell unbound.
        if (overview == null || overview.latestWeekSomedaySummaries == null ||
            overview.latestWeekSomedaySummaries.size() != 7) {
            TLog.e(TAG, "bind : param illegal !!! overview=[%s]", overview);
            setVisibility(GONE);
            return;
        }
        // The avatar comes from the host contact, not from the overview.
        mAvatar.setImage(ContactManager.getInst().getHostContactItem().getAvatarPath());
        mUserLevel.setText(overview.userLevel);
        mUserRights.setText(overview.userRights);
        // The load uses the application context, so Glide ties it to the application lifecycle
        // rather than to this view's Activity.
        Glide.with(TPApplication.getAppContext())
                      .load(overview.levelPic)
                      .into(mUserLevelPic);

        // The size check above guarantees that i runs from 0 to 6, matching the length of
        // mSomedays.
        for (int i = 0; i < overview.latestWeekSomedaySummaries.size(); ++i) {
            mSomedays[i].bind(i, overview.latestWeekSomedaySummaries.get(i));
        }
        // Shown again here, so a card hidden by an earlier bad bind reappears after a valid one.
        setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        TaskRuleUtils.showTaskRulePage(v.getContext());
    }
}
