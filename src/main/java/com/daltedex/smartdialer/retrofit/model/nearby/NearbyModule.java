package com.daltedex.smartdialer.retrofit.model.nearby;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A section of the nearby page: "praise" (who praised the user), "nearby" (the people near), a
 * group of three (e.g. same hometown) or "banner_diversion" (banners).
 */
public class NearbyModule implements Serializable {
    @SerializedName("name")
    public String name;
    @SerializedName("title")
    public String title;
    @SerializedName("icon_url")
    public String iconUrl;
    @SerializedName("praise_count")
    public int praiseCount;
    @SerializedName("change_disable")
    public int changeDisable;
    @SerializedName("user_list")
    public List<NearbyPerson> userList;
    @SerializedName("banners")
    public List<Banner> banners;

    @Override
    public String toString() {
        return "NearbyModule{name='" + name + "', title='" + title + "', praiseCount=" + praiseCount
                + ", users=" + (userList == null ? 0 : userList.size()) + '}';
    }
}
