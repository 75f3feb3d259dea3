package com.daltedex.literaturemodule.data.net.service;

import com.daltedex.literaturemodule.data.net.module.BaseResponse;
import com.daltedex.literaturemodule.data.net.module.lottery.config.LotteryConfigResponse;
import com.daltedex.literaturemodule.data.net.module.lottery.reward.LotteryResponse;
import com.daltedex.literaturemodule.data.net.module.reward.MyRewardResponse;
import com.daltedex.literaturemodule.data.net.module.reward.PointsDetailsResponse;
import com.daltedex.literaturemodule.data.net.module.reward.RewardConfigResponse;
import com.daltedex.literaturemodule.data.net.module.reward.RewardResponse;
import com.daltedex.literaturemodule.data.net.module.reward.exchage.RewardExchangeResponse;
import com.daltedex.literaturemodule.data.net.module.reward.redeem.RedeemResponse;
import com.daltedex.literaturemodule.data.net.module.reward.redeemconfig.RedeemConfigResponse;
import com.daltedex.literaturemodule.data.net.module.reward.welfare.ChangeTaskStatusResponse;
import com.daltedex.literaturemodule.data.net.module.reward.welfare.SignInResult;
import com.daltedex.literaturemodule.data.net.module.reward.welfare.WelfareCenterResponse;
import com.daltedex.literaturemodule.data.net.module.sign.SignResponse;
import com.daltedex.literaturemodule.data.net.module.user.SyncReadTimeResponse;

import io.reactivex.q;

import retrofit2.b.f;
import retrofit2.b.o;
import retrofit2.b.t;

public interface RewardService {

  /**
   * These three methods use the same path with the same token and action arguments. Only the
   * action value differs in the request, and each reads a different response type.
   */
  @f(a = "/doReader/big_turntable")
  q<MyRewardResponse> fetchMyReward(
      @t(a = "_token") String token,
      @t(a = "action") String action);

  @f(a = "/doReader/big_turntable")
  q<RewardResponse> fetchReward(@t(a = "_token") String token,
      @t(a = "action") String action);

  @f(a = "/doReader/big_turntable")
  q<RewardConfigResponse> fetchRewardConfig(@t(a = "_token") String token,
      @t(a = "action") String action);

  /**
   * Both lottery calls and exchange carry a version string.
   */
  @f(a = "doReader/lottery_center/enter")
  q<LotteryConfigResponse> lotteryEnter(@t(a = "_token") String token, @t(a = "version") String version);

  @o(a = "doReader/lottery_center/get_reward")
  q<LotteryResponse> applyReward(@t(a = "_token") String token, @t(a = "version") String version);
  @f(a = "/doReader/daily_sign_in")
  q<SignResponse> fetchSign(@t(a = "_token") String _token, @t(a = "action") String action);

  // 进入任务中心
  @f(a = "doReader/task_center/enter_task_center")
  q<WelfareCenterResponse> fetchTaskCenter(@t(a = "_token") String _token, @t(a = "autoSignIn") int autoSignIn);

  //签到
  @o(a = "doReader/task_center/sign_in")
  q<BaseResponse<SignInResult>> signIn(@t(a = "_token") String _token);

  // 修改任务状态
  @o(a = "doReader/task_center/change_task_status")
  q<ChangeTaskStatusResponse> fetchChangeTaskStatus(@t(a = "_token") String _token,
      @t(a = "task_ids") int[] intArray,
      @t(a = "action_type") String action);

  // 积分兑换规则
  @f(a = "doReader/task_center/points_exchange_rule")
  q<RedeemConfigResponse> fetchRedeemConfig(
      @t(a = "_token") String _token);

  @o(a = "doReader/task_center/exchange_reward")
  q<RedeemResponse> fetchRedeem(@t(a = "_token") String _token, @t(a = "rule_id") String id);

  // 奖励兑换
  @o(a = "/doReader/lottery_center/exchange")
  q<RewardExchangeResponse> exchange(
      @t(a = "_token") String _token,
      @t(a = "version") String version,
      @t(a = "reward_type") int rewardType,
      @t(a = "username") String username,
      @t(a = "phone") String phone,
      @t(a = "address") String address,
      @t(a = "alipay") String alipay,
      @t(a = "wechat") String wechat
  );

  // 积分明细
  @f(a = "doReader/task_center/points_history")
  q<PointsDetailsResponse> fetchPointsDetails(@t(a = "_token") String _token,
      @t(a = "page") int page,
      @t(a = "count") int count);

  // 同步阅读时长
  @o(a = "doReader/task_center/sync_reading_time")
  q<SyncReadTimeResponse> syncReadingTime(@t(a = "_token") String _token,
      @t(a = "reading_time") long readingTime,
      @t(a = "sign") String sign);
}
