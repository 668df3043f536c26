/*
 * Keeps two boolean flags, one general and one for the camera, in a single instance that every
 * caller reaches through getInstance.
 */
package com.dorsalia.picsvideo.temp;

public class GetterSetterForPermissions {


    /**
     * Both flags start false and hold whatever a setter last stored.
     */
    private boolean NeverAskAgain = false;
    private boolean NeverAskAgainCamera = false;

    private static final GetterSetterForPermissions instance = new GetterSetterForPermissions();

    /**
     * Private, so no other instance can be made outside this class.
     */
    private GetterSetterForPermissions() {}

    public static GetterSetterForPermissions getInstance() {
        return instance;
    }

    public boolean isNeverAskAgain() {
        return NeverAskAgain;
    }

    public void setNeverAskAgain(boolean ASKFLAG) {
        NeverAskAgain = ASKFLAG;
    }
    public boolean isNeverAskAgainCamera() {
        return NeverAskAgainCamera;
    }

    public void setNeverAskAgainCamera(boolean ASKFLAG) {
        NeverAskAgainCamera = ASKFLAG;
    }
}
