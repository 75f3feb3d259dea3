/*
 * Walks one withdrawal through three pages under Robolectric. WithdrawActivity shows the balance
 * and amount options from the server, VerifyUserInfoActivity takes a name and an ID number, and
 * WithdrawHistoryActivity lists the request. Each page is built from the intent the page before it
 * started, so the extras passed between them are the ones in use. Setup activates the device with
 * the server first, and the waits poll the main looper because the pages load over the network.
 */
package com.daltedex.smartdialer.pay.withdraw;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.literaturemodule.data.net.NetHandler;
import com.daltedex.literaturemodule.user.account.ActiveParam;
import com.daltedex.smartdialer.pay.withdraw.view.WithdrawHistoryActivity;
import com.daltedex.smartdialer.voip.c2c.assetinfo.verify.VerifyInfo;
import com.google.gson.Gson;
import com.light.novel.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Withdrawing money: the page shows the balance and amounts from the server; an amount above
 * the balance is refused on the page; one within it goes through the ID check, which keeps the
 * MD5 of name and ID number and sends both RSA-encrypted; the page then shows the result, and the
 * history lists the withdrawal.
 */
@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest {

    @Before
    public void activate() {
        // blockingFirst holds the test until activation has finished, before any page is opened.
        NetHandler.getInst().activate(ActiveParam.newInstance()).blockingFirst();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls for up to 10 s of real time, running the looper every 20 ms, then asserts so that
        // a timeout fails.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        // A view that is absent, or not shown because it or a parent is hidden, counts as not
        // shown.
        return view != null && view.isShown();
    }

    private static void press(Activity activity, String text) {
        ViewGroup options = activity.findViewById(R.id.withdraw_options);
        for (int i = 0; i < options.getChildCount(); i++) {
            // Each option is taken to be a TextView and matched on its whole text. The first match
            // is clicked, and a text that matches nothing fails the test.
            if (((TextView) options.getChildAt(i)).getText().toString().equals(text)) {
                options.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no option " + text);
    }

    @Test
    public void anAmountWithinTheBalanceIsCheckedSentAndListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // start records its intent on the shadow application, and the page is then built from that
        // recorded intent.
        WithdrawActivity.start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        final WithdrawActivity page = Robolectric.buildActivity(WithdrawActivity.class, started).setup().get();
        waitFor(() -> shown(page, R.id.withdraw_balance));
        // Once the server answers, the balance line must read 12.50 in the page's format, with
        // three amount options below it.
        assertEquals("余额 12.50 元", ((TextView) page.findViewById(R.id.withdraw_balance)).getText().toString());
        assertEquals(3, ((ViewGroup) page.findViewById(R.id.withdraw_options)).getChildCount());

        // 20 yuan on the keypad: above the balance, refused on the page
        page.findViewById(R.id.b7w).performClick();
        page.findViewById(R.id.b85).performClick();
        assertEquals("20", ((TextView) page.findViewById(R.id.withdraw_amount)).getText().toString());
        page.findViewById(R.id.withdraw_confirm).performClick();
        assertEquals("提现金额超出余额", ((TextView) page.findViewById(R.id.withdraw_hint)).getText().toString());
        assertTrue(shown(page, R.id.withdraw_hint));
        // The refusal stays on the page: no activity is started.
        assertNull(shadowOf(page).getNextStartedActivity());

        // 5 yuan: the ID check opens
        press(page, "5.00 元");
        page.findViewById(R.id.withdraw_confirm).performClick();
        Intent verify = shadowOf(page).getNextStartedActivity();
        assertEquals(VerifyUserInfoActivity.class.getName(), verify.getComponent().getClassName());
        final VerifyUserInfoActivity check = Robolectric.buildActivity(VerifyUserInfoActivity.class, verify).setup().get();
        String name = "张三";
        String id = "11010519491231002X";
        ((EditText) check.findViewById(R.id.nr)).setText(name);
        ((EditText) check.findViewById(R.id.ns)).setText(id);
        // One click on nv submits the name and ID number entered above.
        check.findViewById(R.id.nv).performClick();
        assertFalse(check.findViewById(R.id.nv).isEnabled());   // no second request while this one is under way
        // The check page finishes itself once the server has answered.
        waitFor(check::isFinishing);

        // The stored check is read back from the user_id_verify preference as JSON.
        VerifyInfo kept = new Gson().fromJson(PrefUtil.getKeyString("user_id_verify", null), VerifyInfo.class);
        // The expected hash is MD5 over the name followed by the ID, in UTF-8, as 32 lowercase hex
        // digits. %032x pads with zeros because BigInteger drops leading zero bytes.
        String md5 = String.format("%032x", new BigInteger(1,
                MessageDigest.getInstance("MD5").digest((name + id).getBytes(StandardCharsets.UTF_8))));
        assertEquals(md5, kept.infoHash);
        // Each encrypted field decodes to 256 bytes, the output size of RSA with a 2048-bit key.
        // The MIME decoder accepts Base64 that is split over lines.
        assertEquals(256, Base64.getMimeDecoder().decode(kept.idEn).length);
        assertEquals(256, Base64.getMimeDecoder().decode(kept.nameEn).length);

        // Back on the withdraw page, the result text must appear.
        waitFor(() -> shown(page, R.id.withdraw_result_text));

        WithdrawHistoryActivity.start(page);
        Intent historyIntent = shadowOf(page).getNextStartedActivity();
        final WithdrawHistoryActivity history = Robolectric.buildActivity(WithdrawHistoryActivity.class, historyIntent).setup().get();
        // The wait needs exactly one row, the withdrawal just made.
        waitFor(() -> {
            RecyclerView list = history.findViewById(R.id.w5);
            return list != null && list.getChildCount() == 1;
        });
        View row = ((RecyclerView) history.findViewById(R.id.w5)).getChildAt(0);
        // The row shows the amount as 5.00, together with the status text expected for it.
        assertEquals("5.00", ((TextView) row.findViewById(R.id.axn)).getText().toString());
        assertEquals("审核中", ((TextView) row.findViewById(R.id.axo)).getText().toString());
    }
}
