/*
 * Drives page navigation for a cocos2d view. The manager attaches itself to the shared director,
 * and every page change goes as a message to a switch handler. That handler tears down the current
 * page, builds a scene for the requested page number and runs it or replaces the running scene
 * with a move-in transition. A start handler, posted once from the constructor, picks the first
 * page, restoring the saved one when the "runview" preference is set. A history list backs
 * GoPrevWnd, and other handlers remove the web and video views from the shared frame or wait for
 * menu textures before enabling touch.
 */
package LORLEVIO.Manager;

import LORLEVIO.Cocos2d_Modify.CCLayer_;
import Bluepin.lib.Splash;
import LORLEVIO.Layer.Media_Video;
import LORLEVIO.Layer.OpeningVideo;
import LORLEVIO.Layer.PageLayer;
import LORLEVIO.Layer.WebViewLayer;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.SoundManager;
import Bluepin.lib.ViewUnbindHelper;
import LORLEVIO.Util._Debug;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.util.ArrayList;

import org.cocos2d.layers.CCScene;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCTextureCache;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.opengl.CCTexture2D;
import org.cocos2d.transitions.CCMoveInLTransition;

public class BmaManager extends CCGLSurfaceView {	

	/**
	 * Scene used for every page; once its enter transition completes it drops the manager's start
	 * handler and removes the shared splash if one is set.
	 */
	static class CCScene_ extends CCScene{	
		public static CCScene_ node()
		{
			CCScene_ node = new CCScene_();
			return node;
		}
		
		@Override
		public void onEnterTransitionDidFinish() {
			super.onEnterTransitionDidFinish();

			Log.d("BmaManager", "onEnterTransitionDidFinish is called");
			
			if (BmaManager.getInstance().startHandler != null)
				BmaManager.getInstance().startHandler = null;
			System.gc();
			
			if (BmaPageOption.getinstance().shareSplash != null) {
				BmaPageOption.getinstance().shareSplash.removeSplash();
			}			
		}
	}		

	/**
	 * Exposes a public (float, CCScene) constructor, which Transition looks up by reflection.
	 */
	static class MoveInLTransition extends CCMoveInLTransition {
		public MoveInLTransition(float d, CCScene s)
		{
			super(d,s);
		}
		@Override
		public void onEnterTransitionDidFinish() {
			super.onEnterTransitionDidFinish();
		}
	}
	
	/**
	 * Set by getInstance(Context); the no-argument getInstance returns null until then.
	 */
	public static BmaManager singleton = null;
	/**
	 * Container that the web, video and splash views are added to and removed from by the handlers
	 * below.
	 */
	public static FrameLayout frame = null;

	
	public Handler startHandler = null;    
	private Handler switchHandler = null;    
	public Handler webviewHandler = null;    
	public Handler OpeningHandler = null;    
	public Handler LoaderHandler = null;    
	
	public PageLayer pagelayer = null;    
	/**
	 * Called by the switch handler after pagelayer.finalize, so the outgoing page can release its
	 * own resources.
	 */
	public CCLayer_.onPageFinalizeListener pagelayer_ = null; 
	
	/**
	 * Page numbers in visit order; when pages are added with bHistory true, the last element is
	 * the current page.
	 */
	private ArrayList<Integer> history = new ArrayList<Integer>(); 	
	/**
	 * Menu items whose textures LoaderHandler waits for; the list is emptied once all of them are
	 * loaded.
	 */
	public ArrayList<CCMenuItemImage> ImageArray = new ArrayList<CCMenuItemImage>();
	public SoundManager soundManager = null;
    public WebView web = null;
    public VideoView video = null;    
	
	public boolean DEBUG = true;
	
	boolean issurfaceCreated = false;
	
