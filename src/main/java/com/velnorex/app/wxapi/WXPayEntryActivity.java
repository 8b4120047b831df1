package com.velnorex.app.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

/**
 * 微信支付结果界面
 *
 */
public class WXPayEntryActivity extends AbsWXPayCallbackActivity{
	
}
