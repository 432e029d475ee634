package com.elrera.minigdx.graphics;

/**
 * Frames-per-second logger; the game only creates one, so it has no members yet.
 */
public class FPSLogger {
}
