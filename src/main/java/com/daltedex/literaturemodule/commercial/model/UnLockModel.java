/*
 * Serializable holder of a map from book id to a set of integer ids, with get, set and put access.
 */
package com.daltedex.literaturemodule.commercial.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;

public class UnLockModel implements Serializable {

    public HashMap<Integer, HashSet<Integer>> unLockMap;

    public void setLockMap(HashMap<Integer, HashSet<Integer>> map) {
        unLockMap = map;
    }

    public HashMap<Integer, HashSet<Integer>> getLockMap() {
        return unLockMap;
    }

    /**
     * setLockMap must be called first, because unLockMap starts out null.
     */
    public void updateMap(int bookId, HashSet<Integer> set) {
        unLockMap.put(bookId, set);
    }

}
