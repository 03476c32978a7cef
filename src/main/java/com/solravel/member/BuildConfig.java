package com.solravel.member;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.solravel.member";
  public static final String BUILD_TYPE = "ZS";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.8.3";
  public static final String HOST_SOLRAVEL = "http://app.health-service.example/";
  public static final String HOST_HAWKEYE = "http://i.health-service.example/";
  public static final String HOST_MEMBER = "http://member.health-service.example/";
  public static final String TIME_STAMP = "1255FCFF112C";
  public static final boolean IS_PRODUCT_ENVIRONMENT = true;
}
