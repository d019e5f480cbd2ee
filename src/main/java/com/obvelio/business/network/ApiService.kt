/*
 * Declares the app's HTTP calls to its backend as a Retrofit interface, covering login and account
 * data, orders and payment, goods matching, warehouse stock, wallet, addresses and community
 * content. Each method is a suspend function, so a coroutine caller waits for the response and
 * gets the decoded body back. Single results come wrapped in BaseResp and paged lists in
 * BaseListResp. GET methods send their inputs as @Query parameters appended to the URL. POST
 * methods send one @Body object, serialized by whatever converter the Retrofit instance is built
 * with. No state is kept here, so every call stands alone.
 */
package com.obvelio.business.network

import com.obvelio.business.domain.AutoLoginResp
import com.obvelio.business.domain.BaseListResp
import com.obvelio.business.domain.BaseResp
import com.obvelio.business.domain.BindWxLoginReq
import com.obvelio.business.domain.ExposureReq
import com.obvelio.business.domain.FollowingCargoInfoReq
import com.obvelio.business.domain.FollowingCargoInfoResp
import com.obvelio.business.domain.HotCargoReq
import com.obvelio.business.domain.HotCargoResp
import com.obvelio.business.domain.HotUserReq
import com.obvelio.business.domain.HotUserResp
import com.obvelio.business.domain.LoginReq
import com.obvelio.business.domain.LoginResp
import com.obvelio.business.domain.SendCodeReq
import com.obvelio.business.domain.req.AddressDetailsResp
import com.obvelio.business.domain.req.ApplyOutputReq
import com.obvelio.business.domain.req.BindZfbReq
import com.obvelio.business.domain.req.BusinessVerifyReq
import com.obvelio.business.domain.req.ChangeMobileReq
import com.obvelio.business.domain.req.ConfirmAskReq
import com.obvelio.business.domain.req.ConsignReq
import com.obvelio.business.domain.req.DeleteInstockListReq
import com.obvelio.business.domain.req.InstockListReq
import com.obvelio.business.domain.req.InventoryListReq
import com.obvelio.business.domain.req.MatchUserReq
import com.obvelio.business.domain.req.OneKeyLoginReq
import com.obvelio.business.domain.req.PersonHomeReq
import com.obvelio.business.domain.req.ProductListDialogReq
import com.obvelio.business.domain.req.ProductListReq
import com.obvelio.business.domain.req.ProvinceCityReq
import com.obvelio.business.domain.req.SearchAskGoodListReq
import com.obvelio.business.domain.req.SharePosterReq
import com.obvelio.business.domain.req.UnBindThirdReq
import com.obvelio.business.domain.req.UploadPictureReq
import com.obvelio.business.domain.req.UserListReq
import com.obvelio.business.domain.req.WalletMoneyReq
import com.obvelio.business.domain.req.WxLoginReq
import com.obvelio.business.domain.resp.AddAddressReq
import com.obvelio.business.domain.resp.AddressListResp
import com.obvelio.business.domain.resp.AllocationgResp
import com.obvelio.business.domain.resp.AppConfigResp
import com.obvelio.business.domain.resp.ApplyOutputResp
import com.obvelio.business.domain.resp.AreaCodeListResp
import com.obvelio.business.domain.resp.AskGoodListResp
import com.obvelio.business.domain.resp.BannerReq
import com.obvelio.business.domain.resp.BannerResp
import com.obvelio.business.domain.resp.BindListResp
import com.obvelio.business.domain.resp.BusinessVerifyResp
import com.obvelio.business.domain.resp.CargoInfoReq
import com.obvelio.business.domain.resp.CargoInfoResp
import com.obvelio.business.domain.resp.CargoPriceListResp
import com.obvelio.business.domain.resp.CargoSavePriceReq
import com.obvelio.business.domain.resp.ChangeMobileResp
import com.obvelio.business.domain.resp.CheckAliPayAccountResp
import com.obvelio.business.domain.resp.CheckBindResp
import com.obvelio.business.domain.resp.CommentListReq
import com.obvelio.business.domain.resp.CommentListResp
import com.obvelio.business.domain.resp.CommentReplyListReq
import com.obvelio.business.domain.resp.CommentReplyListResp
import com.obvelio.business.domain.resp.CommentReq
import com.obvelio.business.domain.resp.CommonResult
import com.obvelio.business.domain.resp.ConfirmAskResp
import com.obvelio.business.domain.resp.CreateOrderReq
import com.obvelio.business.domain.resp.CreateOrderResultResp
import com.obvelio.business.domain.resp.ExposureDetailReq
import com.obvelio.business.domain.resp.ExposureDetailResp
import com.obvelio.business.domain.resp.ExposureListItemResp
import com.obvelio.business.domain.resp.ExposureListReq
import com.obvelio.business.domain.resp.GetAddressDetailsReq
import com.obvelio.business.domain.resp.GetAddressResp
import com.obvelio.business.domain.resp.GoodDetail
import com.obvelio.business.domain.resp.InputDetailsResp
import com.obvelio.business.domain.resp.InstockListResp
import com.obvelio.business.domain.resp.InventoryList
import com.obvelio.business.domain.resp.LikeReq
import com.obvelio.business.domain.resp.LikeResp
import com.obvelio.business.domain.resp.MatchCenterListReq
import com.obvelio.business.domain.resp.MatchCenterListResp
import com.obvelio.business.domain.resp.MatchDetailFatherResp
import com.obvelio.business.domain.resp.MatchDetailPriceResp
import com.obvelio.business.domain.resp.MatchListResult
import com.obvelio.business.domain.resp.MatchUserResp
import com.obvelio.business.domain.resp.MineInfoResp
import com.obvelio.business.domain.resp.ModifyAddressReq
import com.obvelio.business.domain.resp.MsgNotificationListReq
import com.obvelio.business.domain.resp.MsgNotificationListResp
import com.obvelio.business.domain.resp.NewsDetailReq
import com.obvelio.business.domain.resp.NewsDetailResp
import com.obvelio.business.domain.resp.NewsListResp
import com.obvelio.business.domain.resp.NotificationResp
import com.obvelio.business.domain.resp.OrderDetailWrapResp
import com.obvelio.business.domain.resp.OrderListReq
import com.obvelio.business.domain.resp.OrderListResp
import com.obvelio.business.domain.resp.OutputDetailsResp
import com.obvelio.business.domain.resp.OutstockListResp
import com.obvelio.business.domain.resp.PaymentInfoResp
import com.obvelio.business.domain.resp.PaymentReq
import com.obvelio.business.domain.resp.PersonHomeResp
import com.obvelio.business.domain.resp.PlanStockListResp
import com.obvelio.business.domain.resp.ProductListDialogResp
import com.obvelio.business.domain.resp.ProductListResp
import com.obvelio.business.domain.resp.ProvinceCityRespItem
import com.obvelio.business.domain.resp.SharePosterResp
import com.obvelio.business.domain.resp.TransGoodDetails
import com.obvelio.business.domain.resp.UpdateUserInfoReq
import com.obvelio.business.domain.resp.UploadPictureResp
import com.obvelio.business.domain.resp.UserBasicInfoResp
import com.obvelio.business.domain.resp.UserChangeReq
import com.obvelio.business.domain.resp.UserListResp
import com.obvelio.business.domain.resp.WalletDetailsResp
import com.obvelio.business.domain.resp.WalletMoneyResp
import com.obvelio.business.domain.resp.WarehouseListResp
import com.obvelio.lib_core.base.activity.refresh.BasePageReq

