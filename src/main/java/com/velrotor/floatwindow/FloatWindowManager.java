package com.velrotor.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Overlay windows known by tag, the text and image views shown in them, and timers per tag.
 * Events go out as {type, data} JSON objects to the view-state, permission and event callbacks.
 */
public class FloatWindowManager {
    private static volatile FloatWindowManager instance;
    private UniJSCallback mViewStateCallback;
    private UniJSCallback mPermissionCallback;
    private UniJSCallback mEventCallback;
    /** Root layout of each shown window, by tag. Views inside carry their id as view tag. */
    private final Map<String, FrameLayout> mWindows = new HashMap<>();
    /** Handler running each tag's timer. */
    private final Map<String, Handler> mTimers = new HashMap<>();

    private FloatWindowManager() {
    }

    /**
     * Creates the instance on first use. The second null check inside the lock stops two threads
     * that both saw null from each creating an instance.
     */
    public static FloatWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowManager.class) {
                if (instance == null) {
                    instance = new FloatWindowManager();
                }
            }
        }
        return instance;
    }

    /** Hears onShow and onClose. */
    public void setViewStateCallback(UniJSCallback callback) {
        mViewStateCallback = callback;
    }

    /** Hears onPermissionDenied. */
    public void setPermissionCallback(UniJSCallback callback) {
        mPermissionCallback = callback;
    }

    /** Hears onClick and onTimer. */
    public void setEventCallback(UniJSCallback callback) {
        mEventCallback = callback;
    }

    /**
     * Brings the app to the front through its launch intent, in a new task.
     */
    public void openApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Shows the overlay window of option's tag at x, y with width and height (pixels; a missing
     * size wraps the content). A tag already shown is moved and resized. Without the overlay
     * permission nothing is shown and the permission callback hears onPermissionDenied.
     */
    public void showFloatWindow(Context context, JSONObject option) {
        String tag = option.getString("tag");
        if (!Settings.canDrawOverlays(context)) {
            send(mPermissionCallback, "onPermissionDenied", tagData(tag));
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                size(option, "width", null), size(option, "height", null),
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = option.getIntValue("x");
        params.y = option.getIntValue("y");
        FrameLayout root = mWindows.get(tag);
        if (root == null) {
            root = new FrameLayout(context.getApplicationContext());
            windowManager(root).addView(root, params);
            mWindows.put(tag, root);
        } else {
            windowManager(root).updateViewLayout(root, params);
        }
        send(mViewStateCallback, "onShow", tagData(tag));
    }

    /**
     * Removes the tag's window with its views and stops its timer; the view-state callback hears
     * onClose. An unknown tag only stops the timer.
     */
    public void closeFloatWindow(String tag) {
        stopTimer(tag);
        FrameLayout root = mWindows.remove(tag);
        if (root != null) {
            windowManager(root).removeView(root);
            send(mViewStateCallback, "onClose", tagData(tag));
        }
    }

    public void closeAllFloatWindows() {
        for (String tag : new ArrayList<>(mWindows.keySet())) {
            closeFloatWindow(tag);
        }
    }

    public boolean isShowFloatWindow(String tag) {
        return mWindows.containsKey(tag);
    }

    /** Adds, or replaces by id, one native view; sizes are in pixels. */
    public void setFloatWindowView(String tag, JSONObject option) {
        addView(tag, option, null);
    }

    public void setFloatWindowViews(String tag, JSONArray options) {
        for (int i = 0; i < options.size(); i++) {
            addView(tag, options.getJSONObject(i), null);
        }
    }

    /** Like setFloatWindowView with sizes in the uni page's units (dp, or "rpx" strings). */
    public void setFloatWindowUniView(String tag, JSONObject option) {
        FrameLayout root = mWindows.get(tag);
        if (root != null) {
            addView(tag, option, root.getResources().getDisplayMetrics());
        }
    }

    public void setFloatWindowUniViews(String tag, JSONArray options) {
        for (int i = 0; i < options.size(); i++) {
            setFloatWindowUniView(tag, options.getJSONObject(i));
        }
    }

    public void removeFloatWindowView(String tag, String viewId) {
        FrameLayout root = mWindows.get(tag);
        if (root != null) {
            View view = root.findViewWithTag(viewId);
            if (view != null) {
                root.removeView(view);
            }
        }
    }

    /**
     * Sends onTimer with {tag, extra} to the event callback every interval ms, replacing the tag's
     * running timer. An interval of 0 or less starts nothing.
     */
    public void startTimer(String tag, int interval, JSONObject extra) {
        if (interval <= 0) {
            return;
        }
        stopTimer(tag);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posted again first, so a stopTimer from the callback still ends it.
                handler.postDelayed(this, interval);
                JSONObject data = tagData(tag);
                data.put("extra", extra);
                send(mEventCallback, "onTimer", data);
            }
        }, interval);
        mTimers.put(tag, handler);
    }

    public void stopTimer(String tag) {
        Handler handler = mTimers.remove(tag);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Makes a "text" or "image" view from option (other types are ignored) and puts it in the
     * tag's window in place of the view with the same id. Metrics turn uni units into pixels;
     * null means the option is in pixels already.
     */
    private void addView(String tag, JSONObject option, DisplayMetrics metrics) {
        FrameLayout root = mWindows.get(tag);
        if (root == null) {
            return;
        }
        String viewId = option.getString("id");
        View view;
        if ("text".equals(option.getString("type"))) {
            TextView textView = new TextView(root.getContext());
            textView.setText(option.getString("text"));
            if (option.containsKey("color")) {
                textView.setTextColor(Color.parseColor(option.getString("color")));
            }
            if (option.containsKey("fontSize")) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size(option, "fontSize", metrics));
            }
            view = textView;
        } else if ("image".equals(option.getString("type"))) {
            ImageView imageView = new ImageView(root.getContext());
            imageView.setImageBitmap(BitmapFactory.decodeFile(option.getString("src")));
            view = imageView;
        } else {
            return;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                size(option, "width", metrics), size(option, "height", metrics));
        params.leftMargin = option.containsKey("x") ? size(option, "x", metrics) : 0;
        params.topMargin = option.containsKey("y") ? size(option, "y", metrics) : 0;
        view.setTag(viewId);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject data = tagData(tag);
                data.put("viewId", viewId);
                send(mEventCallback, "onClick", data);
            }
        });
        View old = root.findViewWithTag(viewId);
        if (old != null) {
            root.removeView(old);
        }
        root.addView(view, params);
    }

    /**
     * Reads option's key as pixels, WRAP_CONTENT when missing. With metrics, a number (or a "px"
     * string) is a page px, that is a dp, and an "rpx" string is 750ths of the screen's width.
     */
    private static int size(JSONObject option, String key, DisplayMetrics metrics) {
        Object value = option.get(key);
        if (value == null) {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        if (metrics == null) {
            return option.getIntValue(key);
        }
        String text = value.toString().trim();
        if (text.endsWith("rpx")) {
            return Math.round(Float.parseFloat(text.substring(0, text.length() - 3)) * metrics.widthPixels / 750f);
        }
        if (text.endsWith("px")) {
            text = text.substring(0, text.length() - 2);
        }
        return Math.round(Float.parseFloat(text) * metrics.density);
    }

    private static WindowManager windowManager(View root) {
        return (WindowManager) root.getContext().getSystemService(Context.WINDOW_SERVICE);
    }

    private static JSONObject tagData(String tag) {
        JSONObject data = new JSONObject();
        data.put("tag", tag);
        return data;
    }

    /** Sends {type, data} to callback, if one is set. */
    private static void send(UniJSCallback callback, String type, JSONObject data) {
        if (callback != null) {
            JSONObject event = new JSONObject();
            event.put("type", type);
            event.put("data", data);
            callback.invokeAndKeepAlive(event);
        }
    }
}
