/*
 * Confirmation dialog for one pay point that routes the user's choice to a PayCallback. Confirm
 * looks the order up through BobblePayInfo; a positive price calls the MarkClickOkInterface hook
 * and then Buffett.pay with the same callback, while any other price reports success at once.
 * Cancel, close and the back key all report code -3, and each choice dismisses the dialog.
 */
package com.seltarel.pay.bobble.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.jq.cqkg.R;
import com.seltarel.elrera.pay.BobblePayInfo;
import com.tallbigup.buffett.Buffett;
import com.tallbigup.buffett.OrderInfo;
import com.tallbigup.buffett.OrderResultInfo;
import com.tallbigup.buffett.PayCallback;

public class PayDialog extends Dialog {

	private PayCallback callback;
	private Activity activity;
	private Buffett buffett;
	private String sequence;
	private String orderId;
	private int payPoint;
	private MarkClickOkInterface markClickOkInterface;

	/**
	 * Arguments are only stored; views and the order are set up in onCreate, on first show.
	 */
	public PayDialog(Activity activity, Buffett buffett, int payPoint, String sequence, String orderId,MarkClickOkInterface markClickOkInterface, PayCallback callback ) {
		super(activity, R.style.dialog_game_style);
		this.activity = activity;
		this.buffett = buffett;
		this.payPoint = payPoint;
		this.sequence = sequence;
		this.orderId = orderId;
		this.callback = callback;
		this.markClickOkInterface = markClickOkInterface;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_pay);
		initView();
	}

	private void initView() {
		set();
		// Fetched once and captured by the confirm listener, so a click uses the order built at
		// setup.
		final OrderInfo orderInfo = BobblePayInfo.getInstance().getOrderInfo(payPoint, sequence, orderId);

		ImageButton okBtn = (ImageButton) findViewById(R.id.pay_id_confirm);
		okBtn.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Zero or negative price counts as paid: code 0 is sent without calling the plugin
				// and without a pay point on the result.
				if(orderInfo.getPrice()>0)
				{
					markClickOkInterface.clickOk();
					buffett.pay(activity, orderInfo, callback);	
				}
				else
				{
					OrderResultInfo result = new OrderResultInfo();
					result.setResultCode(0);
					result.setErrorCode("0");
					result.setErrorMsg("支付成功");
					callback.result(result);
				}
				
				dismiss();
			}
		});

		ImageButton cancelBtn = (ImageButton) findViewById(R.id.pay_id_cancel);
		cancelBtn.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doCancel();
			}
		});

		ImageButton closeBtn = (ImageButton) findViewById(R.id.pay_id_close);
		closeBtn.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doCancel();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// The base call may already cancel the dialog; doCancel still reports the cancel, and
		// dismissing twice is harmless.
		super.onBackPressed();
		doCancel();
	}

	/**
	 * Shared by cancel, close and back, so all three send the same -3 result.
	 */
	private void doCancel() {
		OrderResultInfo result = new OrderResultInfo();
		result.setResultCode(-3);
		result.setErrorCode("-3");
		result.setErrorMsg("取消支付");
		callback.result(result);
		dismiss();
	}

	/**
	 * 按支付点设置标题和描述图片
	 */
	private void set() {
		ImageView title = (ImageView) findViewById(R.id.pay_title);
		ImageView desc = (ImageView) findViewById(R.id.pay_desc);

		switch (payPoint) {
		case 1:
			title.setBackgroundResource(R.drawable.pay_title_1);
			desc.setBackgroundResource(R.drawable.pay_desc_1);
			break;
		case 2:
			title.setBackgroundResource(R.drawable.pay_title_2);
			desc.setBackgroundResource(R.drawable.pay_desc_2);
			break;
		case 3:
			title.setBackgroundResource(R.drawable.pay_title_3);
			desc.setBackgroundResource(R.drawable.pay_desc_3);
			break;
		case 4:
			title.setBackgroundResource(R.drawable.pay_title_3);
			desc.setBackgroundResource(R.drawable.pay_desc_3);
			break;
		case 5:
			title.setBackgroundResource(R.drawable.pay_title_3);
			desc.setBackgroundResource(R.drawable.pay_desc_3);
			break;
		case 6:
			title.setBackgroundResource(R.drawable.pay_title_6);
			desc.setBackgroundResource(R.drawable.pay_desc_6);
			break;
		case 7:
			title.setBackgroundResource(R.drawable.pay_title_7);
			desc.setBackgroundResource(R.drawable.pay_desc_7);
			break;
		case 8:
			title.setBackgroundResource(R.drawable.pay_title_8);
			desc.setBackgroundResource(R.drawable.pay_desc_8);
			break;
		case 9:
			title.setBackgroundResource(R.drawable.pay_title_9);
			desc.setBackgroundResource(R.drawable.pay_desc_9);
			break;
		default:
			throw new IllegalArgumentException("不存在支付点-> " + payPoint);
		}
	}
}
