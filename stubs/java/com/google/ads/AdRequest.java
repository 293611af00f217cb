// Stand-in for the ad service's request (ads are not rebuilt here): carries nothing.
package com.google.ads;

public class AdRequest {
}
