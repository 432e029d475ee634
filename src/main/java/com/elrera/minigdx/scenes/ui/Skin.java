/*
 * Empty class; it declares no fields or methods and carries no behavior.
 */
package com.elrera.minigdx.scenes.ui;

public class Skin {
}
