/*
 * Payload of the store page reply: the list read from bookCityBlocks, exposed as storeBlocks, with
 * one StoreBlock for each entry.
 */
package com.daltedex.literaturemodule.data.net.module.store;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StoreResult implements Serializable {
    @SerializedName("bookCityBlocks")
    public List<StoreBlock> storeBlocks;

    @Override
    public String toString() {
        return "StoreResult{" +
                "storeBlocks=" + storeBlocks +
                '}';
    }
}
