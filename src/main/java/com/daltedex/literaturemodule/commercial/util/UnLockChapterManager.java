/*
 * Tracks, per book id, the set of chapter numbers that need no reward video, and persists the
 * whole map as JSON in shared preferences. A singleton loads the map at construction.
 * getLockChapterList seeds a book with its free opening chapters on first access,
 * addUnLockPageIndex adds a run of chapters after a reward, and checkUnlockPageShow reports that a
 * reward ad is due only for chapters outside the set. Every change is saved at once through
 * saveModel.
 */
package com.daltedex.literaturemodule.commercial.util;

import android.text.TextUtils;

import com.daltedex.base.tplog.TLog;
import com.daltedex.literaturemodule.commercial.model.UnLockModel;
import com.daltedex.literaturemodule.global.SPUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.HashSet;

public class UnLockChapterManager {

    public static final String TAG = "Liter.AD.UnLockChapterManager";

    private static volatile UnLockChapterManager unLockChapterManager;
    /**
     * Maps a book id to chapter numbers; a chapter in its book's set is one where
     * checkUnlockPageShow returns false.
     */
    private HashMap<Integer, HashSet<Integer>> mLockMap;

    public static UnLockChapterManager getInstance() {
        if (unLockChapterManager == null) {
            synchronized (UnLockChapterManager.class) {
                if (unLockChapterManager == null) {
                    unLockChapterManager = new UnLockChapterManager();
                }
            }
        }
        return unLockChapterManager;
    }

    /**
     * Restores the map; an empty preference, or JSON without a map, starts with an empty map.
     */
    public UnLockChapterManager() {

        //init set
        String lastInfo = SPUtil.Companion.getInst().getString("unlock_chapter_info", "");
        TLog.i(TAG, "UnLockChapterManager() init start,  str : " + lastInfo);

        if (TextUtils.isEmpty(lastInfo)) {
            mLockMap = new HashMap<Integer, HashSet<Integer>>();
        } else {
            UnLockModel model = new Gson().fromJson(lastInfo, UnLockModel.class);
            if (model == null || model.getLockMap() == null) {
                mLockMap = new HashMap<Integer, HashSet<Integer>>();
            } else {
                mLockMap = model.getLockMap();
                TLog.i(TAG, "UnLockChapterManager() get last cache  : " + new Gson().toJson(mLockMap));
            }
        }

    }

    // 保存锁章节
    public void saveModel() {
        // Writes the full map each time, replacing the previous preference value.
        UnLockModel model = new UnLockModel();
        model.setLockMap(mLockMap);
        String value = new Gson().toJson(model);
        SPUtil.Companion.getInst().putString("unlock_chapter_info", value);
    }

    /**
     * Adds a run of chapters starting at pageindex, as many as the unlock interval: an interval of
     * 3 with pageindex 10 adds 10, 11 and 12. An interval of 0 or less adds none, but the map is
     * still saved.
     */
    public void addUnLockPageIndex(int bookId, int pageindex) {
        HashSet<Integer> hashSet = getLockChapterList(bookId);
        int last = AdIntervalUtil.getRewardVideoUnlockInterval();
        TLog.i(TAG, "addUnLockPageIndex interval : " + last);
        for (int i = pageindex; i < pageindex + last; i++) {
            hashSet.add(i);
        }
        mLockMap.put(bookId, hashSet);
        saveModel();
        TLog.i(TAG, "addUnLockPageIndex >>>>> bookid : " + bookId + ",chapterNum : " + pageindex + ", hashSet : " + new Gson().toJson(hashSet));
    }

    /**
     * 获取指定bookid的锁章节
     *
     * @param bookId 书id
     */
    public HashSet<Integer> getLockChapterList(int bookId) {
        // A known book returns its stored set itself, so a caller that changes the set changes the
        // map.
        if (mLockMap.containsKey(bookId)) {
            return mLockMap.get(bookId);
        } else {
            // First access seeds chapters 1 to getStartIndexForFree inclusive, e.g. 5 gives 1 to
            // 5, and saves at once; a value below 1 seeds an empty set.
            HashSet<Integer> hashSet = new HashSet<Integer>();
            int size = AdIntervalUtil.getStartIndexForFree();
            TLog.i(TAG, "createOriginModel startIndex : " + size);
            for (int i = 1; i <= size; i++) {
                hashSet.add(i);
            }
            mLockMap.put(bookId, hashSet);
            saveModel();
            return hashSet;
        }
    }

    /**
     * 检测指定bookid下chapterNum章节是否展示激励广告
     *
     * @param bookId     书id
     * @param chapterNum 章节 id
     */
    public boolean checkUnlockPageShow(int bookId, int chapterNum) {
        // If either switch is off, no reward ad is shown, and the book's set is not even created.
        if (!AdsGateUtil.isAdOpen()) {
            return false;
        }
        if (!AdIntervalUtil.isUnlockRewardVideoADOpen()) {
            TLog.i(TAG, "checkUnlockPageShow Open is false");
            return false;
        } else {
            HashSet<Integer> hashSet = getLockChapterList(bookId);
            TLog.i(TAG, "checkUnlockPageShow >>>>> bookid : " + bookId + ",chapterNum : " + chapterNum + ", hashSet : " + new Gson().toJson(hashSet));
            boolean canShow;
            // A chapter already in the set, from the free start or an earlier reward, needs no ad.
            if (hashSet.contains(chapterNum)) {
                canShow = false;
            } else {
                canShow = true;
            }
            TLog.i(TAG, "checkUnlockPageShow canShow : " + canShow);
            return canShow;
        }
    }
}
