/*
 * Declares a resettable handler that is told of each further read and reports a read-page count.
 */
package com.daltedex.literaturemodule.book.read.handler.interfaces;

public interface IReadHandler {

  void reset();

  void readOneMore();

  int getReadPage();

}
