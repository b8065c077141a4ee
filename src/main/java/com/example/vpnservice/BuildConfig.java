package com.example.vpnservice;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final java.lang.String APPLICATION_ID = "com.example.vpnservice";
    public static final java.lang.String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 51;
    public static final java.lang.String VERSION_NAME = "0.1.50";
    public static final java.lang.String BACKEND_BASE_URL = "https://api.backend.example";
    public static final java.lang.String SUBSCRIPTION_PRODUCT_ID = "vpn.monthly";
}
