package br.com.selsaren.OM;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "br.com.selsaren.OM";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "v_selsaren";
  public static final int VERSION_CODE = 221;
  public static final String VERSION_NAME = "OM_221";
  public static final String FLAVOR_SIGLA = "ASST";
}
