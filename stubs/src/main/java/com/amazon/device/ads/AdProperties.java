// Stand-in for the Amazon ads SDK, which no registry serves: no ad server, requests are answered here.
package com.amazon.device.ads;

/**
 * Unlike the real class, this stub carries no ad details.
 */
public class AdProperties {
}
