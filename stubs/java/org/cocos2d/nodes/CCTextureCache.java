// Stand-in for cocos2d-android's texture cache: addImage reads the PNG's size from the app's assets
// (CCDirector.theApp) and keeps one texture per path; a missing or unreadable image is an error.
package org.cocos2d.nodes;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.cocos2d.opengl.CCTexture2D;

public class CCTextureCache {
	private static CCTextureCache shared;
	private final Map<String, CCTexture2D> textures = new HashMap<String, CCTexture2D>();

	public static CCTextureCache sharedTextureCache() {
		if (shared == null) shared = new CCTextureCache();
		return shared;
	}

	public CCTexture2D addImage(String path) {
		CCTexture2D tex = textures.get(path);
		if (tex == null) {
			try (InputStream in = CCDirector.theApp.getAssets().open(path)) {
				DataInputStream d = new DataInputStream(in);
				byte[] head = new byte[16];
				d.readFully(head);
				// PNG: 8-byte signature, then the IHDR chunk (length, "IHDR", width, height)
				if ((head[0] & 0xff) != 0x89 || head[1] != 'P' || head[12] != 'I' || head[13] != 'H')
					throw new IOException("not a PNG");
				tex = new CCTexture2D(path, d.readInt(), d.readInt());
			} catch (IOException e) {
				throw new IllegalStateException("cocos2d: cannot load image asset '" + path + "'", e);
			}
			textures.put(path, tex);
		}
		return tex;
	}

	public void removeUnusedTextures() { textures.clear(); }

	public void removeAllTextures() { textures.clear(); }
}
