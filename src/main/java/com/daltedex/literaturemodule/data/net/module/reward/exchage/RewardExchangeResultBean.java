/*
 * Declares no fields, so Gson maps nothing from the nested result object.
 */
package com.daltedex.literaturemodule.data.net.module.reward.exchage;

import java.io.Serializable;

public class RewardExchangeResultBean implements Serializable {

}
