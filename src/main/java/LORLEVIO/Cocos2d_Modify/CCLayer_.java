package LORLEVIO.Cocos2d_Modify;

import org.cocos2d.layers.CCLayer;

/**
 * The layer a page is built on (OpeningVideo, PageLayer). BmaManager keeps the current page as an
 * onPageFinalizeListener: onPageFinalize before the page is switched, onCloasePopup on the back key
 * (true when a popup was open and is now closed).
 */
public class CCLayer_ extends CCLayer {

	public interface onPageFinalizeListener {
		public void onPageFinalize();

		public boolean onCloasePopup();
	}
}
