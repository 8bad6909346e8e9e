/*
 * A Cocos2d-x GL surface view that ends the app's whole process when the back key is pressed;
 * other keys go to the base view.
 */
package com.rallabex.zxy;

import android.content.Context;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

class LuaGLSurfaceView extends Cocos2dxGLSurfaceView {

	public LuaGLSurfaceView(Context context) {
		super(context);
	}
	
	@Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                android.os.Process.killProcess(android.os.Process.myPid());
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
