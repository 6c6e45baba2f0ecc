/*
 * Holds two kinds of event identifiers for ad and analytics reporting: a lookup table that turns
 * game-side codes into the event names they are reported as, and a set of fixed event-name
 * strings. The table is filled once by the static block, which runs when the class is first
 * initialised, so it is complete before any caller can read eventsMap. Callers look a code up with
 * eventsMap.get and treat a null result as an unmapped code. Some constants below hold the same
 * strings as the table's values (for example "share", "select_content" and "post_score"), so a
 * looked-up name can be compared against them.
 */
package com.lp.lpsdk.ad;

import java.util.HashMap;
import java.util.Map;

/**
 * 新游广告事件上报相关类
 */
public class LPEventsConstants {
    /**
     * Keys are the game-side event codes and values are the event names they are reported as. The
     * map is mutable. get on a code not listed here returns null, so callers must
     * handle unmapped codes. Each key holds one value, and a later put for the same key replaces
     * the earlier one.
     */
    public static final Map<String, String> eventsMap = new HashMap<>();

    static {
        /**
         * 加入购物车事件映射
         */
        eventsMap.put("gc_click_66", "add_to_cart");
        // Covers click codes only for the amounts 66, 340, 660, 1980, 4980 and 6580, so a click
        // code for any other amount is not mapped.
        eventsMap.put("gc_click_340", "add_to_cart");
        eventsMap.put("gc_click_660", "add_to_cart");
        eventsMap.put("gc_click_1980", "add_to_cart");
        eventsMap.put("gc_click_4980", "add_to_cart");
        eventsMap.put("gc_click_6580", "add_to_cart");
        //基金映射
        eventsMap.put("gc_click_Fund1", "add_to_cart");
        // Fund click codes here stop at Fund6, while the pay codes below go up to Fund7.
        eventsMap.put("gc_click_Fund2", "add_to_cart");
        eventsMap.put("gc_click_Fund3", "add_to_cart");
        eventsMap.put("gc_click_Fund4", "add_to_cart");
        eventsMap.put("gc_click_Fund5", "add_to_cart");
        eventsMap.put("gc_click_Fund6", "add_to_cart");

        /**
         * 已付费事件映射
         */
        eventsMap.put("gc_pay_66", "ecommerce_purchase");
        // No later put reuses a gc_pay key, so each of these codes keeps ecommerce_purchase once
        // the block finishes.
        eventsMap.put("gc_pay_340", "ecommerce_purchase");
        eventsMap.put("gc_pay_660", "ecommerce_purchase");
        eventsMap.put("gc_pay_1980", "ecommerce_purchase");
        eventsMap.put("gc_pay_4980", "ecommerce_purchase");
        eventsMap.put("gc_pay_6580", "ecommerce_purchase");
        //基金映射
        eventsMap.put("gc_pay_Fund1", "ecommerce_purchase");
        eventsMap.put("gc_pay_Fund2", "ecommerce_purchase");
        eventsMap.put("gc_pay_Fund3", "ecommerce_purchase");
        eventsMap.put("gc_pay_Fund4", "ecommerce_purchase");
        eventsMap.put("gc_pay_Fund5", "ecommerce_purchase");
        eventsMap.put("gc_pay_Fund6", "ecommerce_purchase");
        // Fund7 appears in the pay group and the present_offer group but not in the add_to_cart
        // group.
        eventsMap.put("gc_pay_Fund7", "ecommerce_purchase");

        /**
         * 赠送事件映射
         */
        eventsMap.put("gc_click_66", "present_offer");
        // These puts use the same keys as the add_to_cart group above and run after it, so they
        // replace those values. For example, get("gc_click_340") returns present_offer once
        // initialisation is done, not add_to_cart.
        eventsMap.put("gc_click_340", "present_offer");
        eventsMap.put("gc_click_660", "present_offer");
        eventsMap.put("gc_click_1980", "present_offer");
        eventsMap.put("gc_click_4980", "present_offer");
        eventsMap.put("gc_click_6580", "present_offer");
        //基金映射
        eventsMap.put("gc_click_Fund1", "present_offer");
        eventsMap.put("gc_click_Fund2", "present_offer");
        eventsMap.put("gc_click_Fund3", "present_offer");
        eventsMap.put("gc_click_Fund4", "present_offer");
        eventsMap.put("gc_click_Fund5", "present_offer");
        eventsMap.put("gc_click_Fund6", "present_offer");
        // Unlike the six Fund keys before it, this one was not put earlier, so it adds a new entry
        // rather than replacing a value.
        eventsMap.put("gc_click_Fund7", "present_offer");

        /**
         * 分享事件映射
         */
        eventsMap.put("gc_say", "share");
        // Two different codes report the same share event, so the reported name alone does not
        // tell which code triggered it.
        eventsMap.put("gc_dh", "share");
        /**
         * 进群事件映射
         */
        eventsMap.put("gc_jr", "join_group");
        /**
         * 等级提升映射
         */
        eventsMap.put("gc_level1", "level_up");
        // Only levels 1, 3, 7, 11 and 12 are mapped. A code such as gc_level2 is not in the table,
        // so get returns null.
        eventsMap.put("gc_level3", "level_up");
        eventsMap.put("gc_level7", "level_up");
        eventsMap.put("gc_level11", "level_up");
        eventsMap.put("gc_level12", "level_up");
        /**
         * 成就事件映射
         */
        eventsMap.put("gc_title_1", "post_score");
        // All thirteen title codes collapse to one event name, so which title was reached cannot
        // be recovered from the reported name.
        eventsMap.put("gc_title_2", "post_score");
        eventsMap.put("gc_title_3", "post_score");
        eventsMap.put("gc_title_4", "post_score");
        eventsMap.put("gc_title_5", "post_score");
        eventsMap.put("gc_title_6", "post_score");
        eventsMap.put("gc_title_7", "post_score");
        eventsMap.put("gc_title_8", "post_score");
        eventsMap.put("gc_title_9", "post_score");
        eventsMap.put("gc_title_10", "post_score");
        eventsMap.put("gc_title_11", "post_score");
        eventsMap.put("gc_title_12", "post_score");
        eventsMap.put("gc_title_13", "post_score");
        //活动映射
        eventsMap.put("gc_online_6", "select_content");
        // Each activity code in this run maps to select_content, the same string as
        // LP_SELECT_CONTENT below.
        eventsMap.put("gc_act_50", "select_content");
        eventsMap.put("gc_wulin_1", "select_content");
        eventsMap.put("gc_huashan_1", "select_content");
        eventsMap.put("gc_huanshan_2", "select_content");
        eventsMap.put("gc_rob_1", "select_content");
        eventsMap.put("gc_rob_2", "select_content");
        // The trailing comments on this line and the next are the only notes telling the two
        // sign-in codes apart.
        eventsMap.put("gc_task_1", "select_content");//签到-签到有礼
        eventsMap.put("gc_sign_1", "select_content");//累签有礼
        eventsMap.put("gc_week_1", "select_content");
        eventsMap.put("gc_week_2", "select_content");
        eventsMap.put("gc_week_3", "select_content");
        eventsMap.put("gc_week_4", "select_content");
        /**
         * 内购事件映射
         */
        eventsMap.put("gc_buy_1", "spend_virtual_currency");//购买周卡
        // gc_buy codes 1 to 6 and the gc_con codes that follow all report spend_virtual_currency,
        // the same string as LP_CONSUME.
        eventsMap.put("gc_buy_2", "spend_virtual_currency");//购买月卡
        eventsMap.put("gc_buy_3", "spend_virtual_currency");//开祭天开服基金
        eventsMap.put("gc_buy_4", "spend_virtual_currency");//开武林副本VIP基金
        eventsMap.put("gc_buy_5", "spend_virtual_currency");//购买巅峰战力VIP
        eventsMap.put("gc_buy_6", "spend_virtual_currency");//购买战力巅峰基金
        //7-9是奇遇相关
        eventsMap.put("gc_con_1", "spend_virtual_currency");//购买隐灵
        eventsMap.put("gc_con_2", "spend_virtual_currency");//购买仙道奇缘
        eventsMap.put("gc_con_3", "spend_virtual_currency");//购买武林传承
        eventsMap.put("gc_con_4", "spend_virtual_currency");//购买天命
        eventsMap.put("gc_con_5", "spend_virtual_currency");//购买器灵
        eventsMap.put("gc_con_6", "spend_virtual_currency");//购买金鸡报晓
        eventsMap.put("gc_con_7", "spend_virtual_currency");//购买嘻嘻哈哈
        eventsMap.put("gc_con_8", "spend_virtual_currency");//购买吉星高照
        eventsMap.put("gc_con_9", "spend_virtual_currency");//购买仙缘

        /**
         * 成就事件映射
         */
        //密洞爆炸等级
        eventsMap.put("gc_login1", "unlock_achievement");
        // gc_login1 to gc_login6 all map to unlock_achievement, which differs from the
        // lp_unlock_achievement strings held by the achievement constants below.
        eventsMap.put("gc_login2", "unlock_achievement");
        eventsMap.put("gc_login3", "unlock_achievement");
        eventsMap.put("gc_login4", "unlock_achievement");
        eventsMap.put("gc_login5", "unlock_achievement");
        eventsMap.put("gc_login6", "unlock_achievement");


        //海外接入 谷歌事件上报
        eventsMap.put("lp_complete_registration", "tutorial_begin");//开始教程
        // These two keys are the same strings as LP_COMPLETE_REGISTRATION and LP_TUTORIAL_COMPLETE
        // below, so get(LP_COMPLETE_REGISTRATION) returns tutorial_begin. LP_TUTORIAL_BEGIN
        // ("lp_tutorial_begin") is not a key and returns null.
        eventsMap.put("lp_tutorial_complete", "tutorial_complete");//结束教程
    }


