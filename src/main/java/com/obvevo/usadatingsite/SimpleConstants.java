/*
 * Holds the compile-time constants the app shares: image base URLs, the API server domain and its
 * endpoint URLs, chat server URLs and endpoints, and identifier strings. API endpoints are built
 * by joining SIMPLE_URL, the "/api/1/" prefix, SIMPLE_CODE and an action name. Changing
 * SIMPLE_DOMAIN or SIMPLE_CODE therefore moves every endpoint at once.
 */
package com.obvevo.usadatingsite;

public class SimpleConstants {

    public static final String PACKAGE = "com.obvevo.usadatingsite";


	/**
	 * Base URL for the profile_50 images. Like the full-size base below, it ends with a slash so
	 * callers can append the username plus ".jpg" directly.
	 */
	public static final String SIMPLE_IMAGE_PROFILE_50_URL =
			"https://images-host.example/apps/simple_usa/images/profile_50/";


	/**
	 * ShowProfileActivity and ShowProfileFragment append the username plus ".jpg" to this base.
	 */
	public static final String SIMPLE_IMAGE_PROFILE_URL =
        "https://images-host.example/apps/simple_usa/images/profile/";

    public static final String CAYIR_CODE = "simple_usa";

    public static final String CAYIR_ROOM = "simple_usa.g";

    public static final String SIMPLE_DOMAIN = "api-host.example:8081";

    public static final String SIMPLE_URL = "https://" + SIMPLE_DOMAIN;

    /**
     * Inserted as a path segment into every API URL below.
     */
    public static final String SIMPLE_CODE = "simple_usa";

    public static final String ANALYTICS_PROPERTY_ID = ".";

    /**
     * Each endpoint follows the pattern SIMPLE_URL/api/1/simple_usa/<action>. Here that is
     * SIMPLE_URL + "/api/1/simple_usa/latest_profiles".
     */
    public static final String SIMPLE_API_LATEST_PROFILES = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/" + "latest_profiles";

    public static final String SIMPLE_API_GET_PLACES = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/" + "get_places";

    public static final String SIMPLE_API_SEARCH_PROFILES = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/" + "search_profiles";

    /**
     * This is the only API endpoint that ends in a slash, so callers can append a further path
     * segment.
     */
    public static final String SIMPLE_API_GET_PROFILE_INFO = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/" + "get_profile_info/";

    public static final String SIMPLE_API_MELON_SIGNIN = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/" + "melon_signin";

    public static final String SIMPLE_API_PROFILE_UPDATE= SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/" + "profile_update";

    public static final String SIMPLE_API_PROFILE_PHOTO_UPDATE = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/" + "profile_photo_update";

    public static final String SIMPLE_API_NOTIFICATION_LIST = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/" + "notification_list";

    /**
     * The action segment is the singular "search_profile_with_username", which differs from the
     * constant's name.
     */
    public static final String SIMPLE_API_SEARCH_PROFILES_WITH_USERNAME= SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/" + "search_profile_with_username";

    public static final String SIMPLE_API_FEEDBACK_ADD = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/" + "feedback_add";

    public static final String SIMPLE_API_UPDATE_LAST_SEEN = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/" + "update_last_seen";

    public static final String SIMPLE_API_FAVORITED_ME_LIST = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/" + "favorited_me_list";

    public static final String SIMPLE_API_FAVORITE_LIST= SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/" + "favorite_list";

    public static final String SIMPLE_API_FAVORITE_ADD = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/" + "favorite_add";

    public static final String SIMPLE_API_FAVORITE_DELETE = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/" + "favorite_delete";

    public static final String SIMPLE_API_IS_FAVORITED = SIMPLE_URL + "/api/1/" + SIMPLE_CODE + "/" + "is_favorited";

    public static final String GCM_SENDER_ID_MELON = "YOUR_GCM_SENDER_ID_MELON";

    public static final String GCM_SENDER_ID_MELON_NEW = "YOUR_GCM_SENDER_ID_MELON_NEW";

    public static final String GCM_SENDER_ID_SIMPLE = "YOUR_GCM_SENDER_ID_SIMPLE";

    /**
     * Chat socket address using the plain ws scheme. It is separate from MELON_URL, which uses
     * http.
     */
    public static final String MELON_WS_URL = "ws://chat-host.example/chatsocket";

    public static final String MELON_URL = "http://chat-host.example";

    public static final String MELON_DOMAIN = "chat-host.example";

    public static final String MELON_NAMESPACE = "simple_usa";

    /**
     * Chat endpoints use MELON_URL + "/api/1/" + action, with no namespace segment. The namespace
     * is kept separately in MELON_NAMESPACE.
     */
    public static final String MELON_API_CREATE_USER = MELON_URL + "/api/1/" + "create_user";

    public static final String MELON_API_GET_USER_TOKEN = MELON_URL + "/api/1/" + "get_user_token";

    public static final String MELON_API_UPDATE_GCM_ID_WITH_NAMESPACE = MELON_URL + "/api/1/" + "update_gcm_id_with_namespace";

    /**
     * These four identifier strings are prefixed with PACKAGE's value so they stay unique to this
     * app.
     */
    public static final String MELON_MESSAGE_TO_SERVER = "com.obvevo.usadatingsite.message_to_server";

    public static final String MELON_MESSAGE_TO_CLIENT = "com.obvevo.usadatingsite.message_to_client";

    public static final String CAYIR_MESSAGE_TO_SERVER = "com.obvevo.usadatingsite.cayir_message_to_server";

    public static final String CAYIR_MESSAGE_TO_CLIENT = "com.obvevo.usadatingsite.cayir_message_to_client";

    public static final String AD_UNIT_ID_BANNER = ".";

    public static final String AD_UNIT_ID_INTERSTITIAL = ".";

}
