package com.daltedex.literaturemodule.global

import java.io.Serializable

/**
 * @description 【包裹容器】
 */
class Wrappers(var wrappers: List<DataWrapper>)
    : Serializable
