// Stand-in for the ad network SDK: no network, only the members that ThemeActivity uses.
package com.facebook.ads;

public class AdError {
}
