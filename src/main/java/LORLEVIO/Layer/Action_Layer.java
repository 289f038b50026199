/*
 * Builds a cocos2d layer holding two background images and eight sprites, each given an endlessly
 * repeating action: one rocks from side to side, five hop one after another in a wave, one pulses
 * twice and one stretches upward. Every loop lasts 4 seconds except the rocking one, whose
 * 2-second loop runs twice in that span, so all the sprites stay in step. The constructor does all
 * the setup and CleanUp stops it.
 */
package LORLEVIO.Layer;

import LORLEVIO.GraphicUtil.BMAImgClass;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCJumpBy;
import org.cocos2d.actions.interval.CCRotateBy;
import org.cocos2d.actions.interval.CCScaleTo;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class Action_Layer   {	
	CCLayer layer;
	public Action_Layer()
	{
		layer =CCLayer.node();	
		// The backgrounds are added before the sprites, so at the same z-order they are drawn
		// beneath them.
		layer.addChild(BMAImgClass.ImgLoad_Anchor_Start("bg_1.png", -2.0f,802.0f));
		layer.addChild(BMAImgClass.ImgLoad_Anchor_Start("bg_2.png", 638.0f,802.0f));
		
		CCSprite name1= BMAImgClass.ImgLoad_Anchor_Start("image_src/char_img/ani_!28@36#.png", 345.0f,40.0f);
		CCSprite name2= BMAImgClass.ImgLoad_Anchor_Start("image_src/char_img/_s_!600@98#.png", 661.0f,652.0f);
		CCSprite name3= BMAImgClass.ImgLoad_Anchor_Start("image_src/char_img/_m_!674@87#.png", 744.0f,667.0f);
		CCSprite name4= BMAImgClass.ImgLoad_Anchor_Start("image_src/char_img/_a_!768@48#.png", 821.0f,710.0f);
		CCSprite name5= BMAImgClass.ImgLoad_Anchor_Start("image_src/char_img/_r_!834@16#.png", 867.0f,736.0f);
		CCSprite name6= BMAImgClass.ImgLoad_Anchor_Start("image_src/char_img/_t_!883@24#.png", 911.0f,723.0f);
		CCSprite name7= BMAImgClass.ImgLoad_Anchor_Start("image_src/char_img/phonics_!597@80#.png", 911.0f,581.0f);
		CCSprite name8= BMAImgClass.ImgLoad_Anchor_Start("image_src/char_img/_5_!1135@198#.png", 1186.0f,451.0f);
		
		// Changing the anchor moves where each image is drawn relative to its position, and it
		// also sets the point the image rotates or scales about. Here 0.2 puts the pivot near the
		// bottom, so the rocking swings the top.
		name1.setAnchorPoint(0.5f,0.2f);  
		name2.setAnchorPoint(0.5f,0.5f);
		name3.setAnchorPoint(0.5f,0.5f);
		name4.setAnchorPoint(0.5f,0.5f);
		name5.setAnchorPoint(0.5f,0.5f);
		name6.setAnchorPoint(0.5f,0.5f);
		name7.setAnchorPoint(0.5f,0.5f);
		name8.setAnchorPoint(0.5f,0.0f);  //좌측하단이 0.0f,0.0f기준
		

		
		// The rotations of -5, +10 and -5 degrees sum to zero, so each 2-second swing ends at the
		// starting angle and the tilt never drifts.
		name1.runAction(CCRepeatForever.action( 
                CCSequence.actions(CCRotateBy.action(0.5f, -5),CCRotateBy.action(1f, 10),CCRotateBy.action(0.5f, -5))
        ));	
		
		// A jump by (0,0) with height 10 and one hop lifts the sprite and lands it where it
		// started. The start delays for name2 to name6 are 0, 0.15, 0.4, 0.65 and 0.9 s. Each is
		// padded so that delay + 0.5 + tail = 4 s (for example 0.15 + 0.5 + 3.35), which keeps the
		// wave staggered on every repeat.
		name2.runAction(CCRepeatForever.action( 
                CCSequence.actions(CCJumpBy.action(0.5f,CGPoint.ccp(0f,0f), 10, 1),CCDelayTime.action(3.5f))
        ));
		
		name3.runAction(CCRepeatForever.action( 
                CCSequence.actions(CCDelayTime.action(0.15f),CCJumpBy.action(0.5f,CGPoint.ccp(0f,0f), 10, 1),CCDelayTime.action(3.35f))
        ));	
		
		name4.runAction(CCRepeatForever.action( 
                CCSequence.actions(CCDelayTime.action(0.4f),CCJumpBy.action(0.5f,CGPoint.ccp(0f,0f), 10, 1),CCDelayTime.action(3.1f))
        ));
		
		name5.runAction(CCRepeatForever.action( 
                CCSequence.actions(CCDelayTime.action(0.65f),CCJumpBy.action(0.5f,CGPoint.ccp(0f,0f), 10, 1),CCDelayTime.action(2.85f))
        ));
		
		name6.runAction(CCRepeatForever.action( 
                CCSequence.actions(CCDelayTime.action(0.9f),CCJumpBy.action(0.5f,CGPoint.ccp(0f,0f), 10, 1),CCDelayTime.action(2.6f))
        ));
		
		// The loop is a 1.2 s wait, two 0.5 s pulses to 105% and back, then 1.8 s, giving a 4 s
		// loop that matches the hops.
		name7.runAction(CCRepeatForever.action( 
                CCSequence.actions(CCDelayTime.action(1.2f),CCScaleTo.action(0.25f, 1.05f, 1.05f),CCScaleTo.action(0.25f, 1f, 1f),CCScaleTo.action(0.25f, 1.05f, 1.05f),CCScaleTo.action(0.25f, 1f, 1f),CCDelayTime.action(1.8f))
        ));	
		
		// With the anchor on the bottom edge, scaling only y to 1.1 grows the sprite upward; 2.0 +
		// 0.4 + 0.4 + 1.2 = 4 s.
		name8.runAction(CCRepeatForever.action( 
                CCSequence.actions(CCDelayTime.action(2.0f),CCScaleTo.action(0.4f, 1, 1.1f),CCScaleTo.action(0.4f, 1,1.0f),CCDelayTime.action(1.2f))
        ));	

		
		
		
		layer.addChild(name1);
		layer.addChild(name2);
		layer.addChild(name3);					
		layer.addChild(name4);
		layer.addChild(name5);					
		layer.addChild(name6);
		layer.addChild(name7);			
		layer.addChild(name8);		

}
	
	/**
	 * Sets a new anchor and shifts the position right by width*anchorX and down by
	 * height*(1-anchorY). This keeps the image's top-left corner in place when the old anchor was
	 * (0,1). For example, a 100x40 sprite at (10,200) given (0.5,0.5) moves to (60,180).
	 */
	public  CCSprite _setAnchorPoint(CCSprite sprite,float anchorX,float anchorY) 
	{
			sprite.setAnchorPoint(anchorX,anchorY);
			sprite.setPosition(sprite.getPosition().x+(sprite.getContentSize().width*anchorX), sprite.getPosition().y-(sprite.getContentSize().height*(1-anchorY)));
		return sprite;
	}
	
	
	public void CleanUp()
	{
		
	// cleanup stops the running actions of the layer and its children; it does not remove the
	// layer from any parent.
	layer.cleanup();
	}

}
