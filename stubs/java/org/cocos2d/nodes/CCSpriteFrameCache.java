// Stand-in for cocos2d-android's sprite frame cache: named frames kept in a map.
package org.cocos2d.nodes;

import java.util.HashMap;
import java.util.Map;

public class CCSpriteFrameCache {
	private static CCSpriteFrameCache shared;
	private final Map<String, CCSpriteFrame> frames = new HashMap<String, CCSpriteFrame>();

	public static CCSpriteFrameCache sharedSpriteFrameCache() {
		if (shared == null) shared = new CCSpriteFrameCache();
		return shared;
	}

	public void addSpriteFrame(CCSpriteFrame frame, String name) { frames.put(name, frame); }

	public CCSpriteFrame getSpriteFrame(String name) { return frames.get(name); }

	public void removeAllSpriteFrames() { frames.clear(); }
}
