/*
 * Stand-in for the Start.io ad SDK, which is an ad service and is not rebuilt here.
 * It has no ads to give: every load reports failure to its listener.
 */
package com.startapp.sdk.adsbase;

/** Stand-in: the ad that listeners are told about. */
public class Ad { }
