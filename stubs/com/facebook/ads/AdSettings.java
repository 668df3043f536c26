/* Stand-in for the Facebook Audience Network SDK (ads are a service not rebuilt here): no ad ever loads. */
package com.facebook.ads;

import java.util.Collection;

public class AdSettings {

    public static void addTestDevices(Collection<String> deviceIds) {
    }
}
