/*
 * Shows a loading dialog that plays a frame animation. The builder-style setters
 * setWindowFlagsEnabled and cancelable return the dialog for chaining. windowFlagsEnabled has to
 * be set before the first show, because onCreate reads it once when the dialog is first shown.
 * dismiss stops the running animation and drops the reference.
 */
package com.rennenix.rennenix.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import com.rennenix.rennenix.R;

public class LoadingDialog extends Dialog {
    @SuppressWarnings("unused")
    boolean ready = false;
    /**
     * When true, onCreate lets touches outside pass to the window behind and reports outside
     * touches to the dialog.
     */
    boolean windowFlagsEnabled = true;
    boolean canceled = false;
    private AnimationDrawable animationDrawable;
    public LoadingDialog(Context context) {
        super(context, R.style.AnimDialogLoading);
    }
    
    private void prepare() {

    }
    
    public LoadingDialog setWindowFlagsEnabled(boolean windowFlagsEnabled) {
        this.windowFlagsEnabled = windowFlagsEnabled;
        return this;
    }

    public LoadingDialog cancelable(boolean cancelable) {
        setCancelable(cancelable);
        return this;
    }
    
    @Override
    public void dismiss() {
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
            animationDrawable = null;
        }
        super.dismiss();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (windowFlagsEnabled) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        }
        setContentView(R.layout.animloading);
        // Outside touches never cancel it, whichever window flags are set.
        this.setCanceledOnTouchOutside(false);
        ImageView iv = (ImageView)findViewById(R.id.iv_loading);
        // Expects the ImageView's drawable in animloading to be an AnimationDrawable; a null
        // drawable skips start.
        animationDrawable = (AnimationDrawable) iv.getDrawable();
        if(animationDrawable!=null){
            animationDrawable.start();
        }
    }
    
    @Override
    public void show() {
        prepare();
        try {
            super.show();
        } catch (Exception e) {}
    }
    
}
