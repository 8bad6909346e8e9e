/*
 * Stand-in for the cocos2d-x engine's game view (a plain stand-in: no renderer, it draws
 * nothing).
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }
}