import java.util.ArrayList

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Paths that begin with a slash resolve against the host root of the base URL and drop any path
 * the base URL has. Paths without one, such as the login and stock calls, resolve relative to the
 * base URL's path, so both styles reach the same server only when the base URL has no path
 * segment. A non-2xx status makes a call throw HttpException instead of returning, and transport
 * failures throw IOException. Null values for the nullable getwarehouseid parameters are left out
 * of the query string. checkAliPayAccount with checkbind, and matchDetail with matchdetail, share
 * an endpoint path but decode it into different response types.
 */
interface ApiService {

    /**
     * 公共分享连接  
     */
    @GET("/api/goodservice/goods/order/share")
    suspend fun webPageEntering(): BaseResp<String>

    /**
     * 会员中心基本信息
     */
    @GET("/api/accountservice/usercenter/getappuserinfo")
    suspend fun getUserBasicInfo(): BaseResp<UserBasicInfoResp>

    /**
     * 个人中心信息
     */
    @GET("/api/accountservice/usercenter/getappusercentersum")
    suspend fun getMineInfo(): BaseResp<MineInfoResp>

    /**
     * 会员中心基本资料修改
     */
    @POST("/api/accountservice/usercenter/modifyappuser")
    suspend fun updateUserInfo(@Body updateUserInfoReq: UpdateUserInfoReq): BaseResp<UserBasicInfoResp>

