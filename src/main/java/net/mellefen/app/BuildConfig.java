package net.mellefen.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "net.mellefen.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "mellefenProd";
  public static final int VERSION_CODE = 102;
  public static final String VERSION_NAME = "9.11.8";
  public static final boolean IS_MELLEFEN = true;
}
