/*
 * Builds and drives the page that lists a book's units in a cocos2d scene. It loads the menu
 * items, seeds a local database of units on first run, and may reconcile purchases with in-app
 * billing. It then builds the page through pageinitlayerHandler, which calls Create_Page and then
 * Update_Page. Touch callbacks, dialogs and billing listeners all share four state flags
 * (is_Downloading, is_all_downloading, is_Delete, is_Popup), the Down_ID_List queue, and the
 * per-unit records in Part_list.Bi. Database state codes move between 1, 2 and 3 as units are
 * bought, downloaded and deleted. Buttons name their callback methods by string, so a callback's
 * name must stay in step with the string passed to itemLoad.
 */
package LORLEVIO.Layer;

import LORLEVIO.Cocos2d_Modify.CCLayer_;
import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Layer.part_info_class.MOVIE_STATE;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.KakaoLink;
import LORLEVIO.Util.PowerControl;
import Bluepin.lib.ReadPageInfo;
import LORLEVIO.Util.SoundManager;
import LORLEVIO.Util.Wifi_Control;
import LORLEVIO.Util.deletDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import billing.db.DbAdapter;

import taltemex.cont.smart_phonics5.ContainerActivity;
import taltemex.cont.smart_phonics5.R;
import taltemex.cont.smart_phonics5.bma;

import com.example.com.billing.IabHelper;
import com.example.com.billing.IabResult;
import com.example.com.billing.Inventory;
import com.example.com.billing.Purchase;

import java.io.File;
import java.util.ArrayList;

import org.cocos2d.actions.base.CCRepeatForever;
import org.cocos2d.actions.interval.CCDelayTime;
import org.cocos2d.actions.interval.CCFadeIn;
import org.cocos2d.actions.interval.CCJumpBy;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.actions.interval.CCSequence;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenu;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.menus.CCMenuItemSprite;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

/**
 * Implementing onPageFinalizeListener lets the page owner trigger cleanup through onPageFinalize,
 * which runs finalize directly.
 */
public class PageLayer extends CCLayer_ implements CCLayer_.onPageFinalizeListener {

	/**
	 * Created in Create_Page, which adds its layer as a child of this page; finalize calls CleanUp
	 * on it and drops the reference.
	 */
	Action_Layer action_Layer;
	/**
	 * Opened in DB_Setting and closed in finalize. Nearly every state decision below reads or
	 * writes unit rows through it, so it must not be used after finalize sets it to null.
	 */
	public DbAdapter DBA;
	
	/**
	 * These strings are stored as the bundle_type column. button_Callback compares
	 * Part_list.Button_type against the two book types to choose between opening an interactive
	 * bundle and playing a video.
	 */
	public static final String INTERACTION_BOOK = "interaction";
	public static final String MOVIE_BOOK = "movie";
	public static final String PACKAGE = "package";

	public static final int BUTTON_STATE_BUY = 1;
	public static final int BUTTON_STATE_DOWNLOAD = 2;
	public static final int BUTTON_STATE_PLAY = 3;

	/**
	 * Each tag is passed as both z-order and tag to addChild, so removeChildByTag and
	 * getChildByTag can find the background, popup and popup-button nodes later.
	 */
	public static final int COCOS2D_TAG_MOVEBUTTON = 1601;
	public static final int COCOS2D_TAG_WIFI = 1600;
	public static final int COCOS2D_TAG_BACKGROUND = 1000;
	public static final int COCOS2D_TAG_BACKGROUND_POPUP = 1100;
	public static final int COCOS2D_POPUP = 2001;
	public static final int COCOS2D_TAG_BUTTON = 1501;
	public static final int COCOS2D_POPUP_BUTTON = 3001;
	public static final int COCOS2D_TAG_BACKGROUND_TAP_BUTTON = 1050;
	public static final int COCOS2D_POPUP_DELETE = 4001;
	
	/**
	 * Popup type codes are accepted by Create_Popup and CreatePopup_Button; the literal 9977 is
	 * also handled there, but no constant names it.
	 */
	public static final int POPUP_CUSTOM = 9;
	public static final int POPUP_EVENT = 99;
	public static final int POPUP_BILLING = 9999;
	public static final int POPUP_FULLPACK = 9988;
	public static final int POPUP_RESTORE = 99999;

	private ContainerActivity containerActivity = null;
	public deletDialog deletDialog = null;
	public Buy_Dialog buy_Dialog = null;

	/**
	 * In-app SKU of the whole-book package. The seeded package row stores it as its marketkey, and
	 * both inventory listeners test ownership against it.
	 */
	public static final String FULL_PACK = "smartphonics_book5_full";
	/**
	 * Built when the field is initialised, not in Create_Page, so menuTouch_false, menuTouch_true
	 * and Update_Page can use it at any time. It holds the fixed buttons and every unit button
	 * that Update_Page swaps in and out.
	 */
	CCMenu Main_menu = CCMenu.menu();
	CCMenu Tab_Menu;

	CCMenuItemImage Info;
	CCMenuItemImage MoreApp;
	CCMenuItemImage Restore;
	CCMenuItemImage TV_Event;
    public CCMenuItemImage btn_All_download;
	public CCMenuItemImage btn_All_play;
	public CCMenuItemImage btn_Delete;
	
	/**
	 * Create_Popup sets this from the package or from the tapped unit. purchaseItem buys whatever
	 * key it holds, and Buy_Book refuses to open the buy dialog while it is null.
	 */
	String Market_Key;
	
	/**
	 * is_Downloading covers the single-download queue, and is_all_downloading covers a
	 * Start_AllDownload run. is_Delete marks delete-selection mode, and is_Popup keeps a second
	 * confirm dialog from opening while one is showing. Most callbacks check these flags before
	 * acting.
	 */
	public boolean is_Downloading = false;
	public boolean is_Delete;
	public boolean is_all_downloading;
	public boolean is_Popup;
	
	/**
	 * Static, so the continuous-play choice outlives a rebuilt page; Input_Data picks the on or
	 * off image from it, and button_Callback reads it to decide between one video and a list.
	 */
	static boolean is_all_play;
	
	/**
	 * Number of tab buttons the loops in Update_Page and tab_btn_Callback walk. Input_Data sets it
	 * to 1 to match the single entry in Tab_btn_list; a larger value would index past that list.
	 */
	public int PARTCOUNT;
	public String _Languge = "_kor";

	/**
	 * Static index of the page being shown. It selects the DB page in part_info_class, the
	 * buy-pack position, the popup texts and every per-page DB query.
	 */
	public static int Current_Index = 0;
	
	public Kids_World_Button kids;

	CCMenuItemSprite mitem;
	CCMenu Popup_menu;
	CCMenuItemImage Popup_close;
	CCMenuItemImage Popup_Restore;
	CCMenuItemImage Popup_Review;
	CCMenuItemImage Popup_Kakao;
	CCMenuItemImage Popup_billing;
	
	part_info_class Part_list;
	InAppItemData iAItem;
	
	/**
	 * Entry i is the movie button of Part_list.Bi entry i, because Update_Page adds them in the
	 * same order. button_Callback turns a tapped sender back into a unit index with indexOf.
	 */
	ArrayList<CCMenuItemImage> Item_Btn_List;
	/**
	 * Queue of unit indices for single downloads. The first element is the one downloading, and
	 * later ones wait; Next_Download pops the finished index and starts the new head.
	 */
	ArrayList<Integer> Down_ID_List;
    /**
     * Holds one point per tab, read with Current_Index. Input_Data adds one point, so only index 0
     * is filled.
     */
    ArrayList<Point> Package_Buy_Button_XY;

    ArrayList<CCMenuItemImage> Tab_btn_list;
    ArrayList<CCMenuItemImage> btn_buy_pack;

    /**
     * Takes the external cache directory's absolute path, cuts it at the last slash and appends
     * "/.filedata". For example, ".../files/cache" becomes ".../files/.filedata". Delete_Contents
     * removes unit folders under this root.
     */
    String Cache_folder = BmaPageOption.getinstance().shareActivity.getExternalCacheDir().getAbsolutePath().substring(0,BmaPageOption.getinstance().shareActivity.getExternalCacheDir().getAbsolutePath().lastIndexOf("/"))+"/.filedata";
    
	/**
	 * DB row id that Call_Kakao and the review button set to state 3 once the user takes the
	 * offer.
	 */
	private int EVENT_ID = 1;
	/**
	 * Init must run first, because it creates the lists that Input_Data fills and sets
	 * containerActivity, which DB_Setting reads for the launch intent and billing helper.
	 */
	public PageLayer(int pageNum) {
		Init(pageNum);

		Input_Data();
		DB_Setting();
		
	}	
	
	/**
	 * Picks the "_kor" or "_eng" suffix for the wifi banner image, registers this page with
	 * BmaManager under both fields, starts the background music, and records the requested page
	 * index.
	 */
	public void Init(int pageNum){
		if (ContainerActivity.language) {
			_Languge = "_kor";
		} else {
			_Languge = "_eng";
		}

		containerActivity = (ContainerActivity) BmaPageOption.getinstance().shareActivity;
		
		is_Delete = false;
		is_all_downloading = false;
		is_Downloading = false;
		Item_Btn_List = new ArrayList<CCMenuItemImage>();
		Down_ID_List = new ArrayList<Integer>();
		Package_Buy_Button_XY = new ArrayList<Point>();
		Tab_btn_list = new ArrayList<CCMenuItemImage>();
		btn_buy_pack = new ArrayList<CCMenuItemImage>();
		
		if(BmaManager.getInstance() != null){
			BmaManager.getInstance().pagelayer_ = this;
			BmaManager.getInstance().pagelayer = this;
		}
		
		SoundManager.getinstance().bgm("bgm.mp3");

        Current_Index = pageNum;
		
	}
	
