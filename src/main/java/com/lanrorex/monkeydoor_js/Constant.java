/*
 * Builds every server address the app calls from one base address, read once from the system
 * property monkeydoor.server with the fixed default as fallback. Each API endpoint is the base,
 * then /api/, then the endpoint name; ADDRESS_WEB_URL is the one address that skips /api/. All
 * fields are computed when the class is first loaded, so the property has to be set before any
 * code touches Constant, and changing it afterwards has no effect. The activities pass these
 * strings to NetRequest or load them in a WebView.
 */
package com.lanrorex.monkeydoor_js;

/**
 * 接口地址
 * 服务器地址默认为 http://workerapi.example，可用系统属性 monkeydoor.server 指向别的服务器
 */
public class Constant {

    // 服务器地址
    public static final String BASE_URL = System.getProperty("monkeydoor.server", "http://workerapi.example");

    private static final String API = BASE_URL + "/api/";

    // 登录
    public static final String LOGIN_URL = API + "Login";
    // 发送注册验证码
    public static final String SEND_CHECK_CODE_URL = API + "SendCheckCode";
    // 注册
    public static final String REGISTERED_URL = API + "Registered";
    // 发送找回密码验证码
    public static final String SEND_FIND_PWD_CODE_URL = API + "SendFindPwdCode";
    // 找回密码
    public static final String FIND_PWD_URL = API + "FindPwd";
    // 修改密码
    public static final String UPDATE_PASSWORD_URL = API + "UpdatePassword";
    // 设置（找回）提现密码
    public static final String SET_PRESENT_PASSWORD_URL = API + "SetPresentPassword";
    // 余额
    public static final String GET_BALANCE_URL = API + "GetBalance";
    // 提现
    public static final String WITHDRAW_URL = API + "Withdraw";
    // 银行卡列表
    public static final String GET_BANKCARD_URL = API + "GetBankCard";
    // 添加银行卡
    public static final String ADD_BANKCARD_URL = API + "AddBankCard";
    // 绑定推荐码
    public static final String RECOMMEND_USER_URL = API + "RecommendUser";
    // 推荐列表
    public static final String GET_RECOMMEND_LIST_URL = API + "GetRecommendList";
    // 积分
    public static final String GET_POINT_URL = API + "GetPoint";
    // 城市列表
    public static final String GET_CITY_LIST_URL = API + "GetCityList";
    // 区域列表
    public static final String GET_AREAS_URL = API + "GetAreas";
    // 更新服务区域
    public static final String UPDATE_AREAS_URL = API + "UpdateAreas";
    // 服务类别列表
    public static final String GET_SERVICE_TYPE_LIST_URL = API + "GetServiceTypeList";
    // 更新主营/兼营服务
    public static final String UPDATE_SERVICE_TYPES_URL = API + "UpdateServiceTypes";
    // 个人信息
    public static final String GET_ACCOUNT_INFO_URL = API + "GetAccountInfo";
    // 更新联系方式、头像
    public static final String UPDATE_TEL_URL = API + "UpdateTel";
    // 首页
    public static final String HOME_URL = API + "Home";
    // 订单列表
    public static final String GET_ORDER_LIST_URL = API + "GetOrderList";
    // 订单详情
    public static final String GET_ORDER_CONTENT_URL = API + "GetOrderContent";
    // 取消订单
    public static final String CANCEL_ORDER_URL = API + "CancelOrder";
    // 预约
    public static final String TRYST_ORDER_URL = API + "TrystOrder";
    // 签到（上门）
    public static final String SIGN_ORDER_URL = API + "SignOrder";
    // 提交完成订单
    public static final String SUBMIT_ORDER_URL = API + "SubmitOrder";
    // 可接订单列表
    public static final String GET_ACCEPT_ORDER_LIST_URL = API + "GetAcceptOrderList";
    // 接单
    public static final String ACCEPT_ORDER_URL = API + "AcceptOrder";
    // 问题建议
    public static final String SUGGEST_URL = API + "Suggest";
    // 考试题目
    public static final String GET_TEST_LIST_URL = API + "GetTestList";
    // 服务地址导航页面
    public static final String ADDRESS_WEB_URL = BASE_URL + "/home/Address";
}
