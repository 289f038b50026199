// Stand-in for cocos2d-android's animation: a delay per frame and the frames (plain data).
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

public class CCAnimation {
	private final float delay;
	private final List<CCSpriteFrame> frames;

	protected CCAnimation(String n, float d, List<CCSpriteFrame> f) { delay = d; frames = new ArrayList<CCSpriteFrame>(f); }

	public static CCAnimation animation(String name, float delay, ArrayList<CCSpriteFrame> frames) { return new CCAnimation(name, delay, frames); }

	public float getDelay() { return delay; }

	public List<CCSpriteFrame> frames() { return frames; }
}
