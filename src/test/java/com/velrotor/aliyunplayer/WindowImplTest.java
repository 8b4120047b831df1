/*
 * Tests the float window kit, WindowKitManager, which shows tagged overlay windows, fills them
 * with text and image views, runs tagged timers and opens the app, all through JSON commands.
 * call() builds each command from a type and optional raw JSON data, and parses every reported
 * event into mEvents, which last() and count() read. windows() asks the shadow window manager for
 * its views and keeps only TYPE_APPLICATION_OVERLAY ones, so the activity's own window is not
 * counted. setUp registers the event callback, and tearDown closes every float window so no
 * overlay carries into the next test.
 */
package com.velrotor.aliyunplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp-xhdpi")
public class WindowImplTest {
    private Activity mActivity;
    private final List<JSONObject> mEvents = new ArrayList<>();

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // Registers the event sink that every later command reports through.
        call("setEventCallback", null);
    }

    @After
    public void tearDown() {
        // Closes any window a test left open, so the next test's windows() starts empty.
        call("closeAllFloatWindows", null);
    }

    private void call(String type, String data) {
        // data is spliced in as raw JSON text. A null data leaves out the data key entirely, which
        // is how argument-free commands and the missing-data error case are built.
        WindowKitManager.getInstance().callMethod(mActivity, "{\"type\":\"" + type + "\""
                + (data == null ? "" : ",\"data\":" + data) + "}", e -> mEvents.add(JSON.parseObject(e)));
    }

    private JSONObject last() {
        return mEvents.get(mEvents.size() - 1);
    }

    private int count(String type) {
        int n = 0;
        for (JSONObject e : mEvents) {
            n += type.equals(e.getString("type")) ? 1 : 0;
        }
        return n;
    }

    private List<View> windows() {
        // Overlays are looked up on the application context's window manager, where the kit adds
        // them.
        ShadowWindowManagerImpl wm = Shadow.extract(
                mActivity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        List<View> overlays = new ArrayList<>();
        for (View v : wm.getViews()) {
            // Only overlay-type windows count; the activity's own window is skipped.
            if (((WindowManager.LayoutParams) v.getLayoutParams()).type
                    == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                overlays.add(v);
            }
        }
        return overlays;
    }

    private FrameLayout showA() {
        // Grants the overlay permission first; without it, showFloatWindow only reports
        // onPermissionDenied.
        ShadowSettings.setCanDrawOverlays(true);
        call("showFloatWindow", "{\"tag\":\"a\",\"x\":10,\"y\":20,\"width\":300,\"height\":200}");
        // Takes the first overlay found, which is window a because no other window is open at this
        // point.
        return (FrameLayout) windows().get(0);
    }

    @Test
    public void canDrawOverlaysBothWaysAndScreenSize() {
        ShadowSettings.setCanDrawOverlays(false);
        // Without permission, canDrawOverlays reports no event and instead starts the system
        // overlay-permission screen for a result.
        call("canDrawOverlays", null);
        assertEquals(0, mEvents.size());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(mActivity).getNextStartedActivityForResult().intent.getAction());
        ShadowSettings.setCanDrawOverlays(true);
        call("canDrawOverlays", null);
        assertEquals(true, last().getBoolean("data"));
        call("getScreenWidth", null);
        // 400 dp at density 2 is 800 px, and 800 dp is 1600 px.
        assertEquals(800, last().getIntValue("data"));
        call("getScreenHeight", null);
        assertEquals(1600, last().getIntValue("data"));
    }

    @Test
    public void showWithoutPermissionShowsNothing() {
        ShadowSettings.setCanDrawOverlays(false);
        // Denied, the show is reported as onPermissionDenied with its tag, and no overlay is
        // added.
        call("showFloatWindow", "{\"tag\":\"a\"}");
        assertEquals("onPermissionDenied", last().getString("type"));
        assertEquals("a", last().getJSONObject("data").getString("tag"));
        assertTrue(windows().isEmpty());
        call("isShowFloatWindow", "{\"tag\":\"a\"}");
        assertEquals(false, last().getBoolean("data"));
    }

    @Test
    public void showAddsOverlayAndShowingAgainMovesIt() {
        showA();
        assertEquals("onShow", last().getString("type"));
        assertEquals("a", last().getJSONObject("data").getString("tag"));
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) windows().get(0).getLayoutParams();
        // x, y, width and height land unchanged in the window's layout params.
        assertEquals(10, lp.x);
        assertEquals(20, lp.y);
        assertEquals(300, lp.width);
        assertEquals(200, lp.height);
        call("isShowFloatWindow", "{\"tag\":\"a\"}");
        assertEquals(true, last().getBoolean("data"));
        // Showing an existing tag updates that window in place: there is still one overlay, and x
        // moves from 10 to 30.
        call("showFloatWindow", "{\"tag\":\"a\",\"x\":30}");
        assertEquals(1, windows().size());
        assertEquals(30, ((WindowManager.LayoutParams) windows().get(0).getLayoutParams()).x);
    }

    @Test
    public void viewsAddedReplacedTappedAndRemoved() {
        FrameLayout root = showA();
        // Each array entry becomes a child view whose tag is the entry's id. x becomes the left
        // margin, width sets the width, and #ff0000 becomes the opaque ARGB color 0xffff0000.
        call("setFloatWindowViews", "{\"tag\":\"a\",\"array\":[{\"id\":\"t\",\"type\":\"text\",\"text\":\"hi\","
                + "\"x\":5,\"width\":50,\"fontSize\":12,\"color\":\"#ff0000\"},{\"id\":\"i\",\"type\":\"image\",\"src\":\"/x.png\"}]}");
        assertEquals(2, root.getChildCount());
        TextView text = root.findViewWithTag("t");
        assertEquals(5, ((FrameLayout.LayoutParams) text.getLayoutParams()).leftMargin);
        assertEquals(50, text.getLayoutParams().width);
        // getTextSize is in pixels, so 12 rather than 24 shows fontSize is applied as raw pixels,
        // not scaled by density 2.
        assertEquals(12f, text.getTextSize(), 0f);
        assertEquals(0xffff0000, text.getCurrentTextColor());
        assertTrue(root.findViewWithTag("i") instanceof ImageView);

        // An entry with an existing id replaces that view: the child count stays 2 and the text
        // becomes "bye".
        call("setFloatWindowView", "{\"tag\":\"a\",\"params\":{\"id\":\"t\",\"type\":\"text\",\"text\":\"bye\"}}");
        assertEquals(2, root.getChildCount());
        text = root.findViewWithTag("t");
        assertEquals("bye", text.getText().toString());
        text.performClick();
        // A tap reports onClick carrying both the window tag and the view id.
        assertEquals("onClick", last().getString("type"));
        assertEquals("a", last().getJSONObject("data").getString("tag"));
        assertEquals("t", last().getJSONObject("data").getString("viewId"));

        // Removing by viewId leaves only the image view.
        call("removeFloatWindowView", "{\"tag\":\"a\",\"viewId\":\"t\"}");
        assertEquals(1, root.getChildCount());
        assertTrue(root.getChildAt(0) instanceof ImageView);
    }

    @Test
    public void uniViewsInPagePixelsAndRpx() {
        FrameLayout root = showA();
        // Uni views use page units. A bare 10 and "20px" are both doubled by density 2, giving 20
        // and 40 px. 750 rpx spans the 800 px screen width, so 375 rpx is 400 px.
        call("setFloatWindowUniViews", "{\"tag\":\"a\",\"array\":[{\"id\":\"u\",\"type\":\"text\","
                + "\"width\":\"375rpx\",\"height\":10,\"x\":\"20px\"}]}");
        View view = root.findViewWithTag("u");
        assertEquals(400, view.getLayoutParams().width);
        assertEquals(20, view.getLayoutParams().height);
        assertEquals(40, ((FrameLayout.LayoutParams) view.getLayoutParams()).leftMargin);
        // Replacing by id with a different type swaps the text view for an image; width 30 becomes
        // 60 px.
        call("setFloatWindowUniView", "{\"tag\":\"a\",\"params\":{\"id\":\"u\",\"type\":\"image\",\"width\":30}}");
        assertEquals(1, root.getChildCount());
        assertTrue(root.getChildAt(0) instanceof ImageView);
        assertEquals(60, root.getChildAt(0).getLayoutParams().width);
    }

    @Test
    public void timerTicksUntilStoppedAndZeroIntervalStartsNothing() {
        // Each tick carries the tag and the extra object back. Timer b gives no interval, starts
        // nothing, and never ticks.
        call("startTimer", "{\"tag\":\"a\",\"interval\":1000,\"extra\":{\"k\":1}}");
        call("startTimer", "{\"tag\":\"b\"}");
        // Nothing fires at 999 ms; the first tick comes at exactly 1000 ms and the second at 2000
        // ms.
        ShadowLooper.idleMainLooper(999, TimeUnit.MILLISECONDS);
        assertEquals(0, count("onTimer"));
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(1, count("onTimer"));
        assertEquals("a", last().getJSONObject("data").getString("tag"));
        assertEquals(1, last().getJSONObject("data").getJSONObject("extra").getIntValue("k"));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(2, count("onTimer"));
        call("stopTimer", "{\"tag\":\"a\"}");
        // After stopTimer, five more seconds add no ticks.
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertEquals(2, count("onTimer"));
    }

    @Test
    public void closeStopsTimerAndCloseAllRemovesTheRest() {
        showA();
        // Only a tag is given, yet the window still shows, since the permission granted in showA
        // is still in effect.
        call("showFloatWindow", "{\"tag\":\"b\"}");
        call("startTimer", "{\"tag\":\"a\",\"interval\":100}");
        // Closing a reports onClose, removes its overlay and stops its 100 ms timer, so the
        // following second brings no onTimer.
        call("closeFloatWindow", "{\"tag\":\"a\"}");
        assertEquals("onClose", last().getString("type"));
        assertEquals("a", last().getJSONObject("data").getString("tag"));
        assertEquals(1, windows().size());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertEquals(0, count("onTimer"));
        call("closeAllFloatWindows", null);
        // Two onClose events in all: one for a from closeFloatWindow and one for b from
        // closeAllFloatWindows.
        assertEquals(2, count("onClose"));
        assertTrue(windows().isEmpty());
        call("isShowFloatWindow", "{\"tag\":\"b\"}");
        assertEquals(false, last().getBoolean("data"));
    }

    @Test
    public void openAppStartsLaunchIntentInNewTask() {
        // Registers a launcher activity in the app's own package so a launch intent can be
        // resolved for it.
        ComponentName launcher = new ComponentName(mActivity, "com.velnorex.app.Main");
        ShadowPackageManager pm = shadowOf(mActivity.getPackageManager());
        pm.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(launcher, filter);
        call("openApp", null);
        Intent started = shadowOf(mActivity.getApplication()).getNextStartedActivity();
        assertEquals(launcher, started.getComponent());
        // The start is recorded on the application, and starting an activity from a non-activity
        // context needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void commandMissingDataGivesCallMethodError() {
        // closeFloatWindow with no data reports callMethodError.
        call("closeFloatWindow", null);
        assertEquals("callMethodError", last().getString("type"));
    }
}
