/*
 * Exposes the package's custom permission name as a compile-time constant.
 */
package au.com.welvenor.indigo;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE="au.com.welvenor.indigo.permission.MAPS_RECEIVE";
    }
}
