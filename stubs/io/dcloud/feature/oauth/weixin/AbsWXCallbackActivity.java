// Stand-in for the uni-app host's WeChat login and share callback screen; it signs nobody in.
package io.dcloud.feature.oauth.weixin;

import android.app.Activity;

public class AbsWXCallbackActivity extends Activity {
}
