package com.rsa.rsagroceryshop.webapi;

import retrofit.RestAdapter;

/**
 * The API endpoints. Every URL comes from one setting, the system property "shop.api.url"
 * (default http://127.0.0.1:8080, the stand-in API server on this machine); each service has its
 * own path under it. The AOG endpoint follows the one the server hands out at sign-in.
 */
public class EnvironmentConfig {
    public static final String API_URL_SETTING = "shop.api.url";
    private static final String CLIENT_STORE = "1";

    private static String aogEndPoint;
    private static boolean creditCardSandbox = false;

    private static String getApiUrl() {
        return System.getProperty(API_URL_SETTING, "http://127.0.0.1:8080");
    }

    public String getBaseUrl() {
        return getApiUrl() + "/api";
    }

    public String getAOGBaseUrl() {
        return aogEndPoint != null ? aogEndPoint : getApiUrl() + "/aog";
    }

    public String getAOGGuestUserBaseUrl() {
        return getApiUrl() + "/aog";
    }

    public String getCreditCardUrl() {
        return getApiUrl() + (creditCardSandbox ? "/card-sandbox" : "/card");
    }

    public String getGlobalServiceUrl() {
        return getApiUrl() + "/global";
    }

    public RestAdapter.LogLevel getRetrofitLogLevel() {
        return RestAdapter.LogLevel.NONE;
    }

    /**
     * Points the AOG service at the endpoint the server handed out; it takes effect when the
     * client is next rebuilt for the AOG service.
     */
    public static void getEndPointFromLogin(String endPoint) {
        aogEndPoint = endPoint;
    }

    public static void checkCreditCardMode(boolean sandbox) {
        creditCardSandbox = sandbox;
    }

    /**
     * The client's store group id, which the store-list and contact calls send.
     */
    public static String GetClientStore() {
        return CLIENT_STORE;
    }
}
