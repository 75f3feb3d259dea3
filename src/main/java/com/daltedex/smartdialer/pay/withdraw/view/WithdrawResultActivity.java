/*
 * Shows the withdrawal result screen. onCreate makes the head bar visible, sets its back button to
 * finish, and places an AlipayResultFragment in container R.id.ki. start can launch this screen
 * from any Context.
 */
package com.daltedex.smartdialer.pay.withdraw.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.daltedex.smartdialer.TPBaseFragmentActivity;
import com.daltedex.literaturemodule.utils.FragmentUtil;
import com.light.novel.R;

public class WithdrawResultActivity extends TPBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c3);

        View headBar = findViewById(R.id.uo);
        headBar.setVisibility(View.VISIBLE);
        View backButton = headBar.findViewById(R.id.a3d);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        FragmentUtil.replaceFragment(getSupportFragmentManager(), R.id.ki, new AlipayResultFragment());
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, WithdrawResultActivity.class);
        // Starting an activity from a Context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws. addFlags adds the flag on top of any
        // flags already set on the intent.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
