// Stand-in for ExoPlayer (not served here): the bandwidth meter; the stand-in measures nothing.
package com.google.android.exoplayer.e;

public final class i {
}