	private BmaManager(Context context){
		super(context);				
		
		// Keeps BmaPageOption.PageNumber unless "runview" is true, in which case the
		// "Current_Page" value saved by the switch handler is used, and records the page in
		// history.
		startHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				
				SharedPreferences pref = BmaPageOption.getinstance().shareActivity.getSharedPreferences("pref", Context.MODE_PRIVATE);			
				
				if( pref.getBoolean("runview", false) )
					BmaPageOption.PageNumber = pref.getInt("Current_Page", BmaPageOption.MAIN_PAGE);				
				
				BmaManager.getInstance().SetCurWnd(BmaPageOption.PageNumber, true);
			}
		};

		if(switchHandler==null){
			// msg.what carries the page number. Music, the current page layer and the director's
			// extra texture are released before the new scene is built; afterwards the page is
			// saved and unused textures are dropped, so the outgoing page's textures can be freed.
			switchHandler = new Handler(){
				public void handleMessage(Message msg) {

					try{
						if (SoundManager.getinstance().isPlay())
							SoundManager.getinstance().ReleaseBGM();	
							
						if(pagelayer!=null)
							BmaManager.getInstance().pagelayer.finalize();
						
						if (pagelayer_ != null)
							pagelayer_.onPageFinalize();
						
						if(CCDirector.sharedDirector().texture_!=null){
							CCDirector.sharedDirector().texture_.releaseTexture(CCDirector.GetGL10());
							CCDirector.sharedDirector().texture_=null;							
					}
						
						BmaPageOption.PageNumber = msg.what;
						SwitchPage(BmaPageOption.PageNumber);
						
						SharedPreferences pref = BmaPageOption.getinstance().shareActivity.getSharedPreferences("pref", Context.MODE_PRIVATE);
						SharedPreferences.Editor edit = pref.edit();
						
						edit.putInt("Current_Page", BmaPageOption.PageNumber );						
						edit.commit(); 
						
						CCTextureCache.sharedTextureCache().removeUnusedTextures();
						
					}catch(Exception e){
						System.out.println("e : " + e);
						_Debug.Alert("" + e);
					}
							System.gc();
					
							}
						};
		}
		
		if(webviewHandler==null){
			// Adds a new splash to the frame before removing the web view, so the splash covers
			// the frame until the next scene's transition finishes and CCScene_ removes it.
			webviewHandler = new Handler(){
				public void handleMessage(Message msg) {
					if(web==null)
						System.gc();
					else{
						try{						
							WeakReference<Splash> tempsplash = new WeakReference<Splash>(new Splash(BmaPageOption.getinstance().shareActivity.getApplicationContext()));
							
							BmaPageOption.getinstance().shareSplash = tempsplash.get();
							frame.addView(BmaPageOption.getinstance().shareSplash);
																		
		                	ViewUnbindHelper.unbindReferences(web);
		                	frame.removeView(web);  			
		                	web = null;
		                	System.gc();
		                	
						}
        				catch (Exception e){
        				}		                    		
					}
				}	
			};
		}
		
		if(OpeningHandler==null){
			// Removes the video view the same way as the web handler, without adding a splash.
			OpeningHandler = new Handler(){
				public void handleMessage(Message msg) {
					if(video==null)
						System.gc();
					else{
						try{						
		                	ViewUnbindHelper.unbindReferences(video);
		                	frame.removeView(video);  			
		                	video = null;
		                	System.gc();
		                	
						}
        				catch (Exception e){
        				}		                    		
					}
				}	
			};
		}
		
		// Re-posts itself every 100 ms while any menu item's normal texture is unloaded. Only when
		// all are loaded does it enable touch on pagelayer and empty the list; an empty list
		// enables touch at once.
		LoaderHandler = new Handler(){
			public void handleMessage(Message msg){
				
				// check again later while a menu texture is still loading
				for( int i=0; i<ImageArray.size() ; i++ ){
					CCSprite cc = (CCSprite)ImageArray.get(i).getNormalImage();
					CCTexture2D tex = cc.getTexture();
				
					if( !tex.isLoaded() ){
						LoaderHandler.sendEmptyMessageDelayed(0,100);
						return;
					}
					}

				if(pagelayer!=null)
					pagelayer.Touch_switch(true);
				
				if( ImageArray.size() != 0 )
				ImageArray.clear();						
				}			
			};	
			
		if(CCDirector.theApp==null)
			CCDirector.theApp = BmaPageOption.getinstance().shareActivity;
		
		CCDirector.sharedDirector().attachInView(this);
		
		// Sets the director's screen size to 1280 by 800.
		CCDirector.sharedDirector().setScreenSize(1280, 800);
		
		CCDirector.sharedDirector().setLandscape(false);
		CCDirector.sharedDirector().setAnimationInterval(1.0f/60.0f);		
		
		// Posted rather than run directly: the handler calls getInstance(), and singleton is only
		// assigned after this constructor returns.
		startHandler.sendEmptyMessage(BmaPageOption.MAIN_PAGE);	
		
	}		
	
	@Override
	public void surfaceCreated(SurfaceHolder h) {		
		super.surfaceCreated(h);
		Log.d("BmaManager", "surfaceCreated is Success");
		issurfaceCreated = true;		
	}		
	
	/**
	 * Builds the manager on the first call only; later calls ignore context.
	 */
	public static BmaManager getInstance(Context context) {
		
		if (singleton==null) {
			WeakReference<BmaManager> tempmgr = new WeakReference<BmaManager>(new BmaManager(context));
			singleton = tempmgr.get();
		}
		return singleton;
	}
	
	public static BmaManager getInstance(){	
		return singleton;
	}
	
	/**
	 * Adds pageNum to history when bHistory is true, then queues the switch; the page changes
	 * later on the handler's thread, not inside this call.
	 */
	public void SetCurWnd(int pageNum, boolean bHistory) {		
		assert this.history != null : "History Is null";

		if (bHistory){
			this.history.add(new Integer(pageNum));
		}		
		switchHandler.sendEmptyMessage(pageNum);
	}

	/**
	 * Removes the current page and shows the one before it without re-adding it. With one or no
	 * entries it does nothing. Example: history [0, 3, 5] becomes [0, 3] and page 3 is shown.
	 */
	public void GoPrevWnd() {
		assert this.history != null : "History Is null";

		if (this.history.size() > 1) {
			this.history.remove(this.history.size() - 1);
			int pageNum = this.history.get(this.history.size() - 1);
			switchHandler.sendEmptyMessage(pageNum);
		}
	}	
			
		private void SwitchPage(int pageNum) {	

		CCScene_ scene = CCScene_.node();		
		float time = 0;
		
		// OPENING_PAGE, VIDEO_PAGE and WEBVIEW_PAGE get dedicated layers; any other number,
		// MAIN_PAGE included, gets a PageLayer for that number. The position of the default label
		// does not affect matching.
		switch(pageNum){
		case BmaPageOption.OPENING_PAGE:
			WeakReference<OpeningVideo> vd = new WeakReference<OpeningVideo>(new OpeningVideo(pageNum));
			scene.addChild(vd.get());
			break;
		default:				
			WeakReference<PageLayer> pg = new WeakReference<PageLayer>(new PageLayer(pageNum));			
			scene.addChild(pg.get());	
			break;
		case BmaPageOption.VIDEO_PAGE:
			WeakReference<Media_Video> vp = new WeakReference<Media_Video>(new Media_Video(pageNum));
			scene.addChild(vp.get());			
			break;
		case BmaPageOption.WEBVIEW_PAGE :
			
			WeakReference<WebViewLayer> wv = new WeakReference<WebViewLayer>(new WebViewLayer(pageNum));
			scene.addChild(wv.get());
			
			break;
		}
	
		_Debug.SHOW_MEMORYSIZE();
		
		Transition(scene, "MOVEINL", time);
		}
	
	/**
	 * Only a type containing "MOVEINL" (any case) finds a constructor. Without one, or when no
	 * scene is running yet (the first page), the scene is run directly. Otherwise a
	 * MoveInLTransition of the given duration wraps it and replaces the running scene; SwitchPage
	 * passes 0.
	 */
	private void Transition( CCScene scene, String type, float time ){
		
		Constructor<?> constructor = null;

		try
		{
		
			if( type.toUpperCase().contains("MOVEINL"))
				constructor = MoveInLTransition.class.getConstructor(float.class, CCScene.class);
		
			if( constructor == null || CCDirector.sharedDirector().getRunningScene() == null ){
				CCDirector.sharedDirector().runWithScene(scene);
			}
			else{
				WeakReference<CCScene> newscene = new WeakReference<CCScene>((CCScene)constructor.newInstance(time, scene));
				CCDirector.sharedDirector().replaceScene(newscene.get());			
			}
		}
		catch( Exception e )
		{
			e.printStackTrace();
			Log.d("BmaManager", "Transition is Error : " + e.getMessage());
		}
		}
	
}
