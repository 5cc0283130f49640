/*
 * Declares the package's C2D_MESSAGE permission name as a string constant.
 */
package quaretia.life.com.vetstore;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "quaretia.life.com.vetstore.permission.C2D_MESSAGE";
    }
}
