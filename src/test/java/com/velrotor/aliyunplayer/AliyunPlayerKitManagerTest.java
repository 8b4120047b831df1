/*
 * Drives the Aliyun player kit through its JSON command entry point, callMethod, under Robolectric
 * and checks the events it reports back. Each command is a {"type":..., "data":...} string. Every
 * reported event lands in mEvents as a JSON string, and call() returns the data field of the first
 * one. setUp registers the callback with setPlayerCallback before every test. tearDown destroys
 * the shared AliyunPlayerManager and clears its mview, so no player view carries into the next
 * test. Several tests create an AliyunPlayerView without keeping it, before sending commands that
 * need a player.
 */
package com.velrotor.aliyunplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.nativeclass.PlayerConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AliyunPlayerKitManagerTest {

    private Activity mActivity;
    private final List<String> mEvents = new ArrayList<>();
    /**
     * The method reference adds each event string the kit reports to mEvents.
     */
    private final AliyunPalyerUtsCallback mCallback = mEvents::add;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, giving a live Activity to
        // pass to callMethod.
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        call("{\"type\":\"setPlayerCallback\"}");
    }

    @After
    public void tearDown() {
        AliyunPlayerManager.getInstance().onDestroy();
        // Without clearing mview, a view from an earlier test would still be found, and the
        // "without player" expectations would fail.
        AliyunPlayerManager.getInstance().mview = null;
    }

    /** The data of the event the command sent. */
    private String call(String json) {
        // Clearing first makes mEvents.get(0) the first event of this command alone. The result is
        // null when the command reported nothing, as with most setters.
        mEvents.clear();
        AliyunPlayerKitManager.getInstance().callMethod(mActivity, json, mCallback);
        return mEvents.isEmpty() ? null : JSON.parseObject(mEvents.get(0)).getString("data");
    }

    @Test
    public void gettersReportThroughTheRegisteredCallbackAndMinusOneWithoutPlayer() {
        // The callback is set directly on the implementation while callMethod is given null, so
        // any answer must come through the registered callback.
        List<String> registered = new ArrayList<>();
        ((AliyunPlayerImpl) AliyunPlayerKitManager.getInstance()).setPlayerCallback(registered::add);
        AliyunPlayerKitManager.getInstance().callMethod(mActivity, "{\"type\":\"getDuration\"}", null);
        // No view exists yet, so getDuration answers -1.
        assertEquals(JSON.parse("{\"type\":\"getDuration\",\"data\":-1}"), JSON.parse(registered.get(0)));

        // Created only so that the following setSpeed and getSpeed find a player; the speed set as
        // 1.5 reads back as 1.5 in the second registered event.
        new AliyunPlayerView(mActivity);
        AliyunPlayerKitManager.getInstance().callMethod(mActivity, "{\"type\":\"setSpeed\",\"data\":{\"speed\":1.5}}", null);
        AliyunPlayerKitManager.getInstance().callMethod(mActivity, "{\"type\":\"getSpeed\"}", null);
        assertEquals(1.5f, JSON.parseObject(registered.get(1)).getFloatValue("data"), 0);
    }

    @Test
    public void malformedJsonOrMissingDataGivesCallMethodError() {
        // Truncated JSON and a seekTo with no data are both reported as an event of type
        // callMethodError rather than as a thrown exception.
        call("{\"type\":");
        assertEquals("callMethodError", JSON.parseObject(mEvents.get(0)).getString("type"));
        call("{\"type\":\"seekTo\"}");
        assertEquals("callMethodError", JSON.parseObject(mEvents.get(0)).getString("type"));
    }

    @Test
    public void playerViewPlaysReportsThroughTheKitManagerAndTakesItsRect() {
        FrameLayout page = new FrameLayout(mActivity);
        AliyunPlayerKitViewImpl viewImpl = new AliyunPlayerKitViewImpl();
        // The player view is added to page as its first child, which setPlayerViewRect later
        // positions.
        viewImpl.initPlayerView(page);
        viewImpl.callMethod(page, "{\"type\":\"setEventCallback\"}", mCallback);
        // Dropping the setEventCallback events leaves only what setDataSource causes, which must
        // include an onPrepared.
        mEvents.clear();
        viewImpl.callMethod(page, "{\"type\":\"setDataSource\",\"data\":{\"urlSource\":{\"uri\":\"https://example.com/v.mp4\"}}}", mCallback);
        assertTrue(mEvents.stream().anyMatch(event -> event.contains("\"onPrepared\"")));
        mEvents.clear();
        viewImpl.callMethod(page, "{\"type\":\"isAutoPlay\"}", mCallback);
        assertEquals(JSON.parse("{\"type\":\"isAutoPlay\",\"data\":true}"), JSON.parse(mEvents.get(0)));

        // x and y become the child's left and top margins and width and height its size, so 5,
        // 100, 720, 405 read back unchanged.
        viewImpl.callMethod(page, "{\"type\":\"setPlayerViewRect\",\"data\":{\"x\":5,\"y\":100,\"width\":720,\"height\":405}}", mCallback);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) page.getChildAt(0).getLayoutParams();
        assertEquals(List.of(5, 100, 720, 405), List.of(params.leftMargin, params.topMargin, params.width, params.height));
    }

    @Test
    public void modeSetReadsBackAsSameNumberAndUnknownGivesDefault() {
        new AliyunPlayerView(mActivity);
        // The mode comes back as the same number it was set to, here 2.
        call("{\"type\":\"setMirrorMode\",\"data\":{\"mirrorMode\":2}}");
        assertEquals("2", call("{\"type\":\"getMirrorMode\"}"));

        call("{\"type\":\"setRotateMode\",\"data\":{\"rotateMode\":90}}");
        // 90 is accepted first, but the unknown 45 leaves the mode at 0, not at 90, so an unknown
        // value resets it to the default instead of being ignored.
        call("{\"type\":\"setRotateMode\",\"data\":{\"rotateMode\":45}}");
        assertEquals("0", call("{\"type\":\"getRotateMode\"}"));
    }

    @Test
    public void partialConfigKeepsTheOtherValues() {
        new AliyunPlayerView(mActivity);
        // Read before any setConfig, so the end of the test can show that a field no command named
        // keeps its value.
        int timeout = AliyunPlayerManager.getInstance().getAliPlayer().getConfig().networkTimeout;
        call("{\"type\":\"setConfig\",\"data\":{\"referrer\":\"r\",\"maxBufferDuration\":9000}}");
        // This call carries only userAgent, yet referrer and maxBufferDuration from the first call
        // survive, so each setConfig merges into the current config.
        call("{\"type\":\"setConfig\",\"data\":{\"userAgent\":\"u\"}}");

        PlayerConfig config = AliyunPlayerManager.getInstance().getAliPlayer().getConfig();
        assertEquals("r", config.referrer);
        assertEquals(9000, config.maxBufferDuration);
        assertEquals("u", config.userAgent);
        assertEquals(timeout, config.networkTimeout);
    }

    @Test
    public void currentTrackGivesItsFieldsOrNullWithoutPlayer() {
        new AliyunPlayerView(mActivity);
        call("{\"type\":\"addExtSubtitle\",\"data\":{\"url\":\"s.vtt\"}}");
        call("{\"type\":\"selectExtSubtitle\",\"data\":{\"trackIndex\":0,\"select\":true}}");
        // currentTrack with type 2 answers the track as a JSON object whose type is 2 and whose
        // description is the added subtitle's url.
        JSONObject track = JSON.parseObject(call("{\"type\":\"currentTrack\",\"data\":{\"type\":2}}"));
        assertEquals("s.vtt", track.getString("description"));
        assertEquals(2, track.getIntValue("type"));

        // With no view the manager has no player, and currentTrack answers the JSON literal null,
        // so data reads as the string "null".
        AliyunPlayerManager.getInstance().mview = null;
        assertEquals("null", call("{\"type\":\"currentTrack\",\"data\":{\"type\":2}}"));
    }
}
