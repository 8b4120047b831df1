/*
 * Builds an overlay that inflates a close button, starts with it hidden, and reports taps on it to
 * the registered listener as onCompleted(0). Every constructor runs the same initView, and
 * setWcHidden toggles the button's visibility.
 */
package com.velrotor.aliyunplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class windowControl extends FrameLayout implements View.OnClickListener  {
    public windowControl(Context context) {
        super(context);
        initView(context);
    }

    public void setWindowPlayerCallback(AliyunPlayerManager.OnPermissionListener callback) {
        mWindowCallback = callback;
    }

    public windowControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public windowControl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.player_cancel, this);
        ivClose = findViewById(R.id.player_cancel);
        // INVISIBLE keeps the button's layout space, so showing it later does not shift
        // neighbouring views.
        ivClose.setVisibility(INVISIBLE);
        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.player_cancel) {
            // Taps before a listener is set are ignored.
            if (mWindowCallback != null) {
                mWindowCallback.onCompleted(0);
            }
        }
    }
    public void setWcHidden(boolean hidden) {
        if (hidden) {
            ivClose.setVisibility(INVISIBLE);
        } else {
            ivClose.setVisibility(VISIBLE);
        }
    }

    private ImageView ivClose;
    private AliyunPlayerManager.OnPermissionListener mWindowCallback;
}
