/*
 * Android entry activity: starts the EgamePay SDK before handing a GoldMinerGame with default
 * configuration to the framework, and reports pause and resume to EgameAgent after the base
 * lifecycle calls.
 */
package com.seltarel.elrera.goldminer;

import android.os.Bundle;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.sdk.log.EgameAgent;

import com.elrera.minigdx.Application;
import com.elrera.minigdx.ApplicationConfiguration;

/**
 * 主界面 
 *
 */
public class MainActivity extends Application {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		EgamePay.init(this);

		ApplicationConfiguration config = new ApplicationConfiguration();
		initialize(new GoldMinerGame(), config);
	}

	@Override
	protected void onPause() {
		super.onPause();
		EgameAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		EgameAgent.onResume(this);
	}
}
