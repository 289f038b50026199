/*
 * Shows an animated cocos2d menu button only when the Android release parses to 4.0 or higher.
 * When built, the button checks whether the target package is installed. If it is, a tap launches
 * it and ends this app's process; if not, a tap opens its market page. Both taps do nothing unless
 * PageLayer's Main_menu accepts touches, and they only show a toast while a download or delete is
 * in progress.
 */
package LORLEVIO.Layer;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Util.BmaPageOption;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import taltemex.cont.smart_phonics5.R;

import java.util.ArrayList;
import java.util.Locale;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCAnimate;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCAnimation;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrame;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;

public class Kids_World_Button extends CCLayer{

	/**
	 * Threshold compared against the release number parsed by VerSion_ICE.
	 */
	public static final float KIDS_VISIBLE_VERSION = 4.0f;
	public static final String APPLE_SELLER_DETAIL_URL = "samsungapps://SellerDetail/SELLER_ID";
	
	public static final String MARKET_PRODUCTDETAIL_URL = "market://details?id=";
	CCMenuItemSprite	mitem;
	/**
	 * Set once in the constructor and used by the install check, the launch intent and the market
	 * link.
	 */
	private String KIDS_APPLE_PACKNAME = "";
	CCMenu menu = CCMenu.menu();
	PageLayer pagelayer;

	public Kids_World_Button(PageLayer pagelayer_) {


		pagelayer = pagelayer_;

		// Language code "ko" picks one package name; every other locale gets the ".global" one.
		if(Locale.getDefault().getLanguage().equals("ko")){
			KIDS_APPLE_PACKNAME = "com.tellavex.kidsworldforgoogleplay";
		}else{
			KIDS_APPLE_PACKNAME = "com.tellavex.kidsworldforgoogleplay.global";
		}


		// Below the threshold the menu is never added, so the layer stays empty.
		if(VerSion_ICE()){

			menu.addChild(kidsButton());
			menu.setAnchorPoint(0, 1.f);
			menu.setPosition(0.0f , 0.0f);
			addChild(menu);
		}



	}

	/**
	 * Loads frames kidslink_001.png through kidslink_030.png: the "kidslink_0" prefix plus a
	 * two-digit i from 1 to 30.
	 */
	public CCAction K_World_Action(){

		String imagefolderPath = "Kids_button_img/";
		String imagename = "kidslink_0";
		String imagformate = ".png"; 
		CCTexture2D  btnTexture; 
		CCAnimate animate; 
		CCRepeatForever ccrepeat; 
		CGRect textureRect;			
		CCSpriteFrame spirteFrame;

		ArrayList<CCSpriteFrame> arraySprite = new ArrayList<CCSpriteFrame>();
		for(int i=1;i<31;i++){
			String path = String.format("%s%s%02d%s", imagefolderPath,imagename,i,imagformate);
			btnTexture = CCTextureCache.sharedTextureCache().addImage(path);
			textureRect = CGRect.make(0, 0, btnTexture.getWidth(), btnTexture.getHeight());
			spirteFrame = CCSpriteFrame.frame(btnTexture, textureRect, CGPoint.make(0, 0));
			arraySprite.add(spirteFrame);
		}
		// 30 frames at 0.1 s take 3 s. With the 1.5 s pause first, each cycle lasts 4.5 s and
		// repeats forever.
		CCAnimation animation = CCAnimation.animation("K_World_Button", 0.1f,arraySprite);
		animate = CCAnimate.action(animation);
		ccrepeat = CCRepeatForever.action(CCSequence.actions(CCDelayTime.action(1.5f),animate));
		return ccrepeat;
	}

	public boolean VerSion_ICE(){
		// major version plus one digit of the minor version, e.g. "4.0" from "4.0.3"
		int dot = Build.VERSION.RELEASE.indexOf(".");
		String version = dot < 0 ? Build.VERSION.RELEASE : Build.VERSION.RELEASE.substring(0,dot+2);


		// A release of "3.2.1" becomes 3.2 and fails the check; "4.0.3" becomes 4.0 and passes.
		return Float.parseFloat(version)>=KIDS_VISIBLE_VERSION;
	}

	public boolean AppleInstallCheck(){
		PackageManager Pm = BmaPageOption.getinstance().shareActivity.getPackageManager();
		try{
			// getApplicationInfo throws when the package is absent; the catch turns that into
			// false.
			Pm.getApplicationInfo(KIDS_APPLE_PACKNAME, PackageManager.GET_META_DATA);
			return true;
		}catch(Exception e){

			return false;
		}

	}

	public CCMenuItemSprite kidsButton(){
		CCSprite kidsDefualt = BMAImgClass.ImgLoad("Kids_button_img/kidslink_001.png", 100, 700);
		String callfunction;
		// The target is fixed when the button is built, so a later uninstall is handled by the
		// null-launch fallback in goKidsWorld.
		if(AppleInstallCheck()){
			callfunction = "goKidsWorld";
		}else{
			callfunction = "goMarket";
		}
		kidsDefualt.runAction(K_World_Action());
		// The same sprite serves as normal and selected image. cocos2d calls the named method on
		// this layer, passing the menu item as sender, so goKidsWorld and goMarket must keep these
		// names and their Object parameter.
		mitem =  CCMenuItemSprite.item(kidsDefualt, kidsDefualt,this, callfunction);
		mitem.setPosition(60,740);

		return mitem;
	}

	public void goKidsWorld(Object sender){

		// Download and delete states block the action. is_Delete takes priority in choosing the
		// toast text.
		if(pagelayer.Main_menu.isTouchEnabled()){
			if(pagelayer.is_Downloading || pagelayer.is_all_downloading||pagelayer.is_Delete){
				// Toasts must be shown from the UI thread, while cocos2d menu callbacks arrive on
				// its own thread, so the toast is posted with runOnUiThread.
				CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(pagelayer.is_Delete){
							Toast.makeText(CCDirector.sharedDirector().getActivity(), R.string.open_delete_button,Toast.LENGTH_SHORT).show();	
						}else{
							Toast.makeText(CCDirector.sharedDirector().getActivity(), R.string.downloading,Toast.LENGTH_SHORT).show();
						}

					}
				});
			}else{
				Intent launch = BmaPageOption.getinstance().shareActivity.getApplicationContext().
						getPackageManager().
						getLaunchIntentForPackage(KIDS_APPLE_PACKNAME);
				// the app may have gone since the button was built: its market page instead
				if(launch == null){
					goMarket(sender);
					return;
				}
				BmaPageOption.getinstance().shareActivity.startActivity(new Intent(launch));

				// After handing off to the other app, this activity finishes and its process is
				// killed, so nothing after this line runs.
				BmaPageOption.getinstance().shareActivity.finish();
				android.os.Process.killProcess(android.os.Process.myPid());

			}

		}

	}

	public void goMarket(Object sender){
		if(pagelayer.Main_menu.isTouchEnabled()){
			if(pagelayer.is_Downloading || pagelayer.is_all_downloading||pagelayer.is_Delete){
				CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(pagelayer.is_Delete){
							Toast.makeText(CCDirector.sharedDirector().getActivity(), R.string.open_delete_button,Toast.LENGTH_SHORT).show();	
						}else{
							Toast.makeText(CCDirector.sharedDirector().getActivity(), R.string.downloading,Toast.LENGTH_SHORT).show();
						}

					}
				});
			}else{
				BmaPageOption.getinstance().shareActivity.startActivity( new Intent(
						Intent.ACTION_VIEW, Uri.parse(MARKET_PRODUCTDETAIL_URL + KIDS_APPLE_PACKNAME)));
			}
		}

	}
}
