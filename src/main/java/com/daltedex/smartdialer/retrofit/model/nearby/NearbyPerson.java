/*
 * A person on the nearby page, filled by Gson from the server's JSON and carried between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor move the same twelve fields
 * in the same order, and CREATOR rebuilds each object through that constructor.
 */
package com.daltedex.smartdialer.retrofit.model.nearby;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A person near the user, as the server lists them: distance and last time online as text, whether
 * the user may still praise them (canBePraise 1) and their praises.
 */
public class NearbyPerson implements Parcelable {
    @SerializedName("user_id")
    public String userId;
    @SerializedName("nick_name")
    public String nickName;
    @SerializedName("gender")
    public String gender;
    @SerializedName("avatar")
    public String avatar;
    @SerializedName("age_group")
    public String ageGroup;
    @SerializedName("distance")
    public String distance;
    @SerializedName("last_online_time")
    public String lastOnlineTime;
    @SerializedName("same_occupation")
    public String sameOccupation;
    @SerializedName("same_tag")
    public String sameTag;
    @SerializedName("praise_count")
    public int praiseCount;
    @SerializedName("can_be_praise")
    public int canBePraise;
    @SerializedName("sub_text")
    public String subText;

    /**
     * Gson and callers use this empty constructor; the fields then come from the JSON or are set
     * directly.
     */
    public NearbyPerson() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A Parcel holds no field
     * names, so adding or moving a field in only one of the two methods shifts every later read
     * onto the wrong value.
     */
    protected NearbyPerson(Parcel in) {
        userId = in.readString();
        nickName = in.readString();
        gender = in.readString();
        avatar = in.readString();
        ageGroup = in.readString();
        distance = in.readString();
        lastOnlineTime = in.readString();
        sameOccupation = in.readString();
        sameTag = in.readString();
        praiseCount = in.readInt();
        canBePraise = in.readInt();
        subText = in.readString();
    }

    /**
     * Writes the strings and ints in the order the Parcel constructor reads them back;
     * Parcel.writeString accepts null, and the string comes back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(nickName);
        dest.writeString(gender);
        dest.writeString(avatar);
        dest.writeString(ageGroup);
        dest.writeString(distance);
        dest.writeString(lastOnlineTime);
        dest.writeString(sameOccupation);
        dest.writeString(sameTag);
        dest.writeInt(praiseCount);
        dest.writeInt(canBePraise);
        dest.writeString(subText);
    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable requires this static field; it builds each object through the Parcel constructor
     * and makes typed arrays.
     */
    public static final Creator<NearbyPerson> CREATOR = new Creator<NearbyPerson>() {
        @Override
        public NearbyPerson createFromParcel(Parcel in) {
            return new NearbyPerson(in);
        }

        @Override
        public NearbyPerson[] newArray(int size) {
            return new NearbyPerson[size];
        }
    };

    @Override
    public String toString() {
        return "NearbyPerson{userId='" + userId + "', nickName='" + nickName + "', gender='" + gender
                + "', distance='" + distance + "', praiseCount=" + praiseCount + ", canBePraise=" + canBePraise + '}';
    }
}
