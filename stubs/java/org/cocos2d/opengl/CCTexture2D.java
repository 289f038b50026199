// Stand-in for cocos2d-android's texture: the image's path and pixel size, read from the file; no GL.
package org.cocos2d.opengl;

import javax.microedition.khronos.opengles.GL10;

public class CCTexture2D {
	private final String path;
	private final float width, height;
	private boolean loaded = true;

	public CCTexture2D(String path, float width, float height) {
		this.path = path;
		this.width = width;
		this.height = height;
	}

	public String getPath() { return path; }

	public float getWidth() { return width; }

	public float getHeight() { return height; }

	public boolean isLoaded() { return loaded; }

	public void releaseTexture(GL10 gl) { loaded = false; }
}
