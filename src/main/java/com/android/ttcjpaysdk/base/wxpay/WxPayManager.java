/*
 * Starts WeChat app payments and keeps track of the tasks they create. pay builds and registers a
 * WeChat API client from the app id, reports a registration event, parses the params and hands off
 * to createPayment. createPayment makes a WxPayTask and files it under its prepay id, where
 * getPayment finds it. setTask later forgets the current task and removes that entry.
 */
package com.android.ttcjpaysdk.base.wxpay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.paymentbasis.common.CJPayException;
import com.android.ttcjpaysdk.base.paymentbasis.common.CJUnSupportedException;
import com.android.ttcjpaysdk.base.paymentbasis.common.CJWXUnInstalledException;
import com.android.ttcjpaysdk.base.paymentbasis.PaymentCallback;
import com.android.ttcjpaysdk.base.paymentbasis.PaymentInfo;
import com.android.ttcjpaysdk.base.paymentbasis.PaymentSession;
import com.android.ttcjpaysdk.base.paymentbasis.PaymentStep;
import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class WxPayManager extends PaymentSession {

	private static WxPayManager instance;
	/**
	 * Tasks keyed by prepay id; a later payment with the same prepay id replaces the earlier
	 * entry.
	 */
	private Map<String, PaymentStep> paymentMap;

	/**
	 * Lazily creates one shared manager, which every WxPayTask gets as its session.
	 */
	public static WxPayManager getInstance ()
	{
		if (instance == null)
			instance = new WxPayManager ();
		return instance;
	}

	public PaymentStep getPayment(String key)
	{
		return paymentMap.get (key);
	}

	public WxPayManager ()
	{
		paymentMap = new HashMap<> ();
	}

	// Turns the WeChat supported API level into a dotted version string, e.g. "6.5.16".
	public String formatSdkVersion(int sdkver){
		String version = "";

		// Example: 0x1203 gives hex "1203"; the first digit is skipped, '2' is kept as is, then
		// each following pair is read as hex, "03" becoming 3, giving "2.3". A lone trailing digit
		// is dropped, and fewer than two hex digits yield an empty string.
		String hexStr = Integer.toHexString(sdkver);
		if(hexStr.length() < 2) return version;
		version += hexStr.charAt(1) + ".";

		String subStr = hexStr.substring(2);
		String temp;
		while(subStr.length() > 1){
			temp = subStr.substring(0, 2);
			int high = Integer.parseInt(temp, 16);
			version += high + ".";
			subStr = subStr.substring(2);
		}

		return version.substring(0, version.length() - 1);
	}

	@Override
	public void setTask (PaymentStep task)
	{
		// The given task is never stored: the current task is forgotten if it is that one, and a
		// WxPayTask's map entry is removed by its prepay id.
		if (task == this.task)
			this.task = null;
		if (task instanceof WxPayTask)
		{
			String key = ((WxPayTask)task).getPrepayId();
			paymentMap.remove (key);
		}
	}

	private IWXAPI createWxApi (Context context, String appid)
	{
		IWXAPI api = null;
		if (!TextUtils.isEmpty (appid))
		{
			api = WXAPIFactory.createWXAPI(context.getApplicationContext(),
					appid, true);
		}
		return api;
	}

	private PaymentStep createPayment (IWXAPI api, PaymentInfo info, PaymentCallback callback, ICJPayBasisPaymentService.OnPayResultCallback onPayResultCallback) throws CJWXUnInstalledException, CJUnSupportedException
	{
		// Null info returns null with no task, and a payWay other than 1 is refused before WeChat
		// is checked. A null api, which comes from an empty app id, counts as not installed.
		this.task = null;
		if (info != null)
		{
			if (info.payWay != 1)
				throw new CJUnSupportedException ();
			else if (api != null && api.isWXAppInstalled())
			{
				this.task = new WxPayTask(api, info, callback, getInstance(), onPayResultCallback);
				paymentMap.put (info.prepayId, task);
			}
			else
				throw new CJWXUnInstalledException ();
		}
		return task;
	}

	public PaymentStep pay (Activity activity, String appid, String params, PaymentCallback callback, ICJPayBasisPaymentService.OnPayResultCallback onPayResultCallback) throws CJWXUnInstalledException, CJUnSupportedException, CJPayException
	{
		this.task = null;
		IWXAPI api = createWxApi (activity, appid);
		boolean status = false;
		String version = "";
		if (api != null)
		{
			status = api.registerApp (appid);
			version = formatSdkVersion (api.getWXAppSupportAPI ());
		}
		// Sent before the params are parsed, so this event fires even when pay then throws. A null
		// api reports status 0 and an empty version, and JSON errors are ignored.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("method", "wxpay");
			jsonObject.put("status", status ? 1 : 0);
			jsonObject.put("is_install", 1);
			jsonObject.put("other_sdk_version", version);
		} catch (Exception e) {

		}
		if (onPayResultCallback != null)
			onPayResultCallback.onEvent("wallet_register_sdk", jsonObject.toString());

		PaymentInfo info = PaymentInfo.parse (params);
		// Params with missing fields stop here, before any task or map entry exists.
		if (info.isMissingFields ())
			throw new CJPayException (R.string.cj_pay_params_empty);
		return createPayment (api, info, callback, onPayResultCallback);
	}
}
