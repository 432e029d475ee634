package com.elrera.minigdx.utils;

/**
 * Something that holds resources to release when it is no longer used.
 */
public interface Disposable {
	void dispose();
}
