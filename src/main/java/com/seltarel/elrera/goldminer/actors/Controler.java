/*
 * Turns a touch inside its fixed area into a hook cast for its miner, only while that miner's hook
 * is swinging, and then notifies the optional PlayerCastListener.
 */
package com.seltarel.elrera.goldminer.actors;

import com.elrera.minigdx.scenes.Actor;
import com.elrera.minigdx.scenes.InputEvent;
import com.elrera.minigdx.scenes.InputListener;

/**
 * 玩家输入控制
 * 
 */
public class Controler extends Actor {

	private PlayerCastListener listener;

	private final InputListener handler = new InputListener() {

		@Override
		public boolean touchDown(InputEvent event, float x, float y, int pointer) {
			// Returns false when no cast happens, so the touch is not reported as handled by this
			// actor.
			return handleCast();
		}
	};

	private final Miner miner;

	public Controler(Miner miner) {
		this.miner = miner;

		addListener(handler);
		// Covers x from 0 to 800 and y from 150 to 480.
		setBounds(0, 150, 800, 480 - 150);
	}

	public void setPlayerCastListener(PlayerCastListener listener) {
		this.listener = listener;
	}

	public PlayerCastListener getPlayerCastListener() {
		return listener;
	}

	private boolean handleCast() {
		boolean isHandled = false;

		if (miner != null && miner.getHook().getState() == Hook.HookState.Swinging) {
			miner.castHook();
			if (listener != null) listener.onCastHook(miner);

			isHandled = true;
		}

		return isHandled;
	}

	public static interface PlayerCastListener {
		/**
		 * 玩家发射了钩子
		 * 
		 * @param player
		 */
		void onCastHook(Miner player);
	}
}
