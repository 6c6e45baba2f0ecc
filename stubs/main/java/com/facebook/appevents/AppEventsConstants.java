// Stand-in for the Facebook SDK's app event names (not available in this build). Values follow
// one rule: EVENT_NAME_X is "fb_mobile_" + x, EVENT_PARAM_X is "fb_" + x (x in lower case).
package com.facebook.appevents;

public class AppEventsConstants {
    public static final String EVENT_NAME_ACHIEVED_LEVEL = "fb_mobile_achieved_level";
    public static final String EVENT_NAME_ADDED_PAYMENT_INFO = "fb_mobile_added_payment_info";
    public static final String EVENT_NAME_COMPLETED_REGISTRATION = "fb_mobile_completed_registration";
    public static final String EVENT_NAME_INITIATED_CHECKOUT = "fb_mobile_initiated_checkout";
    public static final String EVENT_NAME_TUTORIAL_COMPLETION = "fb_mobile_tutorial_completion";
    public static final String EVENT_NAME_UNLOCKED_ACHIEVEMENT = "fb_mobile_unlocked_achievement";

    public static final String EVENT_PARAM_CONTENT_ID = "fb_content_id";
    public static final String EVENT_PARAM_CONTENT_TYPE = "fb_content_type";
    public static final String EVENT_PARAM_DESCRIPTION = "fb_description";
    public static final String EVENT_PARAM_LEVEL = "fb_level";
    public static final String EVENT_PARAM_REGISTRATION_METHOD = "fb_registration_method";
    public static final String EVENT_PARAM_SEARCH_STRING = "fb_search_string";

    private AppEventsConstants() {
    }
}
