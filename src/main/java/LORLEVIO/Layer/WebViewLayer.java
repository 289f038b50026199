package LORLEVIO.Layer;

import org.cocos2d.layers.CCLayer;

/**
 * The layer BmaManager puts in the scene for BmaPageOption.WEBVIEW_PAGE. No page of the app
 * shows a web view on it, so it holds nothing more.
 */
public class WebViewLayer extends CCLayer {

	public WebViewLayer(int pageNum) {
	}
}
