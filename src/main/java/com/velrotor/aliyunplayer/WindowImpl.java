/*
 * Serves as the command module that takes a JSON string with "type" and "data", runs the matching
 * float-window operation on the FloatWindowManager singleton, and reports results back as JSON
 * strings through a callback. Results and errors reach the caller only through mCallback, which
 * only the "setEventCallback" command sets, so commands sent before it lose their results. The
 * same command also routes the float window manager's view-state, permission and general events to
 * that callback. callMethod always returns null, and any exception during dispatch is reported as
 * a "callMethodError" event.
 */
package com.velrotor.aliyunplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.provider.Settings;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.velrotor.floatwindow.FloatWindowManager;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.ArrayList;
import java.util.List;

public class WindowImpl extends WindowKitManager {
    /**
     * Receives every result sent by onEventCallback; the callback argument of callMethod is stored
     * only by setEventCallback, so until then results are dropped.
     */
    private AliyunPalyerUtsCallback mCallback;
    private Context mContext;
    /**
     * 将事件处理为字符串返回
     * @param type 事件类型
     * @param data 数据
     */
    private void onEventCallback(String type, Object data) {
        // For example, type "getScreenWidth" with data 1080 is sent as the string
        // {"type":"getScreenWidth","data":1080}; null data leaves out the "data" key.
        if (mCallback != null) {
            JSONObject event = new JSONObject();
            event.put("type", type);
            if (data != null) {
                event.put("data", data);
            }
            mCallback.onEventCallback(event.toJSONString());
        }
    }

