/*
 * Declares an empty class that has no fields or methods.
 */
package com.elrera.minigdx.files;

public class Files {
}
