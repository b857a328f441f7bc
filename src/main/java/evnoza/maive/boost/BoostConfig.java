package evnoza.maive.boost;

/**
 * Boost settings that the remote config sets through AppConfig.apply.
 */
public class BoostConfig {
    /**
     * Device.boot sets this and boostEnabled back to null and false, so every run starts without
     * remote config.
     */
    public static String adMobUnitId;
    public static String facebookAdIdPrimary;
    public static String facebookAdIdSecondary;
    public static boolean facebookDisabled;
    public static boolean boostEnabled;
    public static long cleanIntervalMillis;
}
