package au.com.welvenor.indigo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