    //初始化
    public static final String LP_INIT = "lp_init";

    //初始化结束
    public static final String LP_INIT_END = "lp_init_end";

    //登陆
    public static final String LP_LOGIN = "lp_login";

    //登陆开始
    public static final String LP_LOGIN_START = "lp_login_start";

    //登陆结束
    public static final String LP_LOGIN_END = "lp_login_end";

    //登陆方式
    public static final String LP_LOGIN_PLATFORM = "lp_login_platform";

    //登陆facebook第一次
    public static final String LP_LOGIN_FACEBOOK_FIRST = "lp_login_facebook_first";

    //登陆facebook自动
    public static final String LP_LOGIN_FACEBOOK_AUTO = "lp_login_facebook_auto";

    //登出
    public static final String LP_LOGOUT = "lp_logout";


    //账号注册
    public static final String LP_REGISTER = "lp_register";


    //角色登录
    public static final String LP_ROLE_LOGIN = "lp_role_login";


    //新手引导
    public static final String LP_TUTORIAL_BEGIN = "lp_tutorial_begin";

    //新手引导开始
    public static final String LP_COMPLETE_REGISTRATION = "lp_complete_registration";


    //新手引导完成
    public static final String LP_TUTORIAL_COMPLETE = "lp_tutorial_complete";

