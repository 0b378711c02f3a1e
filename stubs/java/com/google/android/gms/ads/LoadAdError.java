/*
 * Stand-in for Google's Mobile Ads SDK, which no registry here serves. Only the members that the
 * app calls; no ad is ever requested or shown.
 */
package com.google.android.gms.ads;

/** What AdView hands its listener: here every load fails. */
public class LoadAdError {
}
