/*
 * A reading-history entry: the book data from BookDetailBean plus lastReadTime and the shelfed
 * flag, with equality, hashing and cloning overridden so that shelfed is taken into account.
 */
package com.daltedex.literaturemodule.data.net.module.record;

import com.daltedex.literaturemodule.data.net.module.book.BookDetailBean;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class ReadRecordBean extends BookDetailBean implements Cloneable {
    @SerializedName(value = "lastReadTime")
    public String lastReadTime;

    public boolean shelfed;//是否在书架中，默认是false


    @Override
    public String toString() {
        return "TrumpetBean{" +
                "lastReadChapterId='" + lastReadChapterId + '\'' +
                ", lastReadChapterTitle='" + lastReadChapterTitle + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof ReadRecordBean))
            return false;
        // The inherited fields are compared by BookDetailBean.equals. This method adds only
        // shelfed, so two records that differ only in lastReadTime compare equal whenever the
        // inherited check passes.
        if (!super.equals(o))
            return false;
        ReadRecordBean readRecordBean = (ReadRecordBean) o;
        if (shelfed != readRecordBean.shelfed) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Combines shelfed with the inherited hash in the same way equals combines them, so equal
        // records get equal hashes.
        return Objects.hash(super.hashCode(), shelfed);
    }

    @Override
    public Object clone() {
        ReadRecordBean recordBean = null;
        try {
            recordBean = (ReadRecordBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return recordBean;
    }
}
