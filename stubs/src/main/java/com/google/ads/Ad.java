// Stand-in for the Google ads SDK, which no registry serves: no ad server, requests are answered here.
package com.google.ads;

/** What the listener is told about: the view that made the request. */
public interface Ad {
}