	public void Input_Data() {
		
		// Position for page 0's package buy button. Update_Page later flips its y with 800 minus
		// this value.
		Package_Buy_Button_XY.add(new Point(39,478));
		Info = BMAImgClass.itemLoad(
				"image_src/Button/_info_!1083@9#.png",
				"image_src/Button/_info_push_!1083@9#.png", BMAImgClass.FROM_NAME,
				BMAImgClass.FROM_NAME,
				this, "help_btn_Callback");

		MoreApp = BMAImgClass.itemLoad(
				"image_src/Button/_moreapps_!834@363#.png",
				"image_src/Button/_moreapps_!834@363#.png", BMAImgClass.FROM_NAME,
				BMAImgClass.FROM_NAME,
				this, "moreApps_btn_Callback");

		Restore = BMAImgClass.itemLoad(
				"image_src/Button/_option_!1177@9#.png",
				"image_src/Button/_option_push_!1177@9#.png", BMAImgClass.FROM_NAME,
				BMAImgClass.FROM_NAME,
				this, "restore_btn_Callback");		
		
		// The continuous-play item is built from whichever image matches the static flag, so it
		// keeps the state the user chose on an earlier page.
		if(is_all_play)
		{
			btn_All_play = BMAImgClass.itemLoad(
					"image_src/Button/tab_button/all_play_on.png",
					"image_src/Button/tab_button/all_play_on.png", 381,
					800-346,
					this, "continuousPlay_btn_Callback");			
		}
		else
		{
			btn_All_play = BMAImgClass.itemLoad(
					"image_src/Button/tab_button/all_play_off.png",
					"image_src/Button/tab_button/all_play_off.png", 381,
					800-346,
					this, "continuousPlay_btn_Callback");	
		}
		btn_All_download = BMAImgClass.itemLoad(
				"image_src/Button/tab_button/all_down_off.png",
				"image_src/Button/tab_button/all_down_off.png", 1058,
				800-371,
				this, "allDownload_btn_Callback");

		btn_Delete = BMAImgClass.itemLoad(
				"image_src/Button/tab_button/delete_off.png",
				"image_src/Button/tab_button/delete_off.png", 1140,
				800-371,
				this, "delete_btn_Callback");
		

		Tab_btn_list.add(BMAImgClass.itemLoad(
				"image_src/Button/tab_button/Alphadot.png",
				"image_src/Button/tab_button/Alphadot.png", 167,
				800-239,
				this, "tab_btn_Callback"));
		
		// Must equal Tab_btn_list.size(), since tab loops index that list from 0 to PARTCOUNT - 1.
		PARTCOUNT = 1;
	}

