/*
 * Turns a list of image paths into a looping frame animation. Each path becomes a sprite frame
 * covering its whole texture, each frame is shown for 0.1 s, and the whole sequence repeats
 * forever after a 1 s pause.
 */
package LORLEVIO.Layer;

import java.util.ArrayList;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class CoCoimgUtill {
	public CoCoimgUtill ()
	{
		
	}
	
	public CCAction Sprite_Animation(ArrayList<String> imgPath_list, String name) {

		final float  ANIMATION_DELAY = 0.1f; 
		CCAnimation animation;

		ArrayList<CCSpriteFrame> arraySprite = new ArrayList<CCSpriteFrame>();

		for (int i = 0; i < imgPath_list.size(); i++) 
		{
			// The shared cache returns the texture already loaded for a repeated path, so a list
			// that reuses images loads each file once.
			CCTexture2D btnTexture = CCTextureCache.sharedTextureCache().addImage(imgPath_list.get(i));
			CGRect textureRect = CGRect.make(0, 0,btnTexture.getWidth(),btnTexture.getHeight());
			CCSpriteFrame spriteFrame = CCSpriteFrame.frame(btnTexture, textureRect, CGPoint.make(0, 0));
			
			arraySprite.add(spriteFrame);
		}

		animation = CCAnimation.animation(name, ANIMATION_DELAY, arraySprite);
		CCAnimate animate = CCAnimate.action(animation);
		CCRepeatForever ccrepeat=null;
		// One loop lasts 1 + 0.1 × frames seconds, so 20 frames give 3 s.
		ccrepeat=CCRepeatForever.action(CCSequence.actions(CCDelayTime.action(1.0f), animate));
		
		return ccrepeat;
		
	}
}
