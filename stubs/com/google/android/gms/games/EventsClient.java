// Stand-in for Play Games (not served here): unused type.
package com.google.android.gms.games;

public interface EventsClient {
}
