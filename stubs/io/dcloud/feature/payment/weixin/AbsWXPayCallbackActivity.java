// Stand-in for the uni-app host's WeChat pay callback screen; it reports nothing as paid.
package io.dcloud.feature.payment.weixin;

import android.app.Activity;

public class AbsWXPayCallbackActivity extends Activity {
}