    /**
     * 达人主页信息
     */
    @POST("api/accountservice/usercenter/open/homepageinfo")
    suspend fun homepageinfo(@Body personHomeReq: PersonHomeReq): BaseResp<PersonHomeResp>

    /**
     * 个人中心提示信息
     */
    @GET("/api/accountservice/usercenter/getappusernews")
    suspend fun getNotification(): BaseResp<NotificationResp>

    /**
     * 消息列表
     */
    @POST("/api/accountservice/usercenter/getappusernewslist")
    suspend fun getMsgNotificationList(@Body msgNotificationListReq: MsgNotificationListReq): BaseListResp<MsgNotificationListResp>

    /**
     * 更新消息未读数量
     */
    @GET("/api/accountservice/usercenter/addviewlog")
    suspend fun updateMsgLog(@Query("newstype") datatype: String): BaseResp<Any>

    /**
     * 订单列表
     */
    @POST("/api/accountservice/orderapp/order/app/findpage")
    suspend fun getOrderList(@Body orderListReq: OrderListReq): BaseListResp<OrderListResp>

    /**
     * 获取订单详情
     */
    @GET("/api/accountservice/orderapp/order/app/findone")
    suspend fun orderDetail(@Query("id") orderId: Int): BaseResp<OrderDetailWrapResp>

    /**
     * 确认收货
     */
    @GET("/api/accountservice/orderapp/order/confirm")
    suspend fun confirmReceive(@Query("id") orderId: Int): BaseResp<Any>

    /**
     * 取消订单
     */
    @GET("/api/accountservice/orderapp/order/cancel")
    suspend fun cancelOrder(@Query("id") orderId: Int): BaseResp<Any>

    /**
     * 添加物流单号
     */
    @GET("/api/accountservice/orderapp/order/app/deliver")
    suspend fun addExpressNo(
        @Query("id") orderId: Int,
        @Query("expressno") expressNumber: String,
        @Query("express") expressName: String
    ): BaseResp<Any>

    /**
     * 获取订单支付信息
     */
    @GET("/api/accountservice/orderapp/order/pre")
    suspend fun getPaymentInfo(@Query("orderno") orderNo: String): BaseResp<PaymentInfoResp>

    /**
     * 创建订单
     */
    @POST("/api/accountservice/orderapp/order/save")
    suspend fun createOrder(@Body createOrderReq: CreateOrderReq): BaseResp<CreateOrderResultResp>


    /**
     * 添加订单地址
     */
    @GET("/api/accountservice/orderapp/order/save/addr")
    suspend fun addOrderAddress(
        @Query("orderno") orderNo: String,
        @Query("addrid") addrId: Int
    ): BaseResp<Any>

    /**
     * 预支付
     */
    @POST("/api/accountservice/orderapp/order/pay")
    suspend fun prePayment(@Body paymentReq: PaymentReq): BaseResp<String>

    /**
     * 查询交易卖家信息校验
     */
    @GET("/api/accountservice/orderapp/open/check/user/auth")
    suspend fun checkSellerIdentify(@Query("uid") sellerUid: Int): BaseResp<Int>

    /**
     * 查询我的发布
     */
    @POST("/api/goodservice/goods/user/center/open/goods/detail")
    suspend fun getCargoInfoList(@Body cargoInfoReq: CargoInfoReq): BaseListResp<CargoInfoResp>

    /**
     * 查询我的匹配列表
     */
    @POST("/api/goodservice/goods/user/center/good/match/list")
    suspend fun getMatchList(@Body matchCenterListReq: MatchCenterListReq): BaseListResp<MatchCenterListResp>

    /**
     * 商品匹配列表详情信息
     */
    @GET("/api/goodservice/goods/user/center/good/match/list/detail")
    suspend fun matchDetail(@Query("id") matchListId: Int): BaseResp<MatchDetailFatherResp>

