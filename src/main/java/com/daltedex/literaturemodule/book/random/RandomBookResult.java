/*
 * Payload of the random-book response: a recommendation reason string and the list of recommended
 * books, both bound by Gson to their annotated keys.
 */
package com.daltedex.literaturemodule.book.random;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RandomBookResult implements Serializable {

  @SerializedName("randomRecommendedBookReason")
  public String randomRecommendedBookReason;
  /**
   * Null, not empty, when the key is absent from the JSON.
   */
  @SerializedName("randomRecommendedBookInfo")
  public List<RandomBookBean> randomRecommendedBookInfo;

  @Override
  public String toString() {
    return "RandomBookResult{" +
        "randomRecommendedBookReason='" + randomRecommendedBookReason + '\'' +
        ", randomRecommendedBookInfo=" + randomRecommendedBookInfo +
        '}';
  }
}
