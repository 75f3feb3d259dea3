package com.daltedex.literaturemodule.global.base;

/**
 * The view side of a contract; its presenter hands itself over through setPresenter.
 */
public interface BaseView<T> {

    void setPresenter(T presenter);
}
