/*
 * Declares no methods; InterstitialAdManager takes an instance at construction.
 */
package com.dalrenex.callbreak;

public interface AdCallback {
}
