package LORLEVIO.GraphicUtil;

import static org.junit.Assert.*;

import LORLEVIO.Layer.Action_Layer;

import android.app.Activity;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Where BMAImgClass puts the images of the app's assets in the 1280x800, y-up cocos space. */
@RunWith(RobolectricTestRunner.class)
public class BMAImgClassTest {
	static final String INFO = "image_src/Button/_info_!1083@9#.png"; // 80x80

	@Before
	public void setUp() {
		CCDirector.theApp = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		CCDirector.sharedDirector().end();
	}

	static void assertAt(float x, float y, CCNode n) {
		assertEquals(x, n.getPosition().x, 0);
		assertEquals(y, n.getPosition().y, 0);
	}

	static void assertAnchor(float x, float y, CCNode n) {
		assertEquals(x, n.getAnchorPoint().x, 0);
		assertEquals(y, n.getAnchorPoint().y, 0);
	}

	public Object sender;

	public void tapped(Object sender) {
		this.sender = sender;
	}

	@Test
	public void nameGivesTopLeftCornerOnlyFor999() {
		// "!x@y#" is the corner from the top of the screen: it lands at (x, 800 - y)
		CCSprite s = BMAImgClass.ImgLoad_Anchor_Start(INFO, BMAImgClass.FROM_NAME, BMAImgClass.FROM_NAME);
		assertAnchor(0, 1, s);
		assertAt(1083, 791, s);
		assertAt(640, 800, BMAImgClass.ImgLoad_Anchor_Start("image_src/Popup/pack_bg/_pop_full_2_!640@0#.png", BMAImgClass.FROM_NAME, BMAImgClass.FROM_NAME));
		// any other position is used as it is, even with 999 on one axis only
		assertAt(10, 20, BMAImgClass.ImgLoad_Anchor_Start(INFO, 10, 20));
		assertAt(999, 5, BMAImgClass.ImgLoad_Anchor_Start(INFO, 999, 5));
		assertAt(284, 320, BMAImgClass.ImgLoad_Anchor_Start("image_src/Button/btn_part/event/1.png", 284, 320));

		// menu items too, with their size from the image file
		CCMenuItemImage item = BMAImgClass.itemLoad(INFO, "image_src/Button/_info_push_!1083@9#.png", BMAImgClass.FROM_NAME, BMAImgClass.FROM_NAME, this, "tapped");
		assertAnchor(0, 1, item);
		assertAt(1083, 791, item);
		assertEquals(80, item.getContentSize().width, 0);
		assertEquals("image_src/Button/_info_push_!1083@9#.png", ((CCSprite) item.getSelectedImage()).getTexture().getPath());
		item.activate();
		assertSame(item, sender);
		// the image-only item calls nothing
		CCMenuItemImage mark = BMAImgClass.itemLoad("image_src/Popup/Button/down_button.png", 284, 320);
		assertAt(284, 320, mark);
		assertNull(mark.getTarget());
	}

	@Test
	public void anchorsOfTheThreeSpriteLoads() {
		// ImgLoad keeps the centre anchor, placed so the top-left corner is at (x, y): a 640x800 half screen
		CCSprite half = BMAImgClass.ImgLoad("loading2.png", 640, 800);
		assertAnchor(0.5f, 0.5f, half);
		assertAt(960, 400, half);
		assertAt(40 + 1083, 791 - 40, BMAImgClass.ImgLoad(INFO, BMAImgClass.FROM_NAME, BMAImgClass.FROM_NAME));
		// a menu item's image covers the item from its bottom-left corner
		CCSprite image = BMAImgClass.spriteLoad(INFO);
		assertAnchor(0, 0, image);
		assertAt(0, 0, image);

		// the main page's characters: the corner in the name, re-anchored at the centre, is where
		// Action_Layer puts them (122x100 at (600, 702) -> centre (661, 652))
		CCSprite s = new Action_Layer()._setAnchorPoint(BMAImgClass.ImgLoad_Anchor_Start("image_src/char_img/_s_!600@98#.png", BMAImgClass.FROM_NAME, BMAImgClass.FROM_NAME), 0.5f, 0.5f);
		assertAt(661, 652, s);
		CCSprite five = new Action_Layer()._setAnchorPoint(BMAImgClass.ImgLoad_Anchor_Start("image_src/char_img/_5_!1135@198#.png", BMAImgClass.FROM_NAME, BMAImgClass.FROM_NAME), 0.5f, 0);
		assertAt(1186, 451, five);
	}
}
