package synotia.fastcharger.batterycharger.booster;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
