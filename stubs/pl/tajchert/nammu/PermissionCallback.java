package pl.tajchert.nammu;

/**
 * Stand-in for the unserved Nammu library: told whether a permission asked for was granted.
 */
public interface PermissionCallback {
    void permissionGranted();

    void permissionRefused();
}
