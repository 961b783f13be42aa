package com.privevex.us;

/**
 * BuildConfig类
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;


}
