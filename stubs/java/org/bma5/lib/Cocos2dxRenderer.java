package org.bma5.lib;

import Bluepin.lib.NativeMethod;

/* Stand-in for the BMA5 engine's renderer: it keeps the screen and design sizes it is given and starts
   the engine (NativeMethod) when the surface is up. */
public class Cocos2dxRenderer {

	public static int screenWidth, screenHeight, designWidth, designHeight;

	public static void resizeInit(int width, int height, int design_w, int design_h) {
		screenWidth = width;
		screenHeight = height;
		designWidth = design_w;
		designHeight = design_h;
	}

	public void onSurfaceCreated(int width, int height) {
		NativeMethod.nativeInit(width, height);
	}
}
