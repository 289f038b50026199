package LORLEVIO.GraphicUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

/**
 * Loads the pages' sprites and menu items from the assets. Positions are in the 1280x800 cocos space
 * with y up, and (x, y) is where the image's top-left corner goes. A file name holding "!x@y#" carries
 * that corner measured from the top of the screen, so it lands at (x, 800 - y); it is used when the
 * caller passes 999, 999.
 */
public class BMAImgClass {

	public static final float SCREEN_HEIGHT = 800.0f;
	public static final float FROM_NAME = 999.0f;

	private static final Pattern NAME_POS = Pattern.compile("!(-?\\d+)@(-?\\d+)#");

	/** A sprite with its top-left corner at (x, y); its anchor stays at its centre. */
	public static CCSprite ImgLoad(String path, float x, float y) {
		CCSprite sprite = CCSprite.sprite(path);
		CGPoint pos = position(path, x, y);
		sprite.setPosition(pos.x + sprite.getContentSize().width / 2, pos.y - sprite.getContentSize().height / 2);
		return sprite;
	}

	/** A sprite anchored at its top-left corner (0, 1) and placed at (x, y). */
	public static CCSprite ImgLoad_Anchor_Start(String path, float x, float y) {
		CCSprite sprite = CCSprite.sprite(path);
		sprite.setAnchorPoint(0, 1);
		sprite.setPosition(position(path, x, y));
		return sprite;
	}

	/** An image for a menu item: anchored at its bottom-left corner, it covers the item. */
	public static CCSprite spriteLoad(String path) {
		CCSprite sprite = CCSprite.sprite(path);
		sprite.setAnchorPoint(0, 0);
		sprite.setPosition(0, 0);
		return sprite;
	}

	/** A menu item anchored at its top-left corner (0, 1) and placed at (x, y); a tap calls target's selector(sender). */
	public static CCMenuItemImage itemLoad(String normal, String selected, float x, float y, Object target, String selector) {
		CCMenuItemImage item = CCMenuItemImage.item(normal, selected, target, selector);
		item.setAnchorPoint(0, 1);
		item.setPosition(position(normal, x, y));
		return item;
	}

	/** A menu item that calls nothing (an image shown in a menu). */
	public static CCMenuItemImage itemLoad(String normal, String selected, float x, float y) {
		return itemLoad(normal, selected, x, y, null, null);
	}

	public static CCMenuItemImage itemLoad(String path, float x, float y) {
		return itemLoad(path, path, x, y);
	}

	/** (x, y) itself, or for 999, 999 the "!x@y#" corner of the name turned to y up. */
	public static CGPoint position(String path, float x, float y) {
		if (x == FROM_NAME && y == FROM_NAME) {
			Matcher m = NAME_POS.matcher(path);
			if (m.find())
				return CGPoint.ccp(Float.parseFloat(m.group(1)), SCREEN_HEIGHT - Float.parseFloat(m.group(2)));
		}
		return CGPoint.ccp(x, y);
	}
}
