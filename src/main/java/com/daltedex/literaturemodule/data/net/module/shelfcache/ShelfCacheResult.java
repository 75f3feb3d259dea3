/*
 * Payload of the shelf-cache reply, holding only the list of book ids read from
 * remove_book_id_list.
 */
package com.daltedex.literaturemodule.data.net.module.shelfcache;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ShelfCacheResult implements Serializable {

    @SerializedName("remove_book_id_list")
    public List<Long> removeBookIdList;

    @Override
    public String toString() {
        return "ShelfCacheResult{" +
                "removeBookIdList=" + removeBookIdList +
                '}';
    }
}
