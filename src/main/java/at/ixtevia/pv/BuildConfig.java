package at.ixtevia.pv;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final String APPLICATION_ID = "at.ixtevia.pv";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "productionVersion";
  public static final int VERSION_CODE = 30580;
  public static final String VERSION_NAME = "3.6.0.18";
  public static final boolean DEBUG = Boolean.parseBoolean(null);
}