	public void DB_Setting() {
		// 데이터베이스 불러오기
		// 데이터 베이스 쿼리
		DBA = new DbAdapter(
				BmaPageOption.getinstance().shareActivity.getApplicationContext());
		DBA.open();

		// On first run the table is empty, so one row is inserted per unit and then one package
		// row. The first unit goes in with 2 as the second argument and the others with 1.
		// Purchased_the_page and Purchased_the_bundle move 1 to 2, and allDownload_btn_Callback
		// counts 2 as waiting for download.
		if (DBA.is_Null()) {

			String Download_url = "http://cdn.content-store.example/store/smart_phonics5/";
			String market_key = FULL_PACK;

			    DBA.createNote(INTERACTION_BOOK, 2, 0,Download_url + "smart_phonics5_1_kor.zip","free");
                DBA.createNote(INTERACTION_BOOK, 1, 0,Download_url + "smart_phonics5_2_kor.zip","smartphonics_book5_unit2");
                DBA.createNote(INTERACTION_BOOK, 1, 0,Download_url + "smart_phonics5_3_kor.zip","smartphonics_book5_unit3");
                DBA.createNote(INTERACTION_BOOK, 1, 0,Download_url + "smart_phonics5_4_kor.zip","smartphonics_book5_unit4");
                DBA.createNote(INTERACTION_BOOK, 1, 0,Download_url + "smart_phonics5_5_kor.zip","smartphonics_book5_unit5");
                DBA.createNote(INTERACTION_BOOK, 1, 0,Download_url + "smart_phonics5_6_kor.zip","smartphonics_book5_unit6");
                DBA.createNote(INTERACTION_BOOK, 1, 0,Download_url + "smart_phonics5_7_kor.zip","smartphonics_book5_unit7");
                DBA.createNote(INTERACTION_BOOK, 1, 0,Download_url + "smart_phonics5_8_kor.zip","smartphonics_book5_unit8");
                
                // DB PACKAGE 만들기
                DBA.createNote(PACKAGE, 1, 0, null, market_key);

		}

		Intent intent = containerActivity.getIntent();

		if (Intent.ACTION_VIEW.equals(intent.getAction())) {
			Uri uri = intent.getData();

			uri.getScheme();
			containerActivity.getPackageName();
		}

		// When the network is up and the wifi image check passes, the inventory is queried and
		// mPurchaseCheck builds the page once it answers. Every other path, including an
		// exception, posts straight to pageinitlayerHandler, so the page is built in all branches.
		// check_first_start is cleared in each branch so that later Check_Network_info calls can
		// show their toast.
		if(Check_Network_info())
		{
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run(){
					try{
						if(Wifi_Control.WIFI_IMG_ON(BmaPageOption.getinstance().shareActivity) == true){
							containerActivity.mHelper.queryInventoryAsync(mPurchaseCheck);
							ContainerActivity.check_first_start = false;
						}else{
							pageinitlayerHandler.sendEmptyMessage(0);
							ContainerActivity.check_first_start = false;
						}
					}catch(Exception e){
						pageinitlayerHandler.sendEmptyMessage(0);
						ContainerActivity.check_first_start = false;
					}
				}
			});
		}else{
			pageinitlayerHandler.sendEmptyMessage(0);
			ContainerActivity.check_first_start = false;
		}
	}

	/**
	 * Shows a yes or no dialog on the UI thread. Cancelling or saying no dismisses it and clears
	 * is_Popup. The positive button marks the event row as state 3, sends the link, and posts
	 * message 2 to the activity's main handler.
	 */
	public void Call_Kakao() {
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable(){
			@Override
			public void run(){
				AlertDialog.Builder dialog = new AlertDialog.Builder(containerActivity);
				dialog.setMessage(R.string.kakao_message)
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog)
					{
						dialog.dismiss();
						is_Popup = false;
					}
				})
				.setPositiveButton(R.string.gift, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						DBA.update_State_Note(EVENT_ID,3);
						KakaoLink.Kakao_Send_App("http://itunes.apple.com/app/idYOUR_APP_ID?mt=8","sampleapp://reward");
						containerActivity.mainHandler.sendEmptyMessage(2);
					}
				})
				.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which){
						dialog.dismiss();
						is_Popup = false;
					}
				});
				dialog.show();
			}
		});
	}

	/**
	 * Built with the no-argument Handler constructor, so messages run on the looper of the thread
	 * that constructed the layer. Every startup path ends here, and the page is only drawn after
	 * purchase state has been reconciled or skipped.
	 */
	public Handler pageinitlayerHandler = new Handler() {
		public void handleMessage(Message msg) {
			Create_Page();
			Update_Page(Current_Index);
		}
	};

	/**
	 * Starts the purchase for Market_Key with request code 10001, and mPurchaseFinishedListener
	 * receives the result. If launching throws, the same request code is passed back to
	 * handleActivityResult with null data, and an account toast is shown.
	 */
	public void purchaseItem() {
		try{
			containerActivity.mHelper.launchPurchaseFlow(BmaPageOption.getinstance().shareActivity, Market_Key, 10001,
					mPurchaseFinishedListener);
		}catch(IllegalStateException e){
			e.printStackTrace();
			containerActivity.mHelper.handleActivityResult(10001, Activity.RESULT_OK, null);
			_Toast(R.string.google_account);
		}catch(Exception e){
			e.printStackTrace();
			containerActivity.mHelper.handleActivityResult(10001, Activity.RESULT_OK, null);
			_Toast(R.string.google_account);
		}
	}

	/**
	 * Tab_Menu stays null until Create_Page runs, so both touch toggles check for null before use.
	 */
	public void menuTouch_false() {
        if (Tab_Menu != null) {
            Tab_Menu.setIsTouchEnabled(false);
        }

        if (Main_menu != null) {
            Main_menu.setIsTouchEnabled(false);
        }
    
    }

	public void menuTouch_true() {
        if (Tab_Menu != null) {
            Tab_Menu.setIsTouchEnabled(true);
        }
        
        if (Main_menu != null) {
            Main_menu.setIsTouchEnabled(true);
        }
    }

	/**
	 * Builds the fixed part of the page once: the action layer, the tab menu, an optional wifi
	 * banner, the main menu buttons and the kids-world button. Per-unit buttons are added later by
	 * Update_Page, which depends on Main_menu already being a child here.
	 */
	public void Create_Page() {


		action_Layer = new Action_Layer();
		addChild(action_Layer.layer);


		Tab_Menu = CCMenu.menu();
        Tab_Menu.setAnchorPoint(0.0f,1.0f);
        Tab_Menu.setPosition(0.0f,0.0f);

        for (int i = 0; i < Tab_btn_list.size(); i++) {
            Tab_Menu.addChild(Tab_btn_list.get(i));
        }

		addChild(Tab_Menu, COCOS2D_TAG_BACKGROUND_TAP_BUTTON,COCOS2D_TAG_BACKGROUND_TAP_BUTTON);

		// The banner is moved up 60 and shown at once, slides down 60 over 0.7 s, holds for 7 s,
		// then slides back up 60. Wifi_Control.Save records 1 each time it is shown.
		if (Wifi_Control.WIFI_IMG_ON(BmaPageOption.getinstance().shareActivity)) {
			Wifi_Control.Save(1, BmaPageOption.getinstance().shareActivity);
			CCSprite wifi = BMAImgClass.ImgLoad_Anchor_Start(
					"wifi" + _Languge + ".png", 640, 800);
			wifi.setAnchorPoint(0.5f, 1);
			wifi.setOpacity(0);
			wifi.runAction(CCSequence.actions(
					CCMoveBy.action(0, CGPoint.ccp(0, 60)),
					CCFadeIn.action(0),
					CCMoveBy.action(0.7f, CGPoint.ccp(0, -60)),
					CCDelayTime.action(7f),
					CCMoveBy.action(0.7f, CGPoint.ccp(0, 60))));

			addChild(wifi, COCOS2D_TAG_WIFI,
					COCOS2D_TAG_WIFI);
		}

		// Each cycle waits 6 s, makes two 20-high jumps over 0.7 s that end where they started,
		// then waits 2 s. The cycle repeats forever, so it lasts 8.7 s.
		MoreApp.runAction(CCRepeatForever.action(CCSequence.actions(
				CCDelayTime.action(6.0f),
				CCJumpBy.action(0.7f, CGPoint.ccp(0, 0),
						20, 2), CCDelayTime.action(2f))));

		Main_menu.addChild(Info);
		Main_menu.addChild(MoreApp);
		Main_menu.addChild(Restore);
		Main_menu.addChild(btn_All_download);
		Main_menu.addChild(btn_Delete);
		Main_menu.setAnchorPoint(0.0f,1.f);
        Main_menu.setPosition(0.0f,0.0f);

		kids = new Kids_World_Button(this);
		kids.setAnchorPoint(0.0f,1.0f);
        kids.setPosition(0.0f,0.0f);
		addChild(kids,COCOS2D_TAG_BUTTON, COCOS2D_TAG_BUTTON);
		addChild(Main_menu,COCOS2D_TAG_BUTTON,COCOS2D_TAG_BUTTON);

	}

	public void nullfunction(Object sender) {

	}

	/**
	 * Rebuilds the unit area for Current_Index. It removes the old units' buttons and progress
	 * widgets from Main_menu and drops Part_list. It then loads a fresh part_info_class, adds its
	 * background, hides the active tab, recreates the package buy button, and re-adds each unit's
	 * widgets according to its state.
	 */
	public void Update_Page(int Prev_Index) {
		
		if(Part_list != null){
			
			int j = 0;
			
			Item_Btn_List.clear();

			for(int i = 0; i < Part_list.Bi.size(); i++) {
				removeChildByTag(COCOS2D_TAG_BACKGROUND_POPUP, true);
				Main_menu.removeChild(Part_list.Bi.get(i).btn_movie, true);
				Main_menu.removeChild(Part_list.Bi.get(i)._ProgressBar,true);
				Main_menu.removeChild(Part_list.Bi.get(i)._ProgressBar_gauge,true);
				Main_menu.removeChild(Part_list.Bi.get(i).btn_cancel_download,true);
				Main_menu.removeChild(Part_list.Bi.get(i)._Downloadable,true);
				Main_menu.removeChild(Part_list.Bi.get(i).btn_movie, true);
			}

			for(j = 0; j < Part_list.Bi.size(); j++){
				if(Part_list.Bi.get(j)._Downloadable != null){
					Main_menu.removeChildByTag(2000, true);
				}
			}

			Part_list = null;
		}

		// Part_list is replaced rather than updated, so any reference to an old Bi entry or button
		// becomes detached from the menu after this call.
		Part_list = new part_info_class(this, Current_Index);
		addChild(Part_list.Background, COCOS2D_TAG_BACKGROUND_POPUP,
				COCOS2D_TAG_BACKGROUND_POPUP);


		for(int i = 0; i < PARTCOUNT; i++) {
			if (i==Current_Index){
				Tab_btn_list.get(i).setVisible(false);
			} else {
				Tab_btn_list.get(i).setVisible(true);
			}
		}

		// The old buy-pack items are taken out of Main_menu before the list is replaced; otherwise
		// each rebuild would leave another copy on screen.
		if(btn_buy_pack!= null && btn_buy_pack.size() != 0){
			
			for(CCMenuItemImage childItem : btn_buy_pack) {
		        Main_menu.removeChild(childItem, true);
			}

            btn_buy_pack.clear();
            btn_buy_pack = null;
        }

		btn_buy_pack = new ArrayList<CCMenuItemImage>();
		btn_buy_pack.add(BMAImgClass.itemLoad(
                "image_src/Button/tab_button/_full_!39@478#.png",
                "image_src/Button/tab_button/_full_!39@478#.png",
                Package_Buy_Button_XY.get(Current_Index).x,// x좌표
                800 - Package_Buy_Button_XY.get(Current_Index).y,//y좌표
                this, "buy_btn_Callback"));
		
		for(CCMenuItemImage childItem : btn_buy_pack) {
	        Main_menu.addChild(childItem);
		}
		
		// On page 0 the package button is hidden and disabled once Get_Buy_bundle_count reaches 2
		// or the package is owned. For example, a count of 1 with the package not owned leaves it
		// visible. Other pages only toggle visibility on package ownership. FullPackimgUpade
		// repeats this rule.
		if(Current_Index == 0)
        {

			int C = DBA.Get_Buy_bundle_count();

			if(C >= 2)
                {
                    btn_buy_pack.get(0).setVisible(false);
                    btn_buy_pack.get(0).setIsEnabled(false);
                }
            else{

                if(DBA.GetPackage_state(Current_Index)){
                    btn_buy_pack.get(0).setVisible(false);
                    btn_buy_pack.get(0).setIsEnabled(false);
                }
                else{
                    btn_buy_pack.get(0).setVisible(true);
                }
            }
		}
		else{

            if(DBA.GetPackage_state(Current_Index)){
                btn_buy_pack.get(0).setVisible(false);
            }
            else{
                btn_buy_pack.get(0).setVisible(true);
            }
		}

		// A DOWNLOADING unit gets its bar, gauge and cancel button; a WAITING_FOR_DOWNLOAD unit
		// gets only the bar and gauge. Buttons are appended to Item_Btn_List in Bi order to keep
		// the index mapping.
		for(int i = 0; i < Part_list.Bi.size(); i++) {

			Part_list.Bi.get(i).Set_Movie_Btn_img(Current_Index, i);
			Main_menu.addChild(Part_list.Bi.get(i).btn_movie);

			if (Part_list.Bi.get(i).state == MOVIE_STATE.DOWNLOADING) {
				Main_menu.addChild(Part_list.Bi.get(i)._ProgressBar);
				Main_menu.addChild(Part_list.Bi.get(i)._ProgressBar_gauge);
				Main_menu.addChild(Part_list.Bi.get(i).btn_cancel_download);
			}

			else if (Part_list.Bi.get(i).state == MOVIE_STATE.WAITING_FOR_DOWNLOAD) {
				Main_menu.addChild(Part_list.Bi.get(i)._ProgressBar);
				Main_menu.addChild(Part_list.Bi.get(i)._ProgressBar_gauge);
			}

			Item_Btn_List.add(Part_list.Bi.get(i).btn_movie);
		}

	}

	/**
	 * Disables both menus first, so the popup's own menu is the only touch target, then builds a
	 * background layer for the requested type. Billing and custom popups set Market_Key from the
	 * tapped unit, and the full-pack popup sets it from the page's package key. The layer is
	 * tagged COCOS2D_POPUP, so the close paths can remove it.
	 */
	public void Create_Popup(int type,int button_number) {

		String Path = "image_src/Popup/pack_bg/";

		Main_menu.setIsTouchEnabled(false);
		Tab_Menu.setIsTouchEnabled(false);
		int textOffset = 0;
		if(Current_Index != 0)
		{
			textOffset  = 8 + ((Current_Index -1) * 12);
		}
		CCLayer layer = CCLayer.node();
		
		if(type == POPUP_FULLPACK) //full pack
		{
			Market_Key = Part_list.part_Market_KEY;
			layer.addChild(BMAImgClass.ImgLoad_Anchor_Start(Path + "_pop_full_1_!0@0#" + ".png", BMAImgClass.FROM_NAME, BMAImgClass.FROM_NAME));
			layer.addChild(BMAImgClass.ImgLoad_Anchor_Start(Path + "_pop_full_2_!640@0#" + ".png", BMAImgClass.FROM_NAME, BMAImgClass.FROM_NAME));
			CreatePopup_Button(POPUP_FULLPACK);			
		}
		else if(type == POPUP_BILLING){

			Market_Key = Part_list.Bi.get(button_number).Market_key;

			layer.addChild(BMAImgClass.ImgLoad_Anchor_Start(Path + button_number + "_1_!0@0#" + ".png", BMAImgClass.FROM_NAME, BMAImgClass.FROM_NAME));
			layer.addChild(BMAImgClass.ImgLoad_Anchor_Start(Path + button_number + "_2_!640@0#" + ".png", BMAImgClass.FROM_NAME, BMAImgClass.FROM_NAME));

			CreatePopup_Button(POPUP_BILLING);
		}else if(type == POPUP_RESTORE){
			layer.addChild(BMAImgClass.ImgLoad_Anchor_Start(Path + "_pop_restore_1_!0@0#.png", BMAImgClass.FROM_NAME, BMAImgClass.FROM_NAME));
			layer.addChild(BMAImgClass.ImgLoad_Anchor_Start(Path + "_pop_restore_2_!640@0#.png", BMAImgClass.FROM_NAME, BMAImgClass.FROM_NAME));
			CreatePopup_Button(POPUP_RESTORE);
		}else if(type == POPUP_EVENT){
			layer.addChild(BMAImgClass.ImgLoad_Anchor_Start(Path + "_pop_review_1_!0@0#.png", BMAImgClass.FROM_NAME, BMAImgClass.FROM_NAME));
			layer.addChild(BMAImgClass.ImgLoad_Anchor_Start(Path + "_pop_review_2_!640@0#.png", BMAImgClass.FROM_NAME, BMAImgClass.FROM_NAME));
			CreatePopup_Button(POPUP_EVENT);
		}
		else if (type == POPUP_CUSTOM) {
			Market_Key = Part_list.Bi.get(button_number).Market_key;
			layer.addChild(BMAImgClass.ImgLoad_Anchor_Start(Path + "1.png", -2.0f, 802.0f));
			layer.addChild(BMAImgClass.ImgLoad_Anchor_Start(Path + "image/" + Current_Index + "/" + (button_number+1) + ".png", 276.0f, 802.0f - 677.0f));
			CCLayer TextLayer = CCLayer.node();
			
			// The text index is the tapped unit plus an offset of 0 on page 0, or 6 + (page - 1) *
			// 6 otherwise. For page 2, button 1, that gives 1 + 12 = 13 into Array_Text.
			if(Current_Index != 0)
			{
			textOffset  = 6 + ((Current_Index -1) * 6);
			}
			String Text[] = this.iAItem.Array_Text.get(button_number+textOffset).split("\n");
			// Each text line becomes a centred 340-wide label placed 23 units lower than the one
			// before, so a third line sits at y -46 inside the text layer.
			for (int j = 0; j < Text.length; j++) {
				CCLabel label = CCLabel.makeLabel(Text[j],CGSize.make(340.0f, 20.0f),CCLabel.TextAlignment.CENTER,"DroidSans", 18.0f );
				
				label.setPosition(0, j*-23);
				label.setAnchorPoint(0, 0);
				label.setColor(ccColor3B.ccBLACK);
				
				TextLayer.addChild(label);
			}
			TextLayer.setAnchorPoint(0.0f, 0.0f);
			TextLayer.setPosition(650.0f, 800.0f - 410.0f);
			layer.addChild(TextLayer); 
			CreatePopup_Button(POPUP_BILLING);
		}else if(type == POPUP_FULLPACK){
			layer.addChild(BMAImgClass.ImgLoad_Anchor_Start(Path + "_bg1_!0@0#.png", -2.0f, -2.0f));
			layer.addChild(BMAImgClass.ImgLoad_Anchor_Start(Path + "_bg2_!640@0#.png", 638.0f, -2.0f));
			CreatePopup_Button(POPUP_FULLPACK);
		}else if(type == 9977){
			
			
			layer.addChild(new HotApps());
			
			CreatePopup_Button(9977);
		}

		addChild(layer, COCOS2D_POPUP, COCOS2D_POPUP);
	}

	/**
	 * Removes any previous popup-button menu before building a new one, so repeated popups never
	 * stack menus. Each type creates its action button and a close button. Popup_close is always
	 * the last item added, and the 9977 type gets only the close button.
	 */
	public void CreatePopup_Button(int type) {
		String path = "image_src/Popup/Button/";
		
		removeChildByTag(COCOS2D_POPUP_BUTTON,true);
		
		Popup_menu = CCMenu.menu();
		
		if(type == POPUP_FULLPACK)
		{
			Popup_close = BMAImgClass.itemLoad(path+"_restore_x_on_!851@140#.png" , path+"_restore_x_push_!851@140#.png", BMAImgClass.FROM_NAME, BMAImgClass.FROM_NAME,this, "Popup_button_Callback");

            Popup_billing = BMAImgClass.itemLoad(
					path+"_buy_on_!556@544#.png" , path+"_buy_push_!556@544#.png",
					BMAImgClass.FROM_NAME,
					BMAImgClass.FROM_NAME,
					this, "Popup_button_Callback");
            
            Popup_menu = CCMenu.menu(Popup_billing);
		}
		else if(type == POPUP_BILLING)
		{
			Popup_close = BMAImgClass.itemLoad(path+"_s_part5_x_on_!795@154#.png" , path+"_s_part5_x_push_!795@154#.png", BMAImgClass.FROM_NAME, BMAImgClass.FROM_NAME,this, "Popup_button_Callback");

			Popup_billing = BMAImgClass.itemLoad(
					path+"_s_buy_on_!504@542#.png" , path+"_s_buy_push_!504@542#.png", 504,256,
					this, "Popup_button_Callback");
			
			 Popup_menu = CCMenu.menu(Popup_billing);
		}
		else if(type == POPUP_RESTORE)
		{
			Popup_close = BMAImgClass.itemLoad(path+"_restore_x_on_!851@140#.png" , path+"_restore_x_push_!851@140#.png", BMAImgClass.FROM_NAME, BMAImgClass.FROM_NAME,this, "Popup_button_Callback");
			
			Popup_Restore = BMAImgClass.itemLoad(
					path+"_restore_on_!556@544#.png" , path+"_restore_push_!556@544#.png", BMAImgClass.FROM_NAME, BMAImgClass.FROM_NAME,
					this, "Popup_button_Callback");
			
			Popup_menu = CCMenu.menu(Popup_Restore);
		}
		else if(type == POPUP_EVENT)
		{
			Popup_close = BMAImgClass.itemLoad(path+"x_normal_!936@49#.png" , path+"x_push_!936@49#.png", BMAImgClass.FROM_NAME, BMAImgClass.FROM_NAME,this, "Popup_button_Callback");
			
			Popup_Review = BMAImgClass.itemLoad(
					path+"join_normal_!448@581#.png" , path+"join_push_!448@581#.png", BMAImgClass.FROM_NAME, BMAImgClass.FROM_NAME,
					this, "Popup_button_Callback");
			Popup_menu = CCMenu.menu(Popup_Review);
		}
		else if(type == POPUP_FULLPACK)
		{
			
			Popup_close = BMAImgClass.itemLoad(path+"_x_normal_!1180@5#.png" , path+"_x_push_!1180@5#.png", 1180,795,this, "Popup_button_Callback");
			
			TV_Event = BMAImgClass.itemLoad(
					path+"_button_normal_!382@632#.png" , path+"_button_push_!382@632#.png", 382, 168,
					this, "Popup_button_Callback");		
			
			Popup_menu = CCMenu.menu(TV_Event);
		}
		else if(type == 9977)
		{
			Popup_close = BMAImgClass.itemLoad("hotapps/_close-on_!709@175#.png" , "hotapps/_close-push_!709@175#.png", 1106,790,this,"Popup_button_Callback");
		}
		
		Popup_menu.addChild(Popup_close);
		Popup_menu.setAnchorPoint(0.0f, 1.0f);
		Popup_menu.setPosition(0.0f, 0.0f);
		addChild(Popup_menu, COCOS2D_POPUP_BUTTON, COCOS2D_POPUP_BUTTON);
	}
	
	/**
	 * Does nothing without a connection or a chosen Market_Key. Otherwise, on the UI thread, it
	 * dismisses any buy dialog still held and shows a fresh one for the registered page layer.
	 */
	public void Buy_Book()
	{
		if(Check_Network_info() && Market_Key != null){
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable(){

				@Override
				public void run() {

					if(buy_Dialog != null){

                        buy_Dialog.dismiss();
                        buy_Dialog = null;
					}
					buy_Dialog = new Buy_Dialog(containerActivity, BmaManager.getInstance().pagelayer);
					buy_Dialog.show();
				}
				
			});
		}
	}
	
	
	/**
	 * Shared callback for every popup button. It tells buttons apart by comparing the sender with
	 * the stored items, in independent if blocks. The stored items outlive their popup, so
	 * onCloasePopup and the billing listener can reuse the close path by passing Popup_close.
	 */
	public void Popup_button_Callback(Object sender) {
		
		if(Popup_Restore != null && Popup_Restore.equals(sender)){
			
			// Restore queries the inventory, and mGotInventoryListener applies the results. The
			// popup is then removed, with menu touch restored only when the button menu was still
			// attached, and a toast says the purchase check is running.
			if(Check_Network_info()){
				CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable(){
					@Override
					public void run() {
						try{
							containerActivity.mHelper.queryInventoryAsync(mGotInventoryListener);
							if(getChildByTag(COCOS2D_POPUP_BUTTON) != null){
								removeChildByTag(COCOS2D_POPUP_BUTTON,true);
								Tab_Menu.setIsTouchEnabled(true);
								Main_menu.setIsTouchEnabled(true);	
							}
							if(getChildByTag(COCOS2D_POPUP) != null){
								removeChildByTag(COCOS2D_POPUP,true);
							}
							_Toast(R.string.check_purchase); 

						}catch(Exception e){

							_Toast(R.string.google_account); 
						}
					}
				});
			}
		}

		// After opening the store page, the event row is set to state 3, the popup is removed,
		// touch is restored, and the unit area is rebuilt.
		if (Popup_Review != null && Popup_Review.equals(sender)) {
			BmaPageOption.getinstance().shareActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
					+ BmaPageOption.getinstance().shareActivity.getPackageName())));
			DBA.update_State_Note(EVENT_ID,3);
			this.removeChildByTag(COCOS2D_POPUP_BUTTON, true);
			this.removeChildByTag(COCOS2D_POPUP, true);
			Main_menu.setIsTouchEnabled(true);
			Tab_Menu.setIsTouchEnabled(true);
			Update_Page(0);	
		}

		if (Popup_close != null && Popup_close.equals(sender)) {


			// Closing is refused with a toast while either kind of download runs, which keeps the
			// menus locked until it ends.
			if (is_Downloading != true && is_all_downloading != true) {
				this.removeChildByTag(COCOS2D_POPUP_BUTTON, true);
				this.removeChildByTag(COCOS2D_POPUP, true);
				Main_menu.setIsTouchEnabled(true);
				Tab_Menu.setIsTouchEnabled(true);
			} 
			else {
				_Toast(R.string.downloading);
			}
		}
		
		if(Popup_billing != null && sender.equals(Popup_billing)) {
			Buy_Book();
		}
		
		if(Popup_Kakao != null && sender.equals(Popup_Kakao)) {
			Call_Kakao();
		}
		
	}
	
	
	/**
	 * When idle, asks the activity to open the info menu and locks this page's menus. The
	 * downloading or delete-mode toasts follow the same guard used by the other top buttons, where
	 * delete mode wins over downloading.
	 */
	public void help_btn_Callback(Object sender) {
		
		if(is_Downloading != true && is_all_downloading != true && is_Delete != true)
		{
			 CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable(){
				@Override
				public void run() {
					containerActivity.mainHandler.sendEmptyMessage(ContainerActivity.SELET_CREATE_INFOMENU);
					menuTouch_false();
				}
			});
		}
		else if(is_Delete == true){
			_Toast(R.string.open_delete_button);
		}
		else{
			_Toast(R.string.downloading);
		}
		
	}

	/**
	 * The market intent is started directly from the callback; only the refusal toast is posted to
	 * the UI thread.
	 */
	public void moreApps_btn_Callback(Object sender) {

		if (is_Downloading == false && is_all_downloading == false && is_Delete == false) {
			BmaPageOption.getinstance().shareActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=sample_publisher")));
		} 
		else {
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {

					if (is_Delete == true) {
						_Toast(R.string.open_delete_button);
					} else {
						_Toast(R.string.downloading);
					}
				}
			}); 
		}
	}

	
	public void restore_btn_Callback(Object sender) {
		
		if(is_Downloading != true && is_all_downloading != true && is_Delete != true)
		{
			 Create_Popup(POPUP_RESTORE, 0);
		}
		else if(is_Delete == true){
			_Toast(R.string.open_delete_button);
		}
		else{
			_Toast(R.string.downloading);
		}
		
	}

	/**
	 * Finds which tab sent the tap and switches Current_Index to it. It disables touch, posts a
	 * message to BmaManager's LoaderHandler after 1000 ms, rebuilds the unit area, and empties the
	 * download queue.
	 */
	public void tab_btn_Callback(Object sender) {
		
		if (is_all_downloading == true || is_Downloading == true || is_Delete == true) {
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {

					if (is_Delete == true) {
						_Toast(R.string.open_delete_button);
					} else {
						_Toast(R.string.downloading);
					}
				}
			});
		} else {
			int Prev_Index = 0;
			for (int i = 0; i < PARTCOUNT; i++) {
				if (Tab_btn_list.get(i).equals(sender)) {
					Prev_Index = Current_Index;
					Current_Index = i;
					Touch_switch(false);
					BmaManager.getInstance().LoaderHandler.sendEmptyMessageDelayed(0, 1000);
					Update_Page(Prev_Index);
					is_Downloading = false;
					is_all_downloading = false;
					is_Delete = false;
					Down_ID_List.clear();
				}
			}
		}
	}
	/**
	 * Checks downloading before delete mode, the reverse of help and restore, so a running
	 * download shows the downloading toast even in delete mode.
	 */
	public void buy_btn_Callback(Object sender) {

		if (is_Downloading == true || is_all_downloading == true) {
			_Toast(R.string.downloading);
		} else {
			if (is_Delete == true) {
				_Toast(R.string.open_delete_button);
			} else {
				Create_Popup(POPUP_FULLPACK, 0);
			}
		}
	}
	/**
	 * Flips the static flag and swaps both images to match. The flag takes effect at the next
	 * movie tap in button_Callback.
	 */
	public void continuousPlay_btn_Callback(Object sender) {
		
		if(is_all_play)
		{
			is_all_play = false;
			
			btn_All_play.setNormalImage(BMAImgClass.spriteLoad("image_src/Button/tab_button/all_play_off.png"));
			btn_All_play.setSelectedImage(BMAImgClass.spriteLoad("image_src/Button/tab_button/all_play_off.png"));
		}
		else
		{
			is_all_play = true;

			btn_All_play.setNormalImage(BMAImgClass.spriteLoad("image_src/Button/tab_button/all_play_on.png"));
			btn_All_play.setSelectedImage(BMAImgClass.spriteLoad("image_src/Button/tab_button/all_play_on.png"));
		}

	}

	/**
	 * First leaves delete mode, clearing every selection. It then has three cases. A running
	 * all-download asks to cancel it. A running single download asks to cancel it and restart as
	 * an all-download. When idle, it starts an all-download if page 0 has any row whose column 2
	 * is 2, the same column Purchased_the_page reads as the state; otherwise it shows the
	 * all-files-exist toast.
	 */
	public void allDownload_btn_Callback(Object sender) {
		
		if(is_Delete)
		{
			btn_Delete.setNormalImage(BMAImgClass.spriteLoad("image_src/Button/tab_button/delete_off.png"));
			btn_Delete.setSelectedImage(BMAImgClass.spriteLoad("image_src/Button/tab_button/delete_off.png"));
			is_Delete = false;
			for(int i=0; i< Part_list.Bi.size(); i++)
			{
				Part_list.Bi.get(i).selected = false;
				Part_list.Bi.get(i).switch_deleteOn(false);
			}
		}

		if (is_all_downloading) {
			if(!is_Popup){
				is_Popup = true;
				CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AlertDialog.Builder dialog = new AlertDialog.Builder(containerActivity);
						dialog.setMessage(R.string.alldownload_cancle)
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								dialog.dismiss();
								is_Popup = false;
							}
						})
						.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Cancel_AllDownload();
								btn_All_download.setNormalImage(BMAImgClass.spriteLoad("image_src/Button/tab_button/all_down_off.png"));
								btn_All_download.setSelectedImage(BMAImgClass.spriteLoad("image_src/Button/tab_button/all_down_off.png"));
								is_Popup = false;
							}
						})
						.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which){
								dialog.dismiss();
								is_Popup = false;
							}
						});
						dialog.show();
					}
				});
			}
		} else if (is_Downloading) {
			if(!is_Popup){
				is_Popup = true;
				CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AlertDialog.Builder dialog = new AlertDialog.Builder(containerActivity);
						dialog.setMessage(R.string.download_cancle_and_alldownload)
						.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								dialog.dismiss();
								is_Popup = false;
							}
						})
						.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Cancel_AllDownload leaves Down_ID_List untouched, so the queue
								// is cleared here before the all-download starts, or stale indices
								// would remain.
								if(Check_Network_info()){
									Cancel_AllDownload();
									Down_ID_List.clear();
									Start_AllDownload();
									btn_All_download.setNormalImage(BMAImgClass.spriteLoad("image_src/Button/tab_button/all_down_on.png"));
									btn_All_download.setSelectedImage(BMAImgClass.spriteLoad("image_src/Button/tab_button/all_down_on.png"));
								}
								is_Popup = false;
							}
						})
						.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which){
								dialog.dismiss();
								is_Popup = false;
							}
						});
						dialog.show();
					}
				});
			}
		} else {
			
			if(Check_Network_info()){
				int count = 0;
				Cursor cur = DBA.Get_Bundle_Cursor(0);
				for(int i = 0; i < cur.getCount(); i++)
				{
					cur.moveToPosition(i);
					
					if(cur.getInt(2) == 2)
					{
						count ++;
					}
				}
				cur.close();
				
				if(count != 0)
				{
					Start_AllDownload();
					btn_All_download.setNormalImage(BMAImgClass.spriteLoad("image_src/Button/tab_button/all_down_on.png"));
					btn_All_download.setSelectedImage(BMAImgClass.spriteLoad("image_src/Button/tab_button/all_down_on.png"));
				}
				else
				{
					_Toast(R.string.allfile_exist);
				}
			}
		}
	}

	/**
	 * Works in two taps. Outside delete mode it enters the mode only when the page has rows in
	 * state 3. In delete mode, a tap with nothing selected leaves the mode, and a tap with a
	 * selection asks for confirmation before opening the delete dialog.
	 */
	public void delete_btn_Callback(Object sender) {
		if (is_Downloading == true || is_all_downloading == true) {
			_Toast(R.string.downloading);
		} else {
			if (is_Delete == true) {
				boolean nothing_selected = true;
				for (int i = 0; i < Part_list.Bi.size(); i++) {
					if (Part_list.Bi.get(i).selected == true) {
						nothing_selected = false;
						break;
					}
				}
				if (nothing_selected) {
					btn_Delete.setNormalImage(BMAImgClass.spriteLoad("image_src/Button/tab_button/delete_off.png"));
					btn_Delete.setSelectedImage(BMAImgClass.spriteLoad("image_src/Button/tab_button/delete_off.png"));
					is_Delete = false;
				} else {
					if (!is_Popup) {
						is_Popup = true;
						CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
							public void run() {
								AlertDialog.Builder dialog = new AlertDialog.Builder(containerActivity);
								dialog.setMessage(R.string.deletefiles)
								.setOnCancelListener(new DialogInterface.OnCancelListener() {
									@Override
									public void onCancel(DialogInterface dialog) {
										is_Popup = false;
									}
								})
								.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {

										deletDialog = new deletDialog(containerActivity,BmaManager.getInstance().pagelayer);
										deletDialog.show();
									}
								})
								.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										is_Popup = false;
									}
								});
								dialog.show();
							}
						});
					}
				}
			} else {
				if (DBA.GetState_Count(Current_Index, 3) == 0) {
					_Toast(R.string.deletefilesnothing);
				} else {
					is_Delete = true;
					btn_Delete.setNormalImage(BMAImgClass.spriteLoad("image_src/Button/tab_button/delete_on.png"));
					btn_Delete.setSelectedImage(BMAImgClass.spriteLoad("image_src/Button/tab_button/delete_on.png"));
					for (int i = 0; i < Part_list.Bi.size(); i++) {
						Part_list.Bi.get(i).selected = false;
					}
				}
			}
		}
	}
	
	/**
	 * Handles cancel-download buttons first, mapping the sender's position in
	 * btn_download_cancle_list to a unit. It then handles movie buttons by the unit's state: buy
	 * popup, download or queue, cancel, unqueue, toggling a delete selection, or opening the
	 * downloaded content.
	 */
	public void button_Callback(Object sender) {
		
		 if(Part_list.btn_download_cancle_list.contains(sender)){

			 int index = Part_list.btn_download_cancle_list.indexOf(sender);

			 Part_list.Bi.get(index).cancel_Download();
			 // Advancing differs by mode: all-download moves to the next waiting unit after this
			 // one, and single mode pops this index from Down_ID_List.
			 if(is_all_downloading) Next_All_Download(index); else Next_Download(index);

		 }
		
		
		if (Item_Btn_List != null && Item_Btn_List.contains(sender)) {

			int index = Item_Btn_List.indexOf(sender);

			// During an all-download only the unit currently downloading reacts. Its tap goes to
			// allDownload_btn_Callback, which takes the cancel-all branch; every other unit just
			// shows the downloading toast.
			if(is_all_downloading)
			{
				if(Part_list.Bi.get(index).state == MOVIE_STATE.DOWNLOADING){
					allDownload_btn_Callback(null);
				}else{
					_Toast(R.string.downloading);
				}
			}
			else if(Part_list.Bi.get(index).state == MOVIE_STATE.NOT_PURCHASED)
			{
				if(is_Downloading){
					_Toast(R.string.downloading);
				}
				else{
					// On page 0, index 0 is skipped; any other unit opens the billing popup, but
					// in delete mode only when its folder exists. Pages 1 to 4 always open it, and
					// any other page index does nothing.
					switch(Current_Index)
					{
						case 0:
						if(index != 0)
					   {
							if(is_Delete)
							{

                                File File_Name_has = new File(Part_list.Bi.get(index).Cache_folder
										+ Part_list.Bi.get(index).bundle_Name + "/");
								if (!File_Name_has.isDirectory()){
									_Toast(R.string.open_delete_button);
								}
								else{
									Create_Popup(POPUP_BILLING, (index));
								}
							}
							else{
									Create_Popup(POPUP_BILLING, (index));
							}
					   }
						break;

						case 1:
						case 2:
						case 3:
						case 4:
							Create_Popup(POPUP_BILLING, (index));
						break;
					}
				}
			}
			else if(Part_list.Bi.get(index).state == MOVIE_STATE.PURCHASED){
				
				// In delete mode a purchased unit may proceed only if its folder exists and lists
				// at least one entry; otherwise the message is shown and the tap ends.
				if(is_Delete){
                    File chekck = new File(Part_list.Bi.get(index).Cache_folder
							+ Part_list.Bi.get(index).bundle_Name + "/");
					
					if(chekck.list() != null){
						if(chekck.list().length < 1){
							_Toast(R.string.open_delete_button_message);
							return;
						}
					}
					else if(!chekck.isDirectory()){
						_Toast(R.string.open_delete_button_message);
						return;
					}
				}
				// When a download is already running the unit is only queued: it gets the waiting
				// progress bar and is made not downloadable, and Next_Download starts it later.
				if(is_Downloading){
					Down_ID_List.add(index);
					Part_list.Bi.get(index).add_DownloadProgressBar(false,true);
					Part_list.Bi.get(index).switch_downloadable(false);
				}else{
					if(Check_Network_info()){
						is_Downloading = true;
						Down_ID_List.add(index);
						Part_list.Bi.get(index).start_download();
						PowerControl.disableSleep(true);
					}
				}
			}
			else if(Part_list.Bi.get(index).state == MOVIE_STATE.DOWNLOADING){
				Cancel_singleDownload(index);
			}
			else if(Part_list.Bi.get(index).state == MOVIE_STATE.WAITING_FOR_DOWNLOAD){
				// Down_ID_List holds Integers, and index is an int, so remove(index) would remove
				// by position. Looking up the position first removes the value instead; for
				// example, with [3, 5] and index 5, indexOf gives 1 and 5 is removed.
				Down_ID_List.remove(Down_ID_List.indexOf(index));
				Part_list.Bi.get(index).remove_DownloadProgressBar();
				Part_list.Bi.get(index).switch_downloadable(true);
				Part_list.Bi.get(index).state = MOVIE_STATE.PURCHASED;
			}
			
			else if (is_Delete){
				if (Part_list.Bi.get(index).selected) {
					Part_list.Bi.get(index).switch_deleteOn(false);
					Part_list.Bi.get(index).selected = false;
				} else {
					Part_list.Bi.get(index).switch_deleteOn(true);
					Part_list.Bi.get(index).selected = true;
				}
			} 
			else { 
				
				File File_Name_has = new File(Part_list.Bi.get(index).Cache_folder
						+ Part_list.Bi.get(index).bundle_Name + "/");
				// Content opens only if its folder exists and nothing is downloading. Interactive
				// books stop the music and start the bma activity with the bundle file path.
				// Movies set MoviePath and switch to the video page.
				if (File_Name_has.isDirectory()) { 
					if(is_Downloading){        
						_Toast(R.string.downloading);
					}else{
						if (Part_list.Button_type.get(index).equals(INTERACTION_BOOK)) {
							
							SoundManager.getinstance().ReleaseBGM();
							Intent intent = new Intent(BmaPageOption.getinstance().shareActivity.getApplicationContext(),bma.class);
							String full_path = Part_list.Bi.get(index).Cache_folder + Part_list.Bi.get(index).bundle_Name + "/" + Part_list.Bi.get(index).bundle_Name + ".bundle";
							intent.putExtra("bundlename", full_path);
							BmaPageOption.getinstance().shareActivity.startActivity(intent);
							
						} else if (Part_list.Button_type.get(index).equals(MOVIE_BOOK)) {
							// Continuous play collects every unit from the tapped one onward whose
							// DB state is 3, each followed by a comma. For example, units 1 and 3
							// give "…1.mp4,…3.mp4,".
							if(is_all_play){
								String Real_Path = "";

								for(int i = index; i< Part_list.Bi.size(); i++) {
									if(DBA.GetBundle_State(Current_Index,i)== 3){
										String full_path = Part_list.Bi.get(i).Cache_folder + Part_list.Bi.get(i).bundle_Name	+ "/" + Part_list.Bi.get(i).bundle_Name + ".mp4";
										Real_Path += full_path;
										Real_Path += ",";
									}
								}
								containerActivity.MoviePath = Real_Path;
								
							}else{

								String full_path = Part_list.Bi.get(index).Cache_folder + Part_list.Bi.get(index).bundle_Name	+ "/" + Part_list.Bi.get(index).bundle_Name + ".mp4";
								containerActivity.MoviePath = full_path;
							}
							
							BmaManager.getInstance().SetCurWnd(BmaPageOption.VIDEO_PAGE, true);
						}
					}
				} else { 
					
					// A missing folder means the content is gone, so the row drops back to state 2
					// and the button image is refreshed to show it as downloadable.
					_Toast(R.string.deleted_content);
					DBA.update_State_Note(DBA.GetBundle_id(Current_Index, index), 2);
					Part_list.Bi.get(index).Set_Movie_Btn_img(Current_Index, index);

				}
			}
		}
	}

	/**
	 * Stops whichever mode is running. In single mode it cancels every queued unit, not just the
	 * head, and then empties the queue.
	 */
	public void All_Cancel(){
		if(is_all_downloading){
			btn_All_download.setNormalImage(BMAImgClass.spriteLoad("image_src/Button/tab_button/all_down_off.png"));
			btn_All_download.setSelectedImage(BMAImgClass.spriteLoad("image_src/Button/tab_button/all_down_off.png"));
			Cancel_AllDownload();
		}else{
			is_Downloading = false;
			for(int i=0; i<Down_ID_List.size();i++){
				Part_list.Bi.get(Down_ID_List.get(i)).cancel_Download();
			}
			Down_ID_List.clear();
		}
	}
	
		
	/**
	 * Re-enables every movie button. Each selected unit is reset to downloadable, stored as state
	 * 2, marked PURCHASED, and has its folder removed under Cache_folder.
	 */
	public void Delete_Contents(){
		for(int i = 0; i < Part_list.Bi.size(); i++){
			Part_list.Bi.get(i).btn_movie.setIsEnabled(true);
			if(Part_list.Bi.get(i).selected){
				Part_list.Bi.get(i).switch_deleteOn(false);
				Part_list.Bi.get(i).switch_downloadable(true);
				DBA.update_State_Note(DBA.GetBundle_id(Current_Index, i), 2);
				Part_list.Bi.get(i).selected = false;
				Part_list.Bi.get(i).state = MOVIE_STATE.PURCHASED;
				DeleteDir(Cache_folder + "/" + Part_list.Bi.get(i).bundle_Name);
			}
		}
	}

	/**
	 * Deletes files before their directory, recursing into subfolders, because File.delete only
	 * removes empty directories. If path is not a directory, listFiles returns null and the loop
	 * throws; the catch then leaves everything in place.
	 */
	public void DeleteDir(String path){
		File file = new File(path);
		File[] childFileList = file.listFiles();
		try{
			for (File childFile : childFileList){
				if (childFile.isDirectory()) {
					DeleteDir(childFile.getAbsolutePath());
				} else {
					childFile.delete(); 
				}
			}
			file.delete();
		}catch(NullPointerException e){
			e.printStackTrace();
		}
	}

	/**
	 * The is_Popup guard lets only one confirm dialog exist. OK cancels the unit and hands the
	 * queue on through Next_Download, and every button or cancel clears the guard.
	 */
	public void Cancel_singleDownload(final int content_index){
		if(!is_Popup){
			is_Popup = true;
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder dialog = new AlertDialog.Builder(containerActivity);
					dialog.setMessage(R.string.download_cancle)
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							is_Popup = false;
						}
					})
					.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Part_list.Bi.get(content_index).cancel_Download();
							Next_Download(content_index);
							is_Popup = false;
						}
					})
					.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which){
							is_Popup = false;
						}
					});
					dialog.show();
				}
			});
		}
	}
	
	/**
	 * Searches only after now_index for the next WAITING_FOR_DOWNLOAD unit and returns once one is
	 * found, even if the network check fails and it is not started. When none remain, the
	 * all-download ends: the flag clears, the button turns off, a completion toast shows and sleep
	 * is allowed again.
	 */
	public void Next_All_Download(int now_index){
		
		if(is_all_downloading){
		
			for(int i=now_index+1; i<Part_list.Bi.size(); i++){
				if(Part_list.Bi.get(i).state == MOVIE_STATE.WAITING_FOR_DOWNLOAD){
					if(Check_Network_info()){
						Part_list.Bi.get(i).start_download();
					}
					return;
				}
			}
			
			is_all_downloading = false;
			btn_All_download.setNormalImage(BMAImgClass.spriteLoad("image_src/Button/tab_button/all_down_off.png"));
			btn_All_download.setSelectedImage(BMAImgClass.spriteLoad("image_src/Button/tab_button/all_down_off.png"));
			
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(CCDirector.sharedDirector().getActivity(), R.string.all_download_complete, Toast.LENGTH_SHORT).show();
				}
			});

			PowerControl.enableSleep();
		}
	}
	
	/**
	 * Pops the finished or cancelled index, then starts the new head of the queue if one exists.
	 * An empty queue clears is_Downloading and lets the device sleep again.
	 */
	public void Next_Download(final int now_index){

		Down_ID_List.remove(Down_ID_List.indexOf(now_index));
		
		if(Down_ID_List.size() >= 1){
			
			if(Check_Network_info()){
				is_Downloading = true;
				Part_list.Bi.get(Down_ID_List.get(0)).start_download();
				
			}
		}
		else if(Down_ID_List.size() == 0){
			is_Downloading = false;
			PowerControl.enableSleep();
		}
	}
	
	/**
	 * Clears both download flags before cancelling, then cancels every unit that is downloading or
	 * waiting, and lets the device sleep.
	 */
	public void Cancel_AllDownload(){
		
		is_Downloading = false;
		is_all_downloading = false;
		
		for(int i = 0; i < Part_list.Bi.size(); i++) {

			if(Part_list.Bi.get(i).state == MOVIE_STATE.DOWNLOADING || Part_list.Bi.get(i).state == MOVIE_STATE.WAITING_FOR_DOWNLOAD){
				
				Part_list.Bi.get(i).cancel_Download();
			}
		}
		PowerControl.enableSleep();
	}

	/**
	 * Runs only when the current page's package is owned or the page is 0, and only if the page
	 * has rows in state 2. Every PURCHASED unit gets a progress bar and is made not downloadable.
	 * The first one is passed true and the rest false, and only the first is started.
	 */
	public void Start_AllDownload() {

		
		if(DBA.GetPackage_state(Current_Index) || Current_Index == 0)
		{
			if(DBA.GetState_Count(Current_Index, 2) != 0) {
				int download_start_index = -1;
				for(int i = 0; i < Part_list.Bi.size(); i++) {
					if(Part_list.Bi.get(i).state == MOVIE_STATE.PURCHASED) {
						if(download_start_index == -1){
							download_start_index = i;
							Part_list.Bi.get(i).add_DownloadProgressBar(true,false);
						}
						else{
							Part_list.Bi.get(i).add_DownloadProgressBar(false,false);
						}
						Part_list.Bi.get(i).switch_downloadable(false);
					}
				}

				if(download_start_index != -1){
					if(Check_Network_info()){
						is_all_downloading = true;
						Part_list.Bi.get(download_start_index).start_download();
						PowerControl.disableSleep(true);
					}
				}
			}
			else {

				CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(CCDirector.sharedDirector().getActivity(),
								R.string.allfile_exist,Toast.LENGTH_SHORT).show();
						btn_All_download.setNormalImage(BMAImgClass.spriteLoad("image_src/Button/tab_button/all_down_off.png"));
						btn_All_download.setSelectedImage(BMAImgClass.spriteLoad("image_src/Button/tab_button/all_down_off.png"));
					}
				});
			}
		}
	}
	/**
	 * Set once the entry transition finishes.
	 */
	public boolean isonEnterTransitionDidFinish = false;
	@Override
	public void onEnterTransitionDidFinish() {
		super.onEnterTransitionDidFinish();
		try{
				setIsTouchEnabled(true);
				isonEnterTransitionDidFinish =true;

				if(BmaPageOption.getinstance().shareSplash!=null)
				BmaPageOption.getinstance().shareSplash.removeSplash();
				SoundManager.getinstance().playBGM();
				System.gc();
		}catch(Exception e) {
			
		}
		
	}

	/**
	 * Startup reconciliation. A failed query builds the page unchanged. On success, package rows
	 * are cancelled when FULL_PACK is not owned, and bundle rows whose key is not owned drop to
	 * state 1 unless page 0's package is owned. The page is built last.
	 */
	IabHelper.QueryInventoryFinishedListener mPurchaseCheck = new IabHelper.QueryInventoryFinishedListener() {// 앱 실행시 구매여부 체크
		
		public void onQueryInventoryFinished(IabResult result, Inventory inventory){
			if(result.isFailure())
			{
				pageinitlayerHandler.sendEmptyMessage(0);
			}
			else
			{
				
				Cursor mCursor1 = DBA.Get_Package_Cursor();
				
				for(int i=0; i<mCursor1.getCount(); i++)
				{
					mCursor1.moveToPosition(i);
					
					if (!inventory.hasPurchase(FULL_PACK)) // 구매가 존재 하지 않음
					{
						DBA.update_Package_Cancel(mCursor1.getInt(3));
					}
					
				}
				
				Cursor mCursor2 = DBA.Get_Bundle_Cursor();
				
				// The loop starts at 1, so the cursor's first bundle row is never revoked here.
				for(int i=1; i<mCursor2.getCount(); i++)
				{
					mCursor2.moveToPosition(i);
					
                        if (!inventory.hasPurchase(mCursor2.getString(5)) && !DBA.GetPackage_state(0)) {

                            Purchased_the_bundle_Cancel(mCursor2.getString(5));

                        }
                    }
					
				pageinitlayerHandler.sendEmptyMessage(0);
			}
		}
	};
	
	/**
	 * Restore handler. Owning FULL_PACK unlocks everything; otherwise each bundle row whose key is
	 * in the inventory is unlocked. A failed query changes nothing.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

			if (!result.isFailure()) {


				Cursor mCursor = DBA.Query("SELECT marketkey FROM status WHERE page = 0 AND bundle_type = 'package'");
				mCursor.moveToFirst();

				if (inventory.hasPurchase(FULL_PACK)) {// 전체 구매자
					Purchased_the_All();
				} 
				else {

					mCursor = DBA.Get_Bundle_Cursor();
					
					for(int i=0; i<mCursor.getCount(); i++)
					{
						mCursor.moveToPosition(i);
						
						if (inventory.hasPurchase(mCursor.getString(5)))
						{
							Purchased_the_bundle(mCursor.getString(5));
						}
						
					}
				}
				mCursor.close();
			}
		}
	};

	/**
	 * Only response 7 is handled among failures: it shows the already-bundle message, closes the
	 * popup through the close path, and re-queries the inventory to unlock what is owned. A
	 * success unlocks the package when the SKU matches the package row's key, or else the bundle
	 * with the matching key.
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if(result.isFailure())
			{
				switch(result.getResponse())
				{
				case 7:
					_Toast(R.string.already_bundle);
					Popup_button_Callback(Popup_close);
					CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable()
					{
						public void run(){
							containerActivity.mHelper.queryInventoryAsync(mGotInventoryListener);
						}
					});
					break;
				}
			}
			else{
				Cursor mCursor = DBA.Query("SELECT marketkey FROM status WHERE page = 0 AND bundle_type = 'package'");
				mCursor.moveToFirst();
				
				if (purchase.getSku().equals(mCursor.getString(0))) {// 전체 구매자
					Purchased_the_All();
				} 
				else {

		
					mCursor = DBA.Get_Bundle_Cursor();
					
					for(int i=0; i<mCursor.getCount(); i++)
					{
						mCursor.moveToPosition(i);
						
						if (purchase.getSku().equals(mCursor.getString(5)))
						{
							Purchased_the_bundle(mCursor.getString(5));
						}
						
					}
				}

				mCursor.close();
			}
		}
	};
	
	
	/**
	 * Marks the page's package as owned and moves that page's state-1 rows to 2. When page 1 or 2
	 * is bought and page 0's unit at index 4 has state 1, page 0's unit at index 2 is set to 2;
	 * pages 3 and 4 do the same with indices 5 and 3. The view is rebuilt only when it shows this
	 * page or page 0.
	 */
	public void Purchased_the_page(int page)
	{
		DBA.update_Package(page);
		Cursor cur = DBA.GetPage(page);
		cur.moveToFirst();
		
		for(int i = 0; i< cur.getCount(); i++){
			cur.moveToPosition(i);
			if(cur.getInt(2) == 1){
				DBA.update_State_Note(cur.getInt(0), 2);
			}
		}

		if(page == 1 || page == 2) {
			if(DBA.GetBundle_State(0,4)== 1){
			DBA.update_State_Note(DBA.GetBundle_id(0,2),2);
			}
		}else if(page == 3 || page == 4)
		{		if(DBA.GetBundle_State(0,5)== 1){
			DBA.update_State_Note(DBA.GetBundle_id(0,3),2);
		}
}
		

		if(Current_Index == page || Current_Index == 0)
		{
			Update_Page(Current_Index);
		}

		Close_Popup_and_TouchEnabled();	
	}
	
	/**
	 * Acts only when the current page's package is not yet recorded as owned. It refreshes
	 * existing buttons with ButtonUpdata instead of rebuilding the page, then updates the buy
	 * button and closes the popup.
	 */
	public void Purchased_the_All(){
		if(!DBA.GetPackage_state(Current_Index))
		{
			DBA.update_AllPackage();
			ButtonUpdata(Current_Index);	
			
			FullPackimgUpade();
			
			Close_Popup_and_TouchEnabled();
		}
	}
	
	/**
	 * Unlocks only a row still in state 1 and refreshes the buttons of units carrying that key.
	 * The buy-pack check always runs, because one more bundle can push the bundle count to the
	 * hiding threshold of 2.
	 */
	public void Purchased_the_bundle(String itemId){
		
		if(getChildByTag(COCOS2D_POPUP_BUTTON) != null)
			Close_Popup_and_TouchEnabled();
		
		if(DBA.Get_marketkey_state(itemId) == 1)
		{	
			DBA.update_State_Note(DBA.Get_Id_marketkey(itemId),2);
			
			if(Part_list != null)
			{
				for(int i =0; i< Part_list.Bi.size(); i++) {

					if(Part_list.Bi.get(i).Market_key.equals(itemId)){

						Part_list.Bi.get(i).Set_Movie_Btn_img_alone(Current_Index,i);
					}
			    }
			}
		}
			FullPackimgUpade();
        }

	/**
	 * Reads btn_buy_pack.get(0), so Update_Page must have built the button first. The rule matches
	 * the one in Update_Page.
	 */
	public void FullPackimgUpade(){
		if(Current_Index == 0)
        {

			int C = DBA.Get_Buy_bundle_count();

			if(C >= 2)
                {
                    btn_buy_pack.get(0).setVisible(false);
                    btn_buy_pack.get(0).setIsEnabled(false);
                }
            else{

                if(DBA.GetPackage_state(Current_Index)){
                    btn_buy_pack.get(0).setVisible(false);
                    btn_buy_pack.get(0).setIsEnabled(false);
                }
                else{
                    btn_buy_pack.get(0).setVisible(true);
                }
            }
		}
		else{

            if(DBA.GetPackage_state(Current_Index)){
                btn_buy_pack.get(0).setVisible(false);
            }
            else{
                btn_buy_pack.get(0).setVisible(true);
            }
		}
	}
	
