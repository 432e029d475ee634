/*
 * Pay plugin built on the EgamePay SDK. pay() turns the order's pay point into a tools alias,
 * sends it as the only request parameter, and turns each of the SDK's three outcomes into an
 * OrderResultInfo passed to the caller's callback. The lifecycle hooks and initPayApplication do
 * nothing, so no setup call is needed before pay().
 */
package com.seltarel.pay.bobble.plugin.gamebasic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.tallbigup.buffett.OrderInfo;
import com.tallbigup.buffett.OrderResultInfo;
import com.tallbigup.buffett.PayCallback;
import com.tallbigup.buffett.PayInterface;

import java.util.HashMap;
import java.util.Map;

public class GameBasicPayImpl implements PayInterface {

	@Override
	public void OnActivityCreate(Activity activity) {

	}

	@Override
	public void OnActivityDestory(Activity activity) {

	}

	@Override
	public void OnActivityPause(Activity activity) {

	}

	@Override
	public void OnActivityResume(Activity activity) {

	}

	@Override
	public void OnActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public String getPayPluginName() {
		return "gamebasic";
	}

	@Override
	public int getPayVersionId() {
		return 1;
	}


	@Override
	public void initPayApplication(Context context) {
	}

	@Override
	public void pay(final Activity activity, OrderInfo order, final PayCallback callback) {
		int payPoint = order.getPayPointNum();
		String toolsAlias = getToolsAlias(payPoint);
		HashMap<String, String> payParams = new HashMap<String, String>();
		payParams.put("toolsAlias", toolsAlias);
		// One result object serves all three listener methods; the pay point is set here so every
		// outcome carries it, and only the codes and message change per outcome.
		final OrderResultInfo result = new OrderResultInfo();
		result.setPayPoint(order.getPayPointNum());

		EgamePay.pay(activity, payParams, new EgamePayListener() {
			@Override
			public void paySuccess(Map<String, String> params) {
				result.setResultCode(0);
				result.setErrorCode("0");
				result.setErrorMsg("支付成功");
				callback.result(result);
			}

			@Override
			public void payFailed(Map<String, String> params, int errorInt) {
				result.setResultCode(1);
				result.setErrorCode("1");
				result.setErrorMsg("支付失败");
				callback.result(result);
			}

			@Override
			public void payCancel(Map<String, String> params) {
				// Cancel reports -3, the same code PayDialog uses when the user backs out of its
				// dialog.
				result.setResultCode(-3);
				result.setErrorCode("-3");
				result.setErrorMsg("取消支付");
				callback.result(result);
			}
		});
	}

	/**
	 * Maps pay points 1 to 10 to an alias, with points 4, 5 and 10 sharing one; any other point
	 * leaves the initial value unchanged.
	 */
	private String getToolsAlias(int payPoint) {
		String toolsAlias = "";
		switch (payPoint) {
		case 1:
			toolsAlias = "TOOL7";
			break;
		case 2:
			toolsAlias = "TOOL1";
			break;
		case 3:
			toolsAlias = "TOOL2";
			break;
		case 4:
			toolsAlias = "TOOLX";
			break;
		case 5:
			toolsAlias = "TOOLX";
			break;
		case 6:
			toolsAlias = "TOOL3";
			break;
		case 7:
			toolsAlias = "TOOL4";
			break;
		case 8:
			toolsAlias = "TOOL5";
			break;
		case 9:
			toolsAlias = "TOOL6";
			break;
		case 10:
			toolsAlias = "TOOLX"; 
			break;
		default:

			break;
		}
		return toolsAlias;
	}
}
