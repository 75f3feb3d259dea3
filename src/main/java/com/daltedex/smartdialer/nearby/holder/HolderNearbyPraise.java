/*
 * Fills a summary row with a count text and up to three avatars taken from a NearbyModule. A tap
 * on the au7 view starts NearbyLikeNewActivity and records a stat. Binding reads only the module
 * it is given, and the click handler needs no bound data.
 */
package com.daltedex.smartdialer.nearby.holder;

import android.view.View;
import android.widget.TextView;

import com.daltedex.andes.ui.widgets.PraiseLayout;
import com.daltedex.andes.utils.ResUtils;
import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.ui.TouchPalTypeface;
import com.daltedex.smartdialer.nearby.NearbyLikeNewActivity;
import com.daltedex.smartdialer.retrofit.model.nearby.NearbyModule;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.light.novel.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HolderNearbyPraise extends HolderBase<NearbyModule> implements View.OnClickListener {
    private final PraiseLayout mPraiseLayout;
    private final TextView mText;

    public HolderNearbyPraise(View itemView) {
        super(itemView);
        itemView.findViewById(R.id.au7).setOnClickListener(this);
        mPraiseLayout = (PraiseLayout) itemView.findViewById(R.id.au8);
        mText = (TextView) itemView.findViewById(R.id.au9);

        TextView icon = (TextView) itemView.findViewById(R.id.au_);
        icon.setTypeface(TouchPalTypeface.ICON1_V6);
    }

    @Override
    public void bindHolder(NearbyModule module) {
        super.bindHolder(module);
        TLog.i(TAG, "module = [%s]", module);
        // A null module or user list clears the count text and avatars of the row.
        if (module == null || module.userList == null) {
            mText.setText("");
            mPraiseLayout.bind(new ArrayList<String>());
            return;
        }
        // The al6 string is formatted with the module's praiseCount, which may differ from the
        // number of avatars shown.
        mText.setText(ResUtils.getString(R.string.al6, module.praiseCount));
        List<String> list = new ArrayList<>();
        // Takes at most the first three users, then reverses their order. For example, users A, B,
        // C and D give the avatars C, B and A.
        for (int i = 0; i < 3 && i < module.userList.size(); i++) {
            list.add(module.userList.get(i).avatar);
        }
        Collections.reverse(list);
        mPraiseLayout.bind(list);
    }

    @Override
    public void onClick(View v) {
        // The view id is not checked, because au7 is the only view given this listener.
        v.getContext().startActivity(NearbyLikeNewActivity.getStartIntent());
        StatRecorder.record("path_nearby_person", "nearby_person_behaviour", v.getContext().getString(R.string.ajy));
    }
}
