package com.daltedex.literaturemodule

import java.io.Serializable

/**
 * What opens the main page (IntentHelper.toMain); it carries nothing yet.
 */
class MainEntrance : Serializable {
    override fun toString(): String {
        return "MainEntrance()"
    }
}
