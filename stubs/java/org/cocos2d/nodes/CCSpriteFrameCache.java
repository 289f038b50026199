// Stand-in for cocos2d-android's sprite frame cache: nothing adds frames to it here.
package org.cocos2d.nodes;

public class CCSpriteFrameCache {
	private static CCSpriteFrameCache shared;

	public static CCSpriteFrameCache sharedSpriteFrameCache() {
		if (shared == null) shared = new CCSpriteFrameCache();
		return shared;
	}

	public void removeAllSpriteFrames() { }
}
