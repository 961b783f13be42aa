package com.appsflyer;

/**
 * Stand-in for the AppsFlyer SDK's in-app event parameter names.
 */
public interface AFInAppEventParameterName {
    String REVENUE = "af_revenue";
    String CONTENT_TYPE = "af_content_type";
    String CONTENT_ID = "af_content_id";
    String CURRENCY = "af_currency";
}
