/*
 * Drives the player component through a page instance that records fired events, and checks the
 * player singleton's shared state. Covers playback events, full screen, and the player floating as
 * an overlay window. Also covers handing the player back to its page, or to a newer page, or
 * ending it. The singleton keeps state between tests, so tearDown resets it.
 */
package com.velrotor.aliyunplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.IPlayer;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AliyunPlayerComponentTest {
    /**
     * A URL source that the tests load to put the player in a prepared state.
     */
    private static final String URL_SOURCE = "{\"urlSource\":{\"uri\":\"https://example.com/a.m3u8\"}}";

    private Activity mActivity;
    /**
     * Events the component fires through the page instance, each as its type and then its params
     * as JSON.
     */
    private final List<String> mFired = new ArrayList<>();
    private final List<Object> mJs = new ArrayList<>();
    /**
     * Parsed rather than built, so it equals what a recorder stores after JSON.toJSON.
     */
    private static final Object PAUSED = JSON.parse("{\"type\":\"onStateChanged\",\"data\":" + IPlayer.PAUSED + "}");

    /** Records what it is called with, as JSON values. */
    private UniJSCallback recorder(List<Object> into) {
        return new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                // Converts each value to its JSON form, so event objects compare equal to parsed
                // JSON while strings and booleans stay plain values.
                into.add(JSON.toJSON(data));
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                into.add(JSON.toJSON(data));
            }
        };
    }

    /** Makes the component the way the host does: on the page's instance, then its view. */
    private AliyunPlayerComponent createComponent() {
        // Records fireEvent calls instead of sending them to a page, so tests can read component
        // events from mFired.
        UniSDKInstance instance = new UniSDKInstance(mActivity) {
            @Override
            public void fireEvent(String elementRef, String type, Map<String, Object> params) {
                mFired.add(type + (params == null ? "" : " " + JSON.toJSONString(params)));
            }
        };
        AliyunPlayerComponent component = new AliyunPlayerComponent(instance, new AbsVContainer(), new AbsComponentData("player"));
        component.createViewImpl();
        // Attaching the host view to the Activity gives the player a decor view and window for the
        // full-screen and float tests.
        mActivity.setContentView(component.getHostView());
        return component;
    }

    /** The float windows shown, the page's own window left out. */
    private List<View> windows() {
        // The shadow lists every view added through the window manager, including the Activity's
        // own window.
        ShadowWindowManagerImpl windowManager = Shadow.extract(mActivity.getApplicationContext()
                .getSystemService(Context.WINDOW_SERVICE));
        List<View> views = new ArrayList<>(windowManager.getViews());
        // Keeps only the texture view, which is the view shown as a float window.
        views.removeIf(view -> !(view instanceof AliyunPlayerTextureView));
        return views;
    }

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // The manager is a singleton, so its view, liveness flag and callback would otherwise leak
        // into the next test.
        AliyunPlayerManager.getInstance().onDestroy();
        AliyunPlayerManager.getInstance().mview = null;
        AliyunPlayerManager.getInstance().oldViewLive = false;
        AliyunPlayerManager.getInstance().setPlayerCallback(null);
    }

    @Test
    public void hostCreatesComponentWithPlayerAndOnViewCreated() {
        AliyunPlayerComponent component = createComponent();
        // Creation alone fires exactly one event, and it registers the host view as the live view
        // in the manager.
        assertEquals(List.of("onViewCreated"), mFired);
        assertNotNull(component.getHostView().getAliPlayer());
        assertSame(component.getHostView(), AliyunPlayerManager.getInstance().mview);
        assertTrue(AliyunPlayerManager.getInstance().oldViewLive);
    }

    @Test
    public void urlSourcePlaysAndEventsGoToJsCallbackElseComponentEvent() {
        AliyunPlayerComponent component = createComponent();
        component.setDataSource(JSON.parseObject(URL_SOURCE));
        // With no JS callback set yet, player events go to the page as onPlayerCallback with the
        // event under "detail".
        assertTrue(mFired.contains("onPlayerCallback {\"detail\":{\"type\":\"onPrepared\"}}"));

        component.setPlayerCallBack(recorder(mJs));
        component.pause();
        component.seekTo(1500);
        // Once a callback is set, events reach it in call order: the pause first, then the seek
        // carrying its position, 1500, as extraValue.
        assertEquals(PAUSED, mJs.get(0));
        assertEquals(1500L, ((JSONObject) mJs.get(1)).getJSONObject("data").getLongValue("extraValue"));
        component.getPropertyString(0, recorder(mJs));
        // Property 0 answers the current source's uri.
        assertEquals("https://example.com/a.m3u8", mJs.get(2));

        // A source with the artc scheme replaces the first one and is reported the same way.
        component.setDataSource(JSON.parseObject("{\"urlSource\":{\"uri\":\"artc://example.com/live/a\"}}"));
        component.getPropertyString(0, recorder(mJs));
        assertEquals("artc://example.com/live/a", mJs.get(mJs.size() - 1));
    }

    @Test
    public void fullScreenMovesPlayerToDecorViewAndQuitRestoresItAndTheBars() {
        AliyunPlayerComponent component = createComponent();
        AliyunPlayerView host = component.getHostView();
        View player = host.getPlayerTextureView();
        // Quitting before entering full screen changes nothing.
        component.quitFullScreen();
        assertSame(host, player.getParent());

        component.fullScreen();
        ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        assertSame(decor.findViewWithTag("ali_player_fullscreen_view"), player.getParent());
        component.isFullScreen(recorder(mJs));

        component.quitFullScreen();
        assertSame(host, player.getParent());
        assertEquals(0, host.indexOfChild(player));
        assertNull(decor.findViewWithTag("ali_player_fullscreen_view"));
        component.isFullScreen(recorder(mJs));
        // isFullScreen answers through the callback: true while full screen, then false after
        // quitting.
        assertEquals(List.of(true, false), mJs);
        // Quitting leaves light status bar icons on a white status bar.
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, decor.getSystemUiVisibility());
        assertEquals(Color.WHITE, mActivity.getWindow().getStatusBarColor());
        // Runs queued main-thread work first, so the insets have been applied before the
        // navigation bar check.
        ShadowLooper.idleMainLooper();
        assertTrue(decor.getRootWindowInsets().isVisible(WindowInsets.Type.navigationBars()));
    }

    @Test
    public void attachFloatsThePlayerForUtsCommandsAndDetachGivesItBack() {
        AliyunPlayerComponent component = createComponent();
        AliyunPlayerTextureView player = component.getHostView().getPlayerTextureView();
        // Option sizes are pixels, so the window must land at x 10, y 20 with size 300 by 200.
        component.attachToFloatWindow("v1", JSON.parseObject("{\"x\":10,\"y\":20,\"width\":300,\"height\":200}"));

        assertEquals(List.of(player), windows());
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) player.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type);
        assertEquals(List.of(10, 20, 300, 200), List.of(params.x, params.y, params.width, params.height));
        assertEquals(View.VISIBLE, player.findViewById(R.id.player_cancel).getVisibility());
        assertTrue(AliyunPlayerManager.getInstance().isPip);
        // While floating, the page's host view no longer answers with the player.
        assertNull(component.getHostView().getAliPlayer());
        component.setDataSource(JSON.parseObject(URL_SOURCE));
        // Both calls run while the player floats; the test only needs them to complete.
        component.setVidAuth("v1", "auth", "cn-shanghai");

        // A command in {type, data} form sent through the kit manager reaches the floating player,
        // here turning looping on.
        AliyunPlayerKitManager.getInstance().callMethod(mActivity, "{\"type\":\"setLoop\",\"data\":{\"on\":true}}", null);
        assertTrue(player.getAliPlayer().isLoop());

        component.detachFromFloatWindow();
        assertTrue(windows().isEmpty());
        assertSame(component.getHostView(), player.getParent());
        assertFalse(AliyunPlayerManager.getInstance().isPip);
        // Detaching hides the close button again, taking it from VISIBLE back to INVISIBLE.
        assertEquals(View.INVISIBLE, player.findViewById(R.id.player_cancel).getVisibility());
    }

    @Test
    public void closeTapGivesPlayerBackToLivePageElseEndsIt() {
        AliyunPlayerComponent component = createComponent();
        AliyunPlayerTextureView player = component.getHostView().getPlayerTextureView();
        component.clickFloatWindow("v1", null);
        // A null option floats the player at half the screen width, so a 1080-pixel-wide screen
        // gives 540.
        assertEquals(mActivity.getResources().getDisplayMetrics().widthPixels / 2, player.getLayoutParams().width);
        // With the page still live, tapping close hands the player back to the host instead of
        // ending playback.
        player.findViewById(R.id.player_cancel).performClick();
        assertSame(component.getHostView(), player.getParent());
        assertTrue(windows().isEmpty());

        component.setDataSource(JSON.parseObject(URL_SOURCE));
        component.clickFloatWindow("v1", null);
        // Destroying the page leaves the player floating, so the next close tap has no page to
        // return to.
        component.destroy();
        assertTrue(AliyunPlayerManager.getInstance().isPip);
        player.findViewById(R.id.player_cancel).performClick();
        assertTrue(windows().isEmpty());
        assertFalse(AliyunPlayerManager.getInstance().isPip);
        // Ending playback leaves the player with no media info.
        assertNull(player.getAliPlayer().getMediaInfo());
    }

    @Test
    public void playerFloatingPastItsPageIsTakenBackByNewComponent() {
        AliyunPlayerComponent component = createComponent();
        component.setDataSource(JSON.parseObject(URL_SOURCE));
        AliyunPlayerTextureView player = component.getHostView().getPlayerTextureView();
        component.clickFloatWindow("v1", null);
        component.destroy();
        // Destroying the page while floating marks the old view as not live but keeps its window.
        assertFalse(AliyunPlayerManager.getInstance().oldViewLive);
        assertEquals(List.of(player), windows());

        AliyunPlayerComponent next = createComponent();
        // A new page takes the same texture view back out of its float window.
        assertSame(player, next.getHostView().getPlayerTextureView());
        assertTrue(windows().isEmpty());
        next.setPlayerCallBack(recorder(mJs));
        next.pause();
        // Later events reach the new page's callback, showing the player now reports to it.
        assertEquals(List.of(PAUSED), mJs);
    }

    @Test
    public void moduleHearsFloatingPlayerWithLivePageAndCloseFloatWindowTearsDown() {
        velrotorWindowModule module = new velrotorWindowModule();
        List<Object> moduleEvents = new ArrayList<>();
        module.setEventCallback(recorder(moduleEvents));
        AliyunPlayerComponent component = createComponent();
        component.setDataSource(JSON.parseObject(URL_SOURCE));
        component.setPlayerCallBack(recorder(mJs));
        AliyunPlayerTextureView player = component.getHostView().getPlayerTextureView();
        component.attachToFloatWindow("v1", null);

        AliyunPlayerKitManager.getInstance().callMethod(mActivity, "{\"type\":\"pause\"}", null);
        // The same pause event reaches both the module's event callback and the page's callback.
        assertEquals(List.of(PAUSED), moduleEvents);
        assertEquals(List.of(PAUSED), mJs);

        // Closing by tag through the module ends playback as well as removing the window.
        module.closeFloatWindow("v1");
        assertTrue(windows().isEmpty());
        assertFalse(AliyunPlayerManager.getInstance().isPip);
        assertNull(player.getAliPlayer().getMediaInfo());
    }
}