    /**
     * 商品匹配列表单件商品
     */
    @GET("/api/goodservice/goods/user/center/good/match/list/detail/price")
    suspend fun matchDetailPrice(@Query("id") matchDetailId: Int): BaseResp<MatchDetailPriceResp>

    /**
     * 商品匹配重新匹配
     */
    @GET("/api/goodservice/goods/user/center/good/match/refresh")
    suspend fun matchAgain(@Query("id") matchDetailId: Int): BaseResp<Any>

    /**
     * 获取商品匹配数量个数
     */
    @GET("/api/goodservice/goods/app/product/new/match/count")
    suspend fun getMatchNum(@Query("type") goodsType: Int): BaseResp<Int>

    /**
     * 我的出售上架
     */
    @GET("/api/goodservice/goods/user/center/goods/up")
    suspend fun putUpCargo(@Query("id") cargoId: String): BaseResp<Any>

    /**
     * 我的出售下架
     */
    @GET("/api/goodservice/goods/user/center/goods/down")
    suspend fun putDownCargo(@Query("id") cargoId: String): BaseResp<Any>

    /**
     * 我的出售删除
     */
    @GET("/api/goodservice/goods/user/center/goods/delete")
    suspend fun cargoDelete(@Query("id") cargoId: String): BaseResp<Any>

    /**
     * 修改价格
     */
    @POST("/api/goodservice/goods/user/center/goods/add/price")
    suspend fun cargoSavePrice(@Body cargoSavePriceReq: CargoSavePriceReq): BaseResp<Any>

    /**
     * 报价历史查询
     */
    @GET("/api/goodservice/goods/user/center/goods/get/price")
    suspend fun getCargoPrice(@Query("id") cargoId: Int): BaseResp<List<CargoPriceListResp>>
    /**
     * 搜索我想要的求购商品列表
     */
    @POST("api/goodservice/goods/app/goods/search")
    suspend fun search(@Body searchAskGoodListReq: SearchAskGoodListReq): BaseResp<AskGoodListResp>
    /**
     * 搜索我想要的已上架的商品商品列表
     */
    @POST("api/stockservice/product/app/search")
    suspend fun search2(@Body searchAskGoodListReq: SearchAskGoodListReq): BaseResp<AskGoodListResp>

    /**
     * 获取新闻列表
     */
    @POST("/api/communityservice/article/open/getarticlelist")
    suspend fun getNewsList(@Body basePageReq: BasePageReq): BaseListResp<NewsListResp>

    /**
     * 获取新闻详情
     */
    @POST("/api/communityservice/article/open/getarticledetails")
    suspend fun getNewsDetail(@Body newsDetailReq: NewsDetailReq): BaseResp<NewsDetailResp>

    /**
     * 搜索求购，出售商品确认添加
     */
    @POST("api/goodservice/goods/app/product/single/add")
    suspend fun confirmadd(@Body confirmAskReq: ConfirmAskReq): BaseResp<ConfirmAskResp>

    /**
     * 热门用户推荐列表
     */
    @POST("/api/accountservice/usercenter/open/user/recommend")
    suspend fun getHotUserList(@Body hotUserReq: HotUserReq): BaseListResp<HotUserResp>

    /**
     * 热门商品列表
     */
    @POST("/api/goodservice/goods/open/app/goods/hot")
    suspend fun getHotCargoList(@Body hotCargoReq: HotCargoReq): BaseListResp<HotCargoResp>

    /**
     * 关注的商品信息
     */
    @POST("/api/goodservice/goods/app/goods/follow")
    suspend fun getFollowingCargoInfo(@Body followingCargoInfoReq: FollowingCargoInfoReq): BaseListResp<FollowingCargoInfoResp>

    /**
     * 获取应用配置信息
     */
    @GET("api/accountservice/open/getappconfig")
    suspend fun getappconfig(): BaseResp<AppConfigResp>

    /**
     * 根据sku获取商品，此接口共用
     */
    @GET("api/stockservice/product/app/detail")
    suspend fun gooddetail(@Query("sku") sku: String): BaseResp<GoodDetail>

