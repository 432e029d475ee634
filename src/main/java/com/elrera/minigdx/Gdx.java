package com.elrera.minigdx;

import com.elrera.minigdx.audio.Audio;
import com.elrera.minigdx.input.Input;

/**
 * Global access to the running application's modules, set by {@link Application#initialize}.
 */
public class Gdx {
	public static Application app;
	public static Graphics graphics;
	public static Input input;
	public static Audio audio;
}
