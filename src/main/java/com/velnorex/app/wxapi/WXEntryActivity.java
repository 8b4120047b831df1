package com.velnorex.app.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

/**
 * 微信登录/分享界面
 *
 */
public class WXEntryActivity extends AbsWXCallbackActivity{
	
}