    /**
     * 求购与出售，商品名称与图片接口，共用
     */
    @GET("api/goodservice/goods/open/app/goods/detail")
    suspend fun goodsdetail(@Query("sku") sku: String, @Query("type") type: Int): BaseResp<TransGoodDetails>

    /**
     * 微信登陆
     */
    @POST("api/accountservice/usercenter/open/openlogin")
    suspend fun openlogin(@Body wxLoginReq: WxLoginReq): BaseResp<LoginResp>

    /**
     * 自动登录
     */
    @POST("api/accountservice/usercenter/autologin")
    suspend fun autologin(): BaseResp<AutoLoginResp>

    /**
     * 手机号登陆
     */
    @POST("api/accountservice/usercenter/open/mobilelogin")
    suspend fun mobilelogin(@Body mobilePhoneReq: LoginReq): BaseResp<LoginResp>

    /**
     * 发送验证吗接口
     */
    @POST("api/accountservice/usercenter/open/sendcode")
    suspend fun sendcode(@Body sendCodeReq: SendCodeReq): BaseResp<Any>

    /**
     * 获取区号列表
     */
    @POST("api/accountservice/usercenter/open/areacodelist")
    suspend fun areacodelist(): BaseResp<List<AreaCodeListResp>>

    /**
     * 一键登录接口
     */
    @POST("api/accountservice/usercenter/open/onekeyloginv2")
    suspend fun onekeylogin(@Body oneKeyLoginReq: OneKeyLoginReq): BaseResp<LoginResp>

    /**
     * 用户登出
     */
    @GET("api/accountservice/user/logout")
    suspend fun logout(): BaseResp<Any>

    /**
     * 获取用户的第三方绑定的账号信息列表
     */
    @POST("api/accountservice/usercenter/getbindthirdlist")
    suspend fun getbindthirdlist(): BaseResp<List<BindListResp>>

    /**
     * 绑定第三方账号接口
     */
    @POST("api/accountservice/usercenter/open/bindopenloginmobile")
    suspend fun bindopenloginmobile(@Body bindWxLoginReq: BindWxLoginReq): BaseResp<LoginResp>

    /**
     * 取消第三方绑定，或换绑定
     */
    @POST("api/accountservice/usercenter/changeopenthirdaccount")
    suspend fun changeopenthirdaccount(@Body unBindThirdReq: UnBindThirdReq): BaseResp<Any>

    /**
     * 更换手机号
     */
    @POST("api/accountservice/usercenter/changemobile")
    suspend fun changemobile(@Body changeMobileReq: ChangeMobileReq): BaseResp<ChangeMobileResp>

    /**
     * 转达人或者转普通人
     */
    @POST("api/accountservice/usercenter/bind/business")
    suspend fun businessverify(@Body businessVerifyReq: BusinessVerifyReq): BaseResp<BusinessVerifyResp>

    /**
     * 获取粉丝与关注列表
     */
    @POST("api/accountservice/usercenter/getfansandfocuslist")
    suspend fun getfansandfocuslist(@Body userListReq: UserListReq): BaseResp<UserListResp>

    /**
     * 进行关注/取消关注
     */
    @POST("api/accountservice/usercenter/opfanandfocusaction")
    suspend fun opfanandfocusaction(@Body userChangeReq: UserChangeReq): BaseResp<Any>

    /**
     * 获取收货信息
     */
    @GET("api/accountservice/useraddress/getuseraddresslist")
    suspend fun getuseraddresslist(): BaseResp<List<AddressListResp>>

    /**
     * 获取用户地址详情
     */
    @POST("api/accountservice/useraddress/getuseraddressinfo")
    suspend fun getuseraddressinfo(@Body addressId: GetAddressDetailsReq): BaseResp<AddressDetailsResp>

    /**
     * 创建用户收获地址信息
     */
    @POST("api/accountservice/useraddress/createuseraddress")
    suspend fun createuseraddress(@Body addAddressReq: AddAddressReq): BaseResp<Any>

    /**
     * 修改用户收货地址
     */
    @POST("api/accountservice/useraddress/updateuseraddress")
    suspend fun updateuseraddress(@Body modifyAddressReq: ModifyAddressReq): BaseResp<Any>

    /**
     * 删除用户收货地址信息
     */
    @POST("api/accountservice/useraddress/deleteuseraddress")
    suspend fun deleteuseraddress(@Body addressId: GetAddressDetailsReq): BaseResp<Any>

