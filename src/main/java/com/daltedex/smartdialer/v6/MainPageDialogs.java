package com.daltedex.smartdialer.v6;

import android.support.v4.app.FragmentActivity;

import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.literaturemodule.book.shelf.ShelfContainerFragment;
import com.daltedex.literaturemodule.book.shelf.interstitial.IIterstitialCallback;
import com.daltedex.literaturemodule.book.shelf.interstitial.InterstitialDialogFragment;
import com.daltedex.literaturemodule.book.shelf.interstitial.InterstitialManger;
import com.daltedex.literaturemodule.data.net.module.interstitial.InterstitialResult;
import com.daltedex.literaturemodule.quit.QuitReminderFragment;
import com.daltedex.literaturemodule.quit.QuitReminderManger;
import com.daltedex.literaturemodule.quit.RewardQuitDialog;
import com.daltedex.literaturemodule.quit.listener.IQuitListener;
import com.daltedex.literaturemodule.reward.welfare.RewardTaskManager;

/**
 * The dialogs the main tab page shows: on back, the quit reminder with the book that
 * QuitReminderManger prefetched (shown once), else the unclaimed-points reminder (once a day);
 * and, once per shelf, the shelf's promo dialog when the server has one.
 */
final class MainPageDialogs {

    private MainPageDialogs() {
    }

    /** Shows an exit dialog and gives true; gives false when back should leave the page. */
    static boolean showExitDialog(final FragmentActivity page) {
        if (QuitReminderManger.Companion.getSBookDetailBean() != null
                && !PrefUtil.getKeyBoolean("has_show_quit_dialog", false)) {
            QuitReminderFragment.Companion.newInstance(new IQuitListener() {
                @Override
                public void onQuitClick() {
                    page.finish();
                }
            }).show(page.getSupportFragmentManager(), "quit_reminder");
            return true;
        }
        if (RewardTaskManager.INSTANCE.getTotalUnclaimed() > 0 && !RewardTaskManager.INSTANCE.hasShowDialog()) {
            RewardQuitDialog.Companion.newInstance().show(page.getSupportFragmentManager(), "reward_quit");
            return true;
        }
        return false;
    }

    static void showInterstitial(final FragmentActivity page) {
        if (ShelfContainerFragment.Companion.getSInterstitialDialogInit()) {
            return;
        }
        ShelfContainerFragment.Companion.setSInterstitialDialogInit(true);
        final InterstitialManger manager = InterstitialManger.Companion.newInstance();
        manager.fetchInterstitial(new IIterstitialCallback() {
            @Override
            public void onFetchInterstitialSuccess(InterstitialResult result) {
                if (result != null && !page.isFinishing() && manager.showIntertial()) {
                    page.getSupportFragmentManager().beginTransaction()
                            .add(InterstitialDialogFragment.Companion.newInstance(), "interstitial")
                            .commitAllowingStateLoss();
                }
            }
        });
    }
}