    //新手引导结束
    public static final String LP_TUTORIAL_COMPLETION = "lp_tutorial_complete";

    //移动等级达成
    public static final String LP_MOBILE_LEVEL_ACHIEVED = "level_up";

    //解锁成就
    public static final String LP_UNLOCK_ACHIEVEMENT = "lp_unlock_achievement";


    //解锁成就 Firebase
    public static final String LP_ACHIEVEMENT_UNLOCKED = "lp_unlock_achievement";
    /**
     * LP_ACHIEVEMENT_UNLOCKED above holds the same string as LP_UNLOCK_ACHIEVEMENT, so the two
     * cannot be told apart when compared by value; only this _1 variant is distinct. Likewise
     * LP_TUTORIAL_COMPLETE and LP_TUTORIAL_COMPLETION are equal.
     */
    public static final String LP_ACHIEVEMENT_UNLOCKED_1 = "lp_unlock_achievement_1";

    //意图支付
    public static final String LP_PAY_INTENTION = "earn_virtual_currency";

    //添加支付信息
    public static final String LP_ADD_PAYMENT_INFO = "lp_add_payment_info";

    //支付
    public static final String LP_PAY_START = "lp_pay_start";

    //消耗
    public static final String LP_CONSUME = "spend_virtual_currency";

    //开始结账
    public static final String LP_INITIATED_CHECKOUT = "lp_initiated_checkout";

    //礼物
    public static final String LP_GIFT = "lp_gift";
    /**
     * Each constant here is a static final String set from a literal, so it is a compile-time
     * constant: Java copies its value into the code that reads it, and reading it does not trigger
     * the static block that fills eventsMap.
     */
    public static final String LP_LOGIN_SW = "lp_login_sw";
    // 推荐offer
    public static final String LP_PRESENT_OFFER = "present_offer";
    //选择权限
    public static final String LP_PERMISSION_SETTING = "lp_permission_setting";
    //已选择权限
    public static final String LP_PERMISSION_GRANTED = "lp_permission_granted";
    //退出权限选择
    public static final String LP_PERMISSION_EXIT = "lp_permission_exit";
    //下载宿主
    public static final String LP_HOST_DOWNLOAD_SUCCESS = "lp_host_download_success";
    //下载宿主失败
    public static final String LP_HOST_DOWNLOAD_EXCEPTION = "lp_host_download_exception";
    //分享
    public static final String LP_SHARE = "share";
    //选择内容
    public static final String LP_SELECT_CONTENT = "select_content";
    //加入群组
    public static final String LP_JOIN_GROUP = "join_group";
    //提交成绩
    public static final String LP_POST_SCORE = "post_score";
    //活跃
    public static final String LP_ACTIVE = "lp_active";
}
