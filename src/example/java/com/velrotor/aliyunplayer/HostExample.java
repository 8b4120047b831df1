/*
 * Replays a file of JSON commands against the plugin inside a Robolectric Activity and prints what
 * comes back. run builds the Activity and its page, a UniSDKInstance whose fireEvent prints each
 * component event, and the module and component classes named in the dcloud_uniplugins.json asset.
 * Each non-blank line then goes through run(JSONObject) to a component method, a module method, a
 * UTS kit or a host action. After each line the main looper is idled, so work posted by one
 * command prints before the next line is echoed. All commands share the fields below, so earlier
 * lines set the state later ones see.
 */
package com.velrotor.aliyunplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velrotor.aliyunplayer.downloader.AliDownloaderKitManager;
import com.velrotor.aliyunplayer.downloader.ZMAliyunDownloadKitManager;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * The example host: does a uni-app host's part under Robolectric and runs a commands file, one
 * JSON object a line, printing every event, callback call and fired component event. Run with
 * mvn -q test -Dtest=HostExample -Dexample.commands=example/commands.jsonl
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    private Activity mActivity;
    private FrameLayout mPage;
    private UniSDKInstance mInstance;
    /**
     * The "plugins" array of the first nativePlugins entry; plugin() searches it by type.
     */
    private JSONArray mPlugins;
    /**
     * Made once with the public no-arg constructor; createComponent never replaces it.
     */
    private Object mModule;
    /**
     * destroyComponent does not clear this, so component commands after it reach the destroyed
     * object until createComponent runs.
     */
    private AliyunPlayerComponent mComponent;
    /**
     * Both made on the first "playerView" UTS command and reused for the rest of the run.
     */
    private FrameLayout mPlayerViewParent;
    private AliyunPlayerKitViewImpl mPlayerView;

    @Test
    public void run() throws Exception {
        // setup() takes the Activity through create, start and resume, so it has a window for
        // setContentView.
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mPage = new FrameLayout(mActivity);
        mActivity.setContentView(mPage);
        registerLauncher();
        mInstance = new UniSDKInstance(mActivity) {
            @Override
            public void fireEvent(String elementRef, String type, java.util.Map<String, Object> params) {
                System.out.println("event " + type + (params == null ? "" : " " + JSON.toJSONString(params)));
            }
        };
        try (InputStream in = mActivity.getAssets().open("dcloud_uniplugins.json")) {
            // The first nativePlugins entry is the only one read; a missing key makes this chain
            // throw and ends the run.
            mPlugins = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONArray("nativePlugins").getJSONObject(0).getJSONArray("plugins");
        }
        mModule = Class.forName(plugin("module").getString("class")).getConstructor().newInstance();
        createComponent();

        // A relative path resolves against the working directory of the test run.
        String file = System.getProperty("example.commands", "example/commands.jsonl");
        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            // A non-blank line must be one JSON object, else parseObject throws and the run stops.
            if (!line.trim().isEmpty()) {
                System.out.println("> " + line);
                run(JSON.parseObject(line));
                // idle() runs only tasks due now; delayed tasks need a "wait" line to advance the
                // clock.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    private void run(JSONObject line) throws Exception {
        // Keys are checked in this order, so a line holding both "component" and "module" goes to
        // the component, and a line with none of them is treated as a host action.
        if (line.containsKey("component")) {
            callUniJSMethod(mComponent, line.getString("component"), line.getJSONArray("args"));
        } else if (line.containsKey("module")) {
            callUniJSMethod(mModule, line.getString("module"), line.getJSONArray("args"));
        } else if (line.containsKey("uts")) {
            uts(line.getString("uts"), line.getJSONObject("command").toJSONString());
        } else {
            host(line);
        }
    }

    /**
     * An unknown kit name does nothing; each event the kit sends prints with the kit's name in
     * front.
     */
    private void uts(String kit, String command) {
        AliyunPalyerUtsCallback callback = event -> System.out.println("uts " + kit + ": " + event);
        if ("player".equals(kit)) {
            AliyunPlayerKitManager.getInstance().callMethod(mActivity, command, callback);
        } else if ("playerView".equals(kit)) {
            if (mPlayerView == null) {
                mPlayerViewParent = new FrameLayout(mActivity);
                mPage.addView(mPlayerViewParent);
                mPlayerView = new AliyunPlayerKitViewImpl();
                mPlayerView.initPlayerView(mPlayerViewParent);
            }
            mPlayerView.callMethod(mPlayerViewParent, command, callback);
        } else if ("window".equals(kit)) {
            WindowKitManager.getInstance().callMethod(mActivity, command, callback);
        } else if ("downloader".equals(kit)) {
            AliDownloaderKitManager.getInstance().callMethod(mActivity, command, callback);
        } else if ("zmDownloader".equals(kit)) {
            ZMAliyunDownloadKitManager.getInstance().callMethod(mActivity, command, callback);
        }
    }

    private void host(JSONObject line) throws Exception {
        // A line without "host" makes getString return null and this switch throw
        // NullPointerException; an unknown action does nothing.
        switch (line.getString("host")) {
            case "wait":
                // Advances the paused main looper's clock and runs what falls due, e.g.
                // {"host":"wait","ms":500}; a missing "ms" gives 0.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(line.getLongValue("ms")));
                break;
            case "grantOverlay":
                // Makes the overlay permission check pass, which the float window needs before it
                // is shown.
                ShadowSettings.setCanDrawOverlays(true);
                break;
            case "destroyComponent":
                mComponent.destroy();
                // Removing the host view matters because createComponent adds a new one at index
                // 0.
                mPage.removeView(mComponent.getHostView());
                break;
            case "createComponent":
                createComponent();
                break;
            case "tapClose":
                ShadowWindowManagerImpl windowManager = Shadow.extract(
                        mActivity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
                for (View view : windowManager.getViews()) {
                    if (view instanceof AliyunPlayerTextureView) {
                        view.findViewById(R.id.player_cancel).performClick();
                        // Only the first floating player view is tapped; with none floating,
                        // nothing happens.
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Calls the object's @UniJSMethod of that name with the JSON args; the arg "callback" becomes
     * a callback that prints what it gets.
     */
    private void callUniJSMethod(Object target, String name, JSONArray args) throws Exception {
        // A missing "args" calls a method with no parameters.
        JSONArray given = args == null ? new JSONArray() : args;
        for (Method method : target.getClass().getMethods()) {
            // Only the name, the annotation and the parameter count are matched; the first such
            // method in getMethods() order is the one called.
            if (method.getName().equals(name) && method.isAnnotationPresent(UniJSMethod.class)
                    && method.getParameterCount() == given.size()) {
                Object[] values = new Object[given.size()];
                for (int i = 0; i < values.length; i++) {
                    Class<?> type = method.getParameterTypes()[i];
                    values[i] = type == UniJSCallback.class ? printer(name) : given.getObject(i, type);
                }
                // An exception thrown inside the method comes back wrapped and ends the run.
                method.invoke(target, values);
                return;
            }
        }
        // A missing match is printed, not thrown, so the run goes on.
        System.out.println("no @UniJSMethod " + name + " with " + given.size() + " args");
    }

    private UniJSCallback printer(String name) {
        return new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                System.out.println("callback " + name + ": " + JSON.toJSONString(data));
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                // Keep-alive calls print like single ones, so repeated player events all show.
                invoke(data);
            }
        };
    }

    private JSONObject plugin(String type) {
        for (int i = 0; i < mPlugins.size(); i++) {
            if (type.equals(mPlugins.getJSONObject(i).getString("type"))) {
                return mPlugins.getJSONObject(i);
            }
        }
        throw new IllegalStateException("no " + type + " in dcloud_uniplugins.json");
    }

    private void createComponent() throws Exception {
        JSONObject plugin = plugin("component");
        // The class must be AliyunPlayerComponent or a subclass with this three-argument
        // constructor.
        mComponent = (AliyunPlayerComponent) Class.forName(plugin.getString("class"))
                .getConstructor(UniSDKInstance.class, AbsVContainer.class, AbsComponentData.class)
                .newInstance(mInstance, new AbsVContainer(), new AbsComponentData(plugin.getString("name")));
        // The view has to exist before getHostView is added; index 0 keeps it beneath views added
        // later, such as the playerView parent.
        mComponent.createViewImpl();
        mPage.addView(mComponent.getHostView(), 0);
    }

    /** Registers the page's Activity as the app's launcher, which openApp starts. */
    private void registerLauncher() {
        // The plain Activity class is registered and given a MAIN/LAUNCHER filter, so resolving
        // the launch intent finds it.
        ComponentName launcher = new ComponentName(mActivity, Activity.class);
        shadowOf(mActivity.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(mActivity.getPackageManager()).addIntentFilterForActivity(launcher, filter);
    }
}