/**
 * Unlike Update_Page, this keeps existing nodes. Each widget is added only if Main_menu does not
 * already contain it, so repeated calls add no duplicates.
 */
public void ButtonUpdata(int current) {
		
		for(int i = 0; i < Part_list.Bi.size(); i++) {
			
			Part_list.Bi.get(i).Set_Movie_Btn_img(Current_Index, i);
			
			if(!Main_menu.getChildren().contains(Part_list.Bi.get(i).btn_movie)){
				Main_menu.addChild(Part_list.Bi.get(i).btn_movie);
				Item_Btn_List.add(Part_list.Bi.get(i).btn_movie);
			}
			
			if(Part_list.Bi.get(i).state == MOVIE_STATE.DOWNLOADING){
				if(!Main_menu.getChildren().contains(Part_list.Bi.get(i)._ProgressBar)){
					Main_menu.addChild(Part_list.Bi.get(i)._ProgressBar);
				}
				if(!Main_menu.getChildren().contains(Part_list.Bi.get(i)._ProgressBar_gauge)){
					Main_menu.addChild(Part_list.Bi.get(i)._ProgressBar_gauge);
				}
				if(!Main_menu.getChildren().contains(Part_list.Bi.get(i).btn_cancel_download)){
					Main_menu.addChild(Part_list.Bi.get(i).btn_cancel_download);
				}
			}
			else if(Part_list.Bi.get(i).state == MOVIE_STATE.WAITING_FOR_DOWNLOAD){
				if(!Main_menu.getChildren().contains(Part_list.Bi.get(i)._ProgressBar)){
					Main_menu.addChild(Part_list.Bi.get(i)._ProgressBar);
				}
				if(!Main_menu.getChildren().contains(Part_list.Bi.get(i)._ProgressBar_gauge)){
					Main_menu.addChild(Part_list.Bi.get(i)._ProgressBar_gauge);
				}
			}
		}
	}

	public void itemBundle_Check(String itemId){
		if(DBA.Get_marketkey_state(itemId) == 1)
		{	
			DBA.update_State_Note(DBA.Get_Id_marketkey(itemId),2);
			
		}
	}
	
	/**
	 * Reverses a page purchase: clears the package and sets that page's rows back to 1, skipping
	 * the cursor's first row. Any exception is swallowed.
	 */
	public void Purchased_the_page_Cancel(int page)
	{
		try{
			DBA.update_Package_Cancel(page);
			Cursor cur = DBA.GetPage(page);

			cur.moveToFirst();

			for (int i = 1; i < cur.getCount(); i++) {
				cur.moveToPosition(i);
				if (cur.getInt(2) != 1) {

					DBA.update_State_Note(cur.getInt(0), 1);
				}
			}
			cur.close();

		}catch(Exception e){
		}
	}
	
	public void Purchased_the_All_Cancel()
	{
		DBA.update_AllPackage_Cancel();
	}
	
	/**
	 * Sets the key's row to state 1 whatever state it had, including 3 for downloaded content.
	 */
	public void Purchased_the_bundle_Cancel(String itemId){
		DBA.update_State_Note(DBA.Get_Id_marketkey(itemId),1);

	}
	
	/**
	 * Removes both popup nodes by tag and restores touch on whichever menus exist; it is safe to
	 * call when no popup is open.
	 */
	public void Close_Popup_and_TouchEnabled(){
		this.removeChildByTag(COCOS2D_POPUP_BUTTON, true);
		this.removeChildByTag(COCOS2D_POPUP, true);
        
        if(Main_menu != null)
        {
            Main_menu.setIsTouchEnabled(true);
        }
        
        if(Tab_Menu != null)
        {
            Tab_Menu.setIsTouchEnabled(true);
        }
	}

	/**
	 * Toasts are posted to the UI thread, so this can be called from cocos2d callbacks and billing
	 * listeners alike.
	 */
	public void _Toast(final int resID) {
		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(CCDirector.sharedDirector().getActivity(), resID,Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Returns true only when an active network exists and is CONNECTED. With no active network it
	 * toasts unless check_first_start is still set, which keeps startup silent. A network that
	 * exists but is not connected returns false without a toast.
	 */
	public boolean Check_Network_info(){
		boolean returnValue = false; 
		ConnectivityManager connect = (ConnectivityManager) BmaPageOption.getinstance().shareActivity.getSystemService(Context.CONNECTIVITY_SERVICE); 
		if(connect.getActiveNetworkInfo() == null) {
			
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable(){
				public void run() {

					if(!ContainerActivity.check_first_start)
					Toast.makeText(CCDirector.sharedDirector().getActivity(),R.string.network_check,Toast.LENGTH_SHORT).show();
				}
			});
		}
		else{
			if(connect.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED)
				returnValue = true; 
			}
		return returnValue; 
	}

	/**
	 * Returns true when a popup was open and its close was routed through Popup_button_Callback,
	 * even if that refused to close during a download. It returns false when no popup is open or
	 * an exception occurs.
	 */
	@Override
	public boolean onCloasePopup() {

		try{
			if(getChildByTag(COCOS2D_POPUP) != null)
			{
				Popup_button_Callback(Popup_close);
				return true;
			}
		}catch(Exception e){

		}
		return false;
	}

	/**
	 * Unlike menuTouch_true and menuTouch_false, this has no null checks, so it must only be
	 * called after Create_Page has created Tab_Menu.
	 */
	public void Touch_switch(boolean value){
		Main_menu.setIsTouchEnabled(value);
		Tab_Menu.setIsTouchEnabled(value);

	}

	/**
	 * Routes the page owner's finalize request into finalize, whose flag keeps the cleanup from
	 * running twice.
	 */
	@Override
	public void onPageFinalize() {
		finalize();
	}
	
	// The cleanup runs once: the collector calls finalize again later, when another page may be shown.
	boolean finalized = false;

	@Override
	public void finalize()
	{
		// Releases the action layer, the lists, the unit data, the database and any open dialogs.
		// It then empties the shared sprite frame cache and stops the page info reader, so no
		// other page should rely on those frames afterwards.
		if(finalized)
			return;
		finalized = true;
		if(action_Layer != null){
			action_Layer.CleanUp();
			action_Layer = null;
		}
		
		if(Item_Btn_List != null){
			Item_Btn_List.clear();
			Item_Btn_List = null;
		}
		
		if(Part_list != null)
		{
			Part_list.Release();
			Part_list = null;
		}
		
		if(Tab_btn_list != null){
			Tab_btn_list.clear();
            Tab_btn_list = null;
		}
		
		if(DBA != null)
		{
			DBA.close();
			DBA = null;
		}

		if(deletDialog != null)
		{
			if(deletDialog.isShowing()){
				deletDialog.dismiss();
			}
			
			deletDialog = null;
		}

		if(buy_Dialog != null)
		{
			if(buy_Dialog.isShowing()){
				buy_Dialog.dismiss();
			}
			
			buy_Dialog = null;
		}
		
		if(CCSpriteFrameCache.sharedSpriteFrameCache() != null)
			CCSpriteFrameCache.sharedSpriteFrameCache().removeAllSpriteFrames();
		
		ReadPageInfo.getInstanse().pageStop();


		
	}

}