    /**
     * 设置默认收货地址
     */
    @POST("api/accountservice/useraddress/setdefaultaddress")
    suspend fun setdefaultaddress(@Body addressId: GetAddressDetailsReq): BaseResp<Any>

    /**
     * 海报生成接口
     */
    @POST("api/goodservice/goods/user/center/good/shareposter")
    suspend fun shareposter(@Body sharePosterReq: SharePosterReq): BaseResp<SharePosterResp>

    /**
     * 返回地址所在城市的经纬度
     */
    @GET("api/accountservice/user/getaddress")
    suspend fun getaddress(@Query("address") address: String): BaseResp<GetAddressResp>

    /**
     * 获取省市区数据
     */
    @POST("api/stockservice/sysprovince/getsysaddress")
    suspend fun getsysaddress(@Body provinceCityReq: ProvinceCityReq): BaseResp<ArrayList<ProvinceCityRespItem>>

    /**
     * 获取用户的购买寄卖钱包信息
     */
    @POST("api/balanceservice/user/get")
    suspend fun inventoryWallet(@Body walletreq: WalletMoneyReq): BaseResp<WalletMoneyResp>

    /**
     * 获取用户钱包寄卖的资金流水
     */
    @POST("api/accountservice/user/balance/getuserbalancemodify")
    suspend fun getuserbalancemodify(@Body basePageReq: BasePageReq): BaseResp<WalletDetailsResp>

    /**
     * 获取支付宝信息
     */
    @GET("/api/accountservice/withdrawalaccount/checkbind")
    suspend fun checkAliPayAccount(): BaseResp<CheckAliPayAccountResp>

    /**
     * 查询提现账号绑定状态
     */
    @GET("api/accountservice/withdrawalaccount/checkbind")
    suspend fun checkbind(): BaseResp<CheckBindResp>

    /**
     * 更新支付宝信息
     */
    @POST("api/accountservice/withdrawalaccount/updateaccountnumber")
    suspend fun updateaccountnumber(@Body bindZfbReq: BindZfbReq): BaseResp<Any>

    /**
     * 绑定支付宝信息
     */
    @POST("api/accountservice/withdrawalaccount/bindaccount")
    suspend fun bindaccount(@Body bindZfbReq: BindZfbReq): BaseResp<Any>

    /**
     * 进行邮件的发送与新增
     */
    @GET("api/communityservice/exposurelink/email")
    suspend fun emailpost(@Query("email") email: String): BaseResp<Any>

    /**
     * 提交曝光信息
     */
    @POST("api/communityservice/exposurelink/save")
    suspend fun exposure(@Body exposureReq: ExposureReq): BaseResp<Any>

    /**
     * 报告详情
     */
    @POST("/api/communityservice/open/getexposuredetails")
    suspend fun getExposureDetail(@Body exposureDetailReq: ExposureDetailReq): BaseResp<ExposureDetailResp>

    /**
     * 报告列表
     */
    @POST("/api/communityservice/open/getexposurelist")
    suspend fun getExposureList(@Body exposureListReq: ExposureListReq): BaseListResp<ExposureListItemResp>

    /**
     * 获取入库与寄卖列表
     */
    @POST("api/stockservice/stock/getinstocklist")
    suspend fun getinstocklist(@Body intsockListReq: InstockListReq): BaseResp<InstockListResp>

    /**
     * 入库详情
     */
    @GET("api/stockservice/stock/getinstockdetailed")
    suspend fun getinstockdetailed(@Query("id") intsockId: Int): BaseResp<InputDetailsResp>

    /**
     * 提交入库
     */
    @POST("api/stockservice/stock/addinstock")
    suspend fun addinstock(@Body consignReq: ConsignReq): BaseResp<Any>

    /**
     * 返回云仓id
     */
    @POST("api/stockservice/open/warehouselist")
    suspend fun warehouselist(): BaseResp<List<WarehouseListResp>>

    /**
     * 获取商品尺寸字段
     */
    @GET("api/stockservice/stock/getproductsizelist")
    suspend fun getproductsizelist(@Query("sku") sku: String): BaseResp<List<ProductListDialogResp>>

