package com.elrera.minigdx;

/**
 * Settings handed to {@link Application#initialize}. The game runs with the defaults, so it holds
 * none yet.
 */
public class ApplicationConfiguration {
}
