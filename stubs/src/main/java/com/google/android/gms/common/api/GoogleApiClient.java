// Stand-in for Google Play services' GoogleApiClient (Google-Maven-only SDK): the app only keeps
// an unused field of this type.
package com.google.android.gms.common.api;

/**
 * Has none of the Play services client's methods, such as connect.
 */
public abstract class GoogleApiClient {
}
