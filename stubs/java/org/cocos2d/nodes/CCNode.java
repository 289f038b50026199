// Stand-in for cocos2d-android's scene-graph node: keeps children (z, tag), position, anchor, size,
// visibility, opacity, scale and actions; nothing is drawn. Timed calls (CCCallFunc) run on the main looper.
package org.cocos2d.nodes;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCNode {
	public static final int kCCNodeTagInvalid = -1;

	protected CCNode parent_;
	private final List<CCNode> children_ = new ArrayList<CCNode>();
	private int tag_ = kCCNodeTagInvalid;
	private int zOrder_;
	private final CGPoint position_ = CGPoint.ccp(0, 0);
	private final CGPoint anchorPoint_ = CGPoint.ccp(0.5f, 0.5f);
	private final CGSize contentSize_ = CGSize.make(0, 0);
	private boolean visible_ = true;
	private int opacity_ = 255;
	private float scaleX_ = 1;
	private boolean isRunning_;
	private final List<CCAction> actions_ = new ArrayList<CCAction>();
	private final List<Runnable> timers_ = new ArrayList<Runnable>();
	private Handler handler_;

	public static CCNode node() { return new CCNode(); }

	// children
	public CCNode addChild(CCNode child) { return addChild(child, child.zOrder_, child.tag_); }

	public CCNode addChild(CCNode child, int z) { return addChild(child, z, child.tag_); }

	public CCNode addChild(CCNode child, int z, int tag) {
		child.zOrder_ = z;
		child.tag_ = tag;
		child.parent_ = this;
		int i = 0;
		while (i < children_.size() && children_.get(i).zOrder_ <= z) i++;
		children_.add(i, child);
		if (isRunning_) child.onEnter();
		return this;
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (child == null || !children_.remove(child)) return;
		if (isRunning_) child.onExit();
		if (cleanup) child.cleanup();
		child.parent_ = null;
	}

	public void removeChildByTag(int tag, boolean cleanup) { removeChild(getChildByTag(tag), cleanup); }

	public void removeSelf() { if (parent_ != null) parent_.removeChild(this, true); }

	public CCNode getChildByTag(int tag) {
		for (CCNode c : children_) if (c.tag_ == tag) return c;
		return null;
	}

	public List<CCNode> getChildren() { return children_; }

	public CCNode getParent() { return parent_; }

	public int getTag() { return tag_; }

	// geometry and look
	public CGPoint getPosition() { return CGPoint.ccp(position_.x, position_.y); }

	public void setPosition(float x, float y) { position_.x = x; position_.y = y; }

	public void setPosition(CGPoint p) { setPosition(p.x, p.y); }

	public CGPoint getAnchorPoint() { return CGPoint.ccp(anchorPoint_.x, anchorPoint_.y); }

	public void setAnchorPoint(float x, float y) { anchorPoint_.x = x; anchorPoint_.y = y; }

	public void setAnchorPoint(CGPoint p) { setAnchorPoint(p.x, p.y); }

	public CGSize getContentSize() { return CGSize.make(contentSize_.width, contentSize_.height); }

	public void setContentSize(CGSize s) { contentSize_.width = s.width; contentSize_.height = s.height; }

	public boolean getVisible() { return visible_; }

	public void setVisible(boolean v) { visible_ = v; }

	public int getOpacity() { return opacity_; }

	public void setOpacity(int o) { opacity_ = o; }

	public float getScaleX() { return scaleX_; }

	public void setScaleX(float s) { scaleX_ = s; }

	// life cycle
	public boolean isRunning() { return isRunning_; }

	public void onEnter() {
		for (CCNode c : new ArrayList<CCNode>(children_)) c.onEnter();
		if (isRunning_) return;
		isRunning_ = true;
		// Every re-entry starts each kept action again from zero, so a CCCallFunc fires again;
		// cocos2d-android instead resumes paused actions where they stopped.
		for (CCAction a : actions_) a.start(this, 0);
	}

	public void onEnterTransitionDidFinish() {
		for (CCNode c : new ArrayList<CCNode>(children_)) c.onEnterTransitionDidFinish();
	}

	public void onExit() {
		isRunning_ = false;
		cancelTimers();
		for (CCNode c : new ArrayList<CCNode>(children_)) c.onExit();
	}

	public void cleanup() {
		stopAllActions();
		for (CCNode c : new ArrayList<CCNode>(children_)) c.cleanup();
	}

	// actions: kept as data; while the node runs, a CCCallFunc in them is called after the time before it
	public CCAction runAction(CCAction action) {
		actions_.add(action);
		if (isRunning_) action.start(this, 0);
		return action;
	}

	public void stopAllActions() {
		cancelTimers();
		actions_.clear();
	}

	/**
	 * Counts every action run since the last stopAllActions, finished ones included;
	 * cocos2d-android drops an action once it ends.
	 */
	public int numberOfRunningActions() { return actions_.size(); }

	/** Runs r on the main looper after the given seconds, unless the node exits or is cleaned up first. */
	public void schedule(final Runnable r, float seconds) {
		if (handler_ == null) handler_ = new Handler(Looper.getMainLooper());
		Runnable once = new Runnable() {
			public void run() {
				timers_.remove(this);
				r.run();
			}
		};
		timers_.add(once);
		handler_.postDelayed(once, Math.round(seconds * 1000));
	}

	private void cancelTimers() {
		if (handler_ != null) for (Runnable r : timers_) handler_.removeCallbacks(r);
		timers_.clear();
	}
}
