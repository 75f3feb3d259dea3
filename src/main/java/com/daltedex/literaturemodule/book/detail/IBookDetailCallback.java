/*
 * Lets the book detail screen pass shelf-adding, title visibility and view change events to its
 * host.
 */
package com.daltedex.literaturemodule.book.detail;

import android.view.View;

/**
 * 书籍详情的回调
 */
public interface IBookDetailCallback {

  /**
   * 点击加入书架
   */
  void onClickAddShelf(View v);

  /**
   * 切换标题显示
   */
  void switchTitleVisible(boolean visible);

  void onChange(View view);
}
