// Stand-in for ExoPlayer (not served here): the bandwidth meter; the stand-in measures nothing.
package com.google.android.exoplayer.upstream;

public final class DefaultBandwidthMeter {
}
