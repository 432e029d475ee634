/*
 * Empty class with no members; it holds no state or behavior.
 */
package com.elrera.minigdx.net;

public class Net {
}
