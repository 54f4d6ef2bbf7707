package app.zenderix.switchtopunkt;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "app.zenderix.switchtopunkt";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 10024;
  public static final String VERSION_NAME = "1.0.24";
}
