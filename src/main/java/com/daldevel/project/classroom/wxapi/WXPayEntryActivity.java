/*
 * Receives results from the SDK's IWXAPI. initData builds the API with the app id from LSSP and
 * hands it the launching intent, and onNewIntent does the same for later launches. Either way the
 * SDK dispatches to onReq or onResp. onReq toasts the openId and a digit for each known command.
 * onResp handles pay responses: it toasts the outcome by errCode and, on 0, starts an order check
 * with the pay id stored in LSSP. Then it closes the screen.
 */
package com.daldevel.project.classroom.wxapi;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.daldevel.project.classroom.R;
import com.daldevel.project.classroom.activity.MyBaseActivity;
import com.daldevel.project.classroom.api.CheckWxPayOrderAPI;
import com.daldevel.project.classroom.db.LSSP;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends MyBaseActivity implements IWXAPIEventHandler {

	private IWXAPI api;
	private String TAG = "WXPayEntryActivity";


	@Override
	protected int getLayoutId() {
		return R.layout.activity_wxpay_entry;
	}

	@Override
	protected void initData() {
		String appid = LSSP.getAppid();
		api = WXAPIFactory.createWXAPI(this, appid);
		Log.d(TAG, "onCreate: "+appid);
		// The SDK reads the intent and calls back onReq or onResp on this object.
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest launch before it is handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Toast.makeText(this,"openid = " + req.openId, Toast.LENGTH_SHORT).show();
		switch (req.getType()) {
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
			Toast.makeText(this,"1", Toast.LENGTH_SHORT).show();
			break;
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
			Toast.makeText(this,"2", Toast.LENGTH_SHORT).show();
			break;
		case ConstantsAPI.COMMAND_LAUNCH_BY_WX:
			Toast.makeText(this,"3", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResp(BaseResp resp) {
			String payId = LSSP.getPayId();
		Log.d(TAG, "onResp: "+payId + "  走了支付回调接口啦");
			// Only pay responses show a result. Codes 0, -1 and -2 get toasts, and any other code
			// is only logged.
			if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
				int errCode = resp.errCode;
				if (errCode == 0) {
					//支付成功
					ToastUtils.showShortToast(mContext,"支付成功");
					// Only the order check's constructor runs here, and the object is not kept.
					new CheckWxPayOrderAPI(payId);
				} else if (errCode == -1) {
					ToastUtils.showShortToast(mContext,"支付失败");
				} else if (errCode == -2) {
					ToastUtils.showShortToast(mContext,"取消支付");
				}
				Log.d(TAG, "onPayFinish,errCode=" + errCode);

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.app_tip);
		}
		// Runs after every response, pay or not, so the screen always closes.
		finish();
	}
}