    /**
     * 批量提交入库
     */
    @POST("api/stockservice/planstock/batchadd")
    suspend fun batchadd(@Body productListDialogReq: ProductListDialogReq): BaseResp<Any>

    /**
     * 获取商品列表
     */
    @POST("api/stockservice/stock/getproductlist")
    suspend fun getproductlist(@Body productListReq: ProductListReq): BaseResp<ProductListResp>

    /**
     * 获取入库的批次商品
     */
    @POST("api/stockservice/planstock/findpage")
    suspend fun findpage(@Body basePageReq: BasePageReq): BaseResp<PlanStockListResp>

    /**
     * 上传图片
     */
    @POST("api/stockservice/instock/uploadpicture")
    suspend fun uploadpicture(@Body uploadPictureReq: UploadPictureReq): BaseResp<UploadPictureResp>

    /**
     * 批量删除入库产品
     */
    @POST("api/stockservice/planstock/batchdelete")
    suspend fun batchdelete(@Body deleteInstockListReq: DeleteInstockListReq): BaseResp<Any>

    /**
     * 返回库存与商品的历史成交价
     */
    @GET("api/saleservice/sale/getstockdetails")
    suspend fun getstockdetails(@Query("prokey") prokey: String): BaseResp<AllocationgResp>

    /**
     * 获取出库列表
     */
    @POST("api/stockservice/outstock/mini/list")
    suspend fun getoutstocklist(@Body intsockListReq: InstockListReq): BaseResp<OutstockListResp>

    /**
     * 出库信息
     */
    @GET("api/stockservice/outstock/outstockdetails")
    suspend fun outstockdetails(@Query("id") outstockId: Int): BaseResp<OutputDetailsResp>

    /**
     * 申请出库
     */
    @POST("api/stockservice/coupon/getstockdetailslist")
    suspend fun getstockdetailslist(@Body applyOutputReq: ApplyOutputReq): BaseResp<ApplyOutputResp>

    /**
     * 获取用户所有的云仓
     */
    @GET("api/stockservice/coupon/getwarehouseid")
    suspend fun getwarehouseid(@Query("productid") productid: Int?, @Query("type") type: Int?): BaseResp<List<WarehouseListResp>>

    /**
     * 获取用户库存
     */
    @POST("api/stockservice/stock/message")
    suspend fun inventorylist(@Body invetoryReq: InventoryListReq): BaseResp<InventoryList>

    /**
     * 获取物流信息列表
     */
    @GET("api/stockservice/sysdic/getexpresslist")
    suspend fun getexpresslist(): BaseResp<List<String>>

    /**
     * 核验用户的真实的求购信息
     */
    @POST("api/goodservice/goods/open/product/detail/user/msg")
    suspend fun matchusers(@Body matchUserReq: MatchUserReq): BaseResp<MatchUserResp>

    /**
     * 匹配列表
     */
    @GET("/api/goodservice/goods/user/center/good/match/list/detail")
    suspend fun matchdetail(@Query("id") matchId: Int): BaseResp<MatchListResult>

    /**
     * 海报生成数据请求
     */
    @GET("/api/goodservice/goods/app/product/match/count")
    suspend fun matchcount(@Query("goodno") goodno: String,@Query("type")type: Int): BaseResp<SharePosterResp>

    /**
     * 获取轮播图列表
     */
    @POST("/api/communityservice/open/findpage")
    suspend fun getBanner(@Body bannerReq: BannerReq): BaseResp<List<BannerResp>>

    /**
     * 获取评论列表
     */
    @POST("/api/communityservice/comment/open/getcommentbyarticleidinfo")
    suspend fun getCommentList(@Body commentListReq: CommentListReq): BaseListResp<CommentListResp>

    /**
     * 评论
     */
    @POST("/api/communityservice/comment/save")
    suspend fun comment(@Body commentReq: CommentReq): BaseResp<CommonResult>

    /**
     * 获取评论回复列表
     */
    @POST("/api/communityservice/comment/open/getreplyList")
    suspend fun getReplyList(@Body commentReplyListReq: CommentReplyListReq): BaseListResp<CommentReplyListResp>
    /**
     * 文章点赞与取消点赞
     */
    @POST("/api/communityservice/exposure/updatefavcount")
    suspend fun attribute(@Body likeReq: LikeReq): BaseResp<LikeResp>
}