    /**
     * 申请悬浮窗口权限
     */
    public void canDrawOverlays(Context context, AliyunPalyerUtsCallback callback) {
        // A context that is not an Activity skips the check and reports true.
        boolean canDraw = true;
        if (context instanceof Activity) {
            Activity activity = (Activity)context;
            canDraw = Settings.canDrawOverlays(activity);
            // When the permission is missing, the system overlay settings screen is opened and the
            // method returns, so no "canDrawOverlays" event is sent on this path.
            if(!canDraw) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                // The "package:" URI points the settings screen at this app's own entry.
                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, 188);
                return;
            }
        }

        onEventCallback("canDrawOverlays", canDraw);
    }

    public void setEventCallback(AliyunPalyerUtsCallback callback) {
        mCallback = callback;
        // All three forwarders pass data.toString() to mCallback whether invoked once or kept
        // alive, and read the field only when called.
        FloatWindowManager.getInstance().setViewStateCallback(new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                mCallback.onEventCallback(data.toString());
            }
            @Override
            public void invokeAndKeepAlive(Object data) {
                mCallback.onEventCallback(data.toString());
            }
        });
        FloatWindowManager.getInstance().setPermissionCallback(new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                mCallback.onEventCallback(data.toString());
            }
            @Override
            public void invokeAndKeepAlive(Object data) {
                mCallback.onEventCallback(data.toString());
            }
        });
        FloatWindowManager.getInstance().setEventCallback(new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                mCallback.onEventCallback(data.toString());
            }
            @Override
            public void invokeAndKeepAlive(Object data) {
                mCallback.onEventCallback(data.toString());
            }
        });
    }

    /**
     * 唤起app
     */
    public void openApp(Context context) {
        FloatWindowManager.getInstance().openApp(context);
    }

    public int getScreenWidth(Context context) {
        // getSize reports the app's usable display size, which may leave out system areas such as
        // the navigation bar.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        return point.x;
    }

    public int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        wm.getDefaultDisplay().getSize(point);
        return point.y;
    }

    /**
     * 显示窗口
     * @param createWindowOption 创建window参数
     */
    public void showFloatWindow(Context context, JSONObject createWindowOption) {
        FloatWindowManager.getInstance().showFloatWindow(context, createWindowOption);
    }

    public void closeFloatWindow(String tag) {
        FloatWindowManager.getInstance().closeFloatWindow(tag);
    }

    public void closeAllFloatWindows() {
        FloatWindowManager.getInstance().closeAllFloatWindows();
    }

    public boolean isShowFloatWindow(String tag) {
        return FloatWindowManager.getInstance().isShowFloatWindow(tag);
    }

    public void setFloatWindowView(String tag, JSONObject option) {
        FloatWindowManager.getInstance().setFloatWindowView(tag, option);
    }

    public void setFloatWindowViews(String tag, JSONArray options) {
        FloatWindowManager.getInstance().setFloatWindowViews(tag, options);
    }

    public void setFloatWindowUniView(String tag, JSONObject option) {
        FloatWindowManager.getInstance().setFloatWindowUniView(tag, option);
    }

    public void setFloatWindowUniViews(String tag, JSONArray options) {
        FloatWindowManager.getInstance().setFloatWindowUniViews(tag, options);
    }

    public void removeFloatWindowView(String tag, String viewId) {
        FloatWindowManager.getInstance().removeFloatWindowView(tag, viewId);
    }

    public void removeFloatWindowViews(String tag, List<String> viewIds) {
        // A null or empty list does nothing; otherwise each id is removed in a separate manager
        // call.
        if (viewIds != null && !viewIds.isEmpty()) {
            for(String viewId : viewIds) {
                FloatWindowManager.getInstance().removeFloatWindowView(tag, viewId);
            }
        }
    }

    public void startTimer(String tag, int timeout, JSONObject timeParams) {
        FloatWindowManager.getInstance().startTimer(tag, timeout,timeParams);
    }

    public void stopTimer(String tag) {
        FloatWindowManager.getInstance().stopTimer(tag);
    }

    @Override
    public String callMethod(
            Context context, String command, AliyunPalyerUtsCallback callback) {
        mContext = context;
        try {
            // A command looks like {"type":"closeFloatWindow","data":{"tag":"t1"}}; a missing
            // "data" is fine only for cases that do not read it.
            JSONObject action = JSONObject.parseObject(command);
            if(action != null) {
                String method = action.getString("type");
                JSONObject data = action.getJSONObject("data");
                // A missing "type" makes the switch throw NullPointerException, which the catch
                // below reports; unknown types match no case and do nothing.
                switch (method) {
                    case "canDrawOverlays":
                        canDrawOverlays(context, callback);
                        break;
                    case "setEventCallback":
                        setEventCallback(callback);
                        break;
                    case "openApp":
                        openApp(context);
                        break;
                    case "getScreenWidth":
                        onEventCallback(method, getScreenWidth(context));
                        break;
                    case "getScreenHeight":
                        onEventCallback(method, getScreenHeight(context));
                        break;
                    case "showFloatWindow":
                        showFloatWindow(context, data);
                        break;
                    case "closeFloatWindow":
                        // Cases that read data throw when "data" is absent, ending in a
                        // "callMethodError" event.
                        closeFloatWindow(data.getString("tag"));
                        break;
                    case "closeAllFloatWindows":
                        closeAllFloatWindows();
                        break;
                    case "isShowFloatWindow":
                        // The boolean is returned through the event callback, not through
                        // callMethod's return value.
                        onEventCallback(method, isShowFloatWindow(data.getString("tag")));
                        break;
                    case "setFloatWindowView":
                        setFloatWindowView(data.getString("tag"), data.getJSONObject("params"));
                        break;
                    case "setFloatWindowViews":
                        setFloatWindowViews(data.getString("tag"), data.getJSONArray("array"));
                        break;
                    case "setFloatWindowUniView":
                        setFloatWindowUniView(data.getString("tag"), data.getJSONObject("params"));
                        break;
                    case "setFloatWindowUniViews":
                        setFloatWindowUniViews(data.getString("tag"), data.getJSONArray("array"));
                        break;
                    case "removeFloatWindowView":
                        removeFloatWindowView(data.getString("tag"), data.getString("viewId"));
                        break;
                    case "removeFloatWindowViews": {
                        // A missing "viewIds" array gives an empty list, so nothing is removed.
                        JSONArray array = data.getJSONArray("viewIds");
                        List<String> viewIds = new ArrayList<String>();
                        if(array != null) {
                            for(int i = 0; i < array.size(); i++) {
                                viewIds.add(array.getString(i));
                            }
                        }
                        removeFloatWindowViews(data.getString("tag"), viewIds);
                        break;
                    }
                    case "startTimer":
                        // The JSON keys differ from the parameter names: "interval" becomes the
                        // timeout and "extra" the timer parameters; getIntValue yields 0 when
                        // "interval" is missing.
                        startTimer(data.getString("tag"), data.getIntValue("interval"), data.getJSONObject("extra"));
                        break;
                    case "stopTimer":
                        stopTimer(data.getString("tag"));
                        break;
                }
            }
        } catch (Exception e) {
            // A null exception message leaves out the "data" key of the event.
            onEventCallback("callMethodError", e.getMessage());
        }
        return null;
    }
}
