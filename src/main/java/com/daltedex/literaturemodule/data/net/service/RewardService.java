/*
 * Retrofit declaration of the reward calls: turntable, lottery, daily sign-in, task center, points
 * redemption, prize exchange, points history and reading-time sync. Each call returns an RxJava
 * Observable that sends its request on subscription, and each passes _token as a query parameter.
 * Several calls share one path and differ only in their action value and the response class Gson
 * parses into. The prize exchange puts every field, including phone and address, in the query
 * string, and nulls among them are dropped.
 */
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

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RewardService {

  /**
   * fetchMyReward, fetchReward and fetchRewardConfig all call big_turntable. The action string
   * selects what the server returns, and each method parses the reply into its own response class,
   * so the action and the method must match.
   */
  @GET("/doReader/big_turntable")
  Observable<MyRewardResponse> fetchMyReward(
      @Query("_token") String token,
      @Query("action") String action);

  @GET("/doReader/big_turntable")
  Observable<RewardResponse> fetchReward(@Query("_token") String token,
      @Query("action") String action);

  @GET("/doReader/big_turntable")
  Observable<RewardConfigResponse> fetchRewardConfig(@Query("_token") String token,
      @Query("action") String action);

  /**
   * lotteryEnter and applyReward send the same version string. A null version is left out of the
   * query.
   */
  @GET("doReader/lottery_center/enter")
  Observable<LotteryConfigResponse> lotteryEnter(@Query("_token") String token, @Query("version") String version);

  /**
   * A POST with no body: the token and version both go in the query string.
   */
  @POST("doReader/lottery_center/get_reward")
  Observable<LotteryResponse> applyReward(@Query("_token") String token, @Query("version") String version);
  /**
   * Uses the daily_sign_in path with an action value, apart from signIn, which posts to the task
   * center.
   */
  @GET("/doReader/daily_sign_in")
  Observable<SignResponse> fetchSign(@Query("_token") String _token, @Query("action") String action);

  // 进入任务中心
  @GET("doReader/task_center/enter_task_center")
  Observable<WelfareCenterResponse> fetchTaskCenter(@Query("_token") String _token, @Query("autoSignIn") int autoSignIn);

  //签到
  @POST("doReader/task_center/sign_in")
  Observable<BaseResponse<SignInResult>> signIn(@Query("_token") String _token);

  // 修改任务状态
  @POST("doReader/task_center/change_task_status")
  Observable<ChangeTaskStatusResponse> fetchChangeTaskStatus(@Query("_token") String _token,
      @Query("task_ids") int[] intArray,
      @Query("action_type") String action);

  // 积分兑换规则
  @GET("doReader/task_center/points_exchange_rule")
  Observable<RedeemConfigResponse> fetchRedeemConfig(
      @Query("_token") String _token);

  /**
   * rule_id is sent as a String. A null id drops the parameter, which leaves a request carrying
   * only the token.
   */
  @POST("doReader/task_center/exchange_reward")
  Observable<RedeemResponse> fetchRedeem(@Query("_token") String _token, @Query("rule_id") String id);

  // 奖励兑换
  @POST("/doReader/lottery_center/exchange")
  Observable<RewardExchangeResponse> exchange(
      @Query("_token") String _token,
      @Query("version") String version,
      @Query("reward_type") int rewardType,
      @Query("username") String username,
      @Query("phone") String phone,
      @Query("address") String address,
      @Query("alipay") String alipay,
      @Query("wechat") String wechat
  );

  // 积分明细
  @GET("doReader/task_center/points_history")
  Observable<PointsDetailsResponse> fetchPointsDetails(@Query("_token") String _token,
      @Query("page") int page,
      @Query("count") int count);

  // 同步阅读时长
  @POST("doReader/task_center/sync_reading_time")
  Observable<SyncReadTimeResponse> syncReadingTime(@Query("_token") String _token,
      @Query("reading_time") long readingTime,
      @Query("sign") String sign);
}
