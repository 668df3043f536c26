/* Stand-in for the Facebook Audience Network SDK (ads are a service not rebuilt here): no ad ever loads. */
package com.facebook.ads;

public class AdChoicesView {
}
