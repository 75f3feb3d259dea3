/*
 * Holds one private constant, the argument key string "arg_id".
 */
package com.daltedex.literaturemodule.global.base.page;

public final class EmptyFragmentKt {
    private static final String ARG_RES_ID = "arg_id";
}
