/*
 * Builds the button layout for one part of a page: the constructor reads that part's bundle rows
 * from the page's database helper, counts movie and interaction rows per page, and for part 0
 * creates one Button_info per counted row at fixed grid positions. Each Button_info owns a movie
 * button, its overlay items (download icon, progress bar, cancel, delete) and a DownloadClass. It
 * moves through MOVIE_STATE as the database state, the user and download callbacks change it. A
 * finished download marks the bundle as state 3 in the database and asks the page to start the
 * next one. Release drops the background and both button lists.
 */
package LORLEVIO.Layer;

import LORLEVIO.GraphicUtil.BMAImgClass;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.DownloadClass;
import LORLEVIO.Util.DownloadListener;
import LORLEVIO.Util.ProcessingDATA;

import android.database.Cursor;
import android.graphics.Point;
import android.os.Environment;
import android.os.StatFs;
import android.widget.Toast;

import taltemex.cont.smart_phonics5.R;

import java.util.ArrayList;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;

public class part_info_class {
	
	/**
	 * One Button_info per created movie button, in creation order; its indexOf is the button index
	 * used for database lookups when a download completes.
	 */
	public ArrayList<Button_info> Bi =new ArrayList<Button_info>();
	/**
	 * Button_Url, Market_Key and Button_type are parallel lists filled from the same bundle cursor
	 * row, so index i in each refers to the same bundle.
	 */
	public ArrayList<String> Button_Url;
	public ArrayList<String> Market_Key;
	public ArrayList<String> Button_type;
	public String Part_type;
	public String part_Market_KEY;
	/**
	 * Button centres in screen coordinates with y measured from the top; the constructor flips y
	 * before placing items.
	 */
	public ArrayList<Point> btn_Pos=new ArrayList<Point>();
	
	
	public part_info_class(final PageLayer Pl,int Part_Index) {
		
		part_Market_KEY=Pl.DBA.Get_marketKey_page(Part_Index);
		Part_type=Pl.DBA.GetBundle_type(Part_Index);
		Button_Url=new ArrayList<String>();
		Market_Key=new ArrayList<String>();
		Button_type=new ArrayList<String>();
		btn_download_cancle_list=new ArrayList<CCMenuItemImage>();
		
		// Column 1 is the bundle type, 4 the download URL and 5 the market key; rows are read in
		// cursor order.
		Cursor mCursor = Pl.DBA.Get_Bundle_Cursor(Part_Index);
		mCursor.moveToFirst();
		int i;
		for (i = 0; i < mCursor.getCount(); i++) {
			Button_type.add(mCursor.getString(1));
			Button_Url.add(mCursor.getString(4));
			Market_Key.add(mCursor.getString(5));
			mCursor.moveToNext();
			}
		
		mCursor.close();
		
		// Only interaction and movie rows are counted, giving the number of movie buttons each
		// page shows.
		mCursor = Pl.DBA._Query("SELECT page, COUNT(*) FROM STATUS WHERE bundle_type = 'interaction' OR bundle_type = 'movie' GROUP BY page");
		int[] Movie_Btn_Count = new int[Pl.PARTCOUNT];

		for(i=0;i<mCursor.getCount();i++)
		{
			mCursor.moveToPosition(i);
			// Counts are stored by page; a page of PARTCOUNT or more would overflow the array.
			Movie_Btn_Count[mCursor.getInt(0)] = mCursor.getInt(1);
		}
		mCursor.close();
		
		// Holds a single row, so only Part_Index 0 has a background position, matching the only
		// handled switch case.
		int[][] Backgroud_XY= {{285,320}};
		
		switch (Part_Index) {
		case 0:
			Background=BMAImgClass.ImgLoad_Anchor_Start("image_src/part_img/1.png", Backgroud_XY[Part_Index][0], Backgroud_XY[Part_Index][1]);
			
			// Two rows of four positions.
			btn_Pos.add(new Point(284,480));
			btn_Pos.add(new Point(525,480));
			btn_Pos.add(new Point(766,480));
			btn_Pos.add(new Point(1007,480));
			btn_Pos.add(new Point(284,636));
			btn_Pos.add(new Point(525,636));
			btn_Pos.add(new Point(766,636));
			btn_Pos.add(new Point(1007,636));
			
			// Button i takes position i, URL i and key i, so the counted buttons are expected to
			// fit within these eight positions and the bundle rows. The y value 800 - y converts
			// to the bottom-origin coordinates used for placement, e.g. 480 becomes 320.
			for (i = 0; i < Movie_Btn_Count[Part_Index]; i++) {
				Bi.add(new Button_info(BMAImgClass.itemLoad("image_src/Button/btn_part/event/"+(i+1)+".png","image_src/Button/btn_part/event/"+(i+1)+".png", btn_Pos.get(i).x, 800-btn_Pos.get(i).y, Pl, "button_Callback"),Button_Url.get(i),Market_Key.get(i),Pl));
				// Gathers each button's cancel item so all of them are reachable from the part.
				btn_download_cancle_list.add((Bi.get(Bi.size()-1).btn_cancel_download));
			}
			
			
			
			
			break;

		default:
			break;
		}
		
		
	}
	
	public CCSprite Background;
	/**
	 * Filled in step with Bi, one cancel item per button.
	 */
	public ArrayList<CCMenuItemImage> btn_download_cancle_list;
	
	
	/**
	 * Appends two rows of six positions (y 466 and 599) after any positions already in btn_Pos; it
	 * does not clear the list first.
	 */
	public void Set_common_pos()
	{
		btn_Pos.add(new Point(212,466));
		btn_Pos.add(new Point(358,466));
		btn_Pos.add(new Point(504,466));
		btn_Pos.add(new Point(652,466));
		btn_Pos.add(new Point(798,466));
		btn_Pos.add(new Point(944,466));
		btn_Pos.add(new Point(212,599));
		btn_Pos.add(new Point(358,599));
		btn_Pos.add(new Point(504,599));
		btn_Pos.add(new Point(652,599));
		btn_Pos.add(new Point(798,599));
		btn_Pos.add(new Point(944,599));
	}
	
	/**
	 * Lists are nulled after clearing, so any later use of Bi or btn_download_cancle_list on this
	 * object must handle null.
	 */
	public void Release() {
		if (Background != null) {
			Background.cleanup();
			Background = null;
		}
		if (Bi != null) {
			Bi.clear();
			Bi = null;
		}
		if (btn_download_cancle_list != null) {
			btn_download_cancle_list.clear();
			btn_download_cancle_list = null;
		}
	}
	
	enum MOVIE_STATE	{NOT_PURCHASED,//흐린애니메이션
		PURCHASED,//선명한 애니메이션
		WAITING_FOR_DOWNLOAD,//다운로드중인데 다운은 아직 안되고 있음
		DOWNLOADING,//다운로드는 물론 중!
		DOWNLOADED // 다운 완료되어 썸네일 가지고 있음
		}
	
/**
 * Inner (non-static) class, so its download callback can read the enclosing part's Bi to find its
 * own index.
 */
public class Button_info
{
	String path="image_src/Popup/Button/";
	/**
	 * Takes the parent of the external cache directory and appends .filedata, e.g. /x/pkg/cache
	 * becomes /x/pkg/.filedata/.
	 */
	String Cache_folder=BmaPageOption.getinstance().shareActivity.getExternalCacheDir().getAbsolutePath().substring(0, 
			BmaPageOption.getinstance().shareActivity.getExternalCacheDir().getAbsolutePath().lastIndexOf("/"))+"/.filedata/";
	
	public String bundle_Name;
	public int Product_Type;
	public String book_Name;
	/**
	 * Stored so the anonymous download listener can refer to this button when looking up its
	 * index.
	 */
	Button_info current_Mi=this;
	public CCMenuItemImage btn_movie;
	public CCMenuItemImage _ProgressBar;
	public CCMenuItemImage _ProgressBar_gauge_back; //프로그래스바 회색부분
	public CCMenuItemImage _ProgressBar_gauge; //프로그래스바 노란부분
	public CCMenuItemImage _Downloadable;
	public CCMenuItemImage btn_delete_on;
	public CCMenuItemImage btn_cancel_download;//다운로드 뜨고 나서 나타나는 취소버튼임 누를 수 있어야됨
 	
 	
	public String Movie_Url;
	public String Market_key;
	public MOVIE_STATE state=MOVIE_STATE.NOT_PURCHASED;
	public DownloadClass Download;
	PageLayer pagelayer;
	public boolean selected=false;
	
	public Button_info(CCMenuItemImage btn,String Url, String key,PageLayer pl) {
		btn_movie=btn;
		Movie_Url=Url;
		Market_key=key;
		pagelayer=pl;
		String[] urlParts=Movie_Url.split("/");
		// The bundle name is the last URL segment without .zip, e.g. a URL ending in /b12.zip
		// gives b12.
		bundle_Name=urlParts[urlParts.length-1].replace(".zip", "");
 		// Download is created on the UI thread, so it stays null until that runnable runs; the
 		// listener is set right after creation for the same reason.
 		CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() { 
				Download =new DownloadClass();
				Set_Listener();
			}
		});
 		
 		
 		// Overlay items share the movie button's position; the gauge pieces sit 36 right and 112
 		// below it.
 		_Downloadable=BMAImgClass.itemLoad(path+"down_button.png", btn.getPosition().x, btn.getPosition().y);
 		_ProgressBar_gauge_back=BMAImgClass.itemLoad(path+"b1.png", btn.getPosition().x+36, btn.getPosition().y-112);
 		_ProgressBar_gauge_back.setScaleX(1);
 		_ProgressBar_gauge=BMAImgClass.itemLoad(path+"bar_553_642_img.png", btn.getPosition().x+36, btn.getPosition().y-112);
 		// The yellow gauge starts at zero width and is widened by download progress.
 		_ProgressBar_gauge.setScaleX(0);
 		_ProgressBar=BMAImgClass.itemLoad(path+"_loding_!545@607#.png", btn.getPosition().x, btn.getPosition().y);
 		_ProgressBar.setScaleX(1);
 		btn_cancel_download=BMAImgClass.itemLoad(path+"btn_download_cancle.png", path+"btn_download_cancle.png", btn.getPosition().x, btn.getPosition().y, pl, "button_Callback");
 		btn_delete_on=BMAImgClass.itemLoad(path+"delete_on.png",path+"delete_on.png", btn.getPosition().x, btn.getPosition().y);
 	}
	
	/**
	 * Database state 2 means purchased and 3 means downloaded; any other value leaves the button
	 * dimmed at opacity 50. Only purchased buttons get the download icon.
	 */
	public void Set_Movie_Btn_img_alone(int currentindex,int mi_index) {
		state = MOVIE_STATE.NOT_PURCHASED;
		if(pagelayer.DBA.GetBundle_State(currentindex,mi_index)==2) //구매
		{	state=MOVIE_STATE.PURCHASED;}
		else
		if(pagelayer.DBA.GetBundle_State(currentindex,mi_index)==3)//다운 완료
		{	state=MOVIE_STATE.DOWNLOADED; }
		
		
		if (state == MOVIE_STATE.NOT_PURCHASED){
			btn_movie.setOpacity(50);
		}else if (state == MOVIE_STATE.PURCHASED) {
			btn_movie.setOpacity(255);
			switch_downloadable(true);
			
		}else{
			btn_movie.setOpacity(255);
			
		}
		
		
	}
	
	
	/**
	 * Same mapping as Set_Movie_Btn_img_alone: 2 gives PURCHASED with the download icon, 3 gives
	 * DOWNLOADED at full opacity, anything else stays dimmed.
	 */
	public void Set_Movie_Btn_img(int currentindex,int mi_index) {
		state = MOVIE_STATE.NOT_PURCHASED;
		if(pagelayer.DBA.GetBundle_State(currentindex,mi_index)==2) //구매
		{	state=MOVIE_STATE.PURCHASED;}
		else
		if(pagelayer.DBA.GetBundle_State(currentindex,mi_index)==3)//다운 완료
		{	state=MOVIE_STATE.DOWNLOADED; }
		
		if (state == MOVIE_STATE.NOT_PURCHASED) {
			btn_movie.setOpacity(50);
		}else if (state == MOVIE_STATE.PURCHASED) {
			btn_movie.setOpacity(255);//PURCHASED
			switch_downloadable(true);
		}else{
			btn_movie.setOpacity(255);
			
		}
		
		
	}
	
	public void start_download(){
		
		switch_downloadable(false);
		
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		// Both factors are cast to long before multiplying so the byte count does not overflow int
		// on large storage.
		long bytesAvailable = (long)stat.getFreeBlocks() * (long)stat.getBlockSize();
		
		// More than 200,000,000 free bytes is needed; otherwise every pending download is
		// cancelled and a toast is shown on the UI thread.
		if(bytesAvailable> 200000000) {
		real_start_download();
		}else{
			pagelayer.All_Cancel();
			CCDirector.sharedDirector().getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
				Toast.makeText(CCDirector.sharedDirector().getActivity(), R.string.no_storage_space, Toast.LENGTH_SHORT).show();
				}
			});}
		
	}
	
	public void real_start_download(){
		
		// Only a waiting or purchased button starts; in any other state the page's downloading
		// flag is cleared so the page is not left waiting.
		if (state == MOVIE_STATE.WAITING_FOR_DOWNLOAD||state == MOVIE_STATE.PURCHASED)
		{
			add_DownloadProgressBar(true,true);
		// Set after add_DownloadProgressBar, which itself sets WAITING_FOR_DOWNLOAD; reversing the
		// order would leave the state as waiting during the download.
		state = MOVIE_STATE.DOWNLOADING;
		Download.Download(Cache_folder,bundle_Name,Movie_Url);
		}else
			pagelayer.is_Downloading=false;
		
	}
	
	public void cancel_Download()
	{
		state = MOVIE_STATE.PURCHASED;
		pagelayer.is_Downloading=false;
		remove_DownloadProgressBar();
 		switch_downloadable(true);
		Download.Cancel();		
	
	}
	
	
	
	/**
	 * Resets the gauge to zero width so a later download starts with an empty bar.
	 */
	void remove_DownloadProgressBar()
	{
		state = MOVIE_STATE.PURCHASED;
		pagelayer.Main_menu.removeChild(_ProgressBar, true);
		pagelayer.Main_menu.removeChild(_ProgressBar_gauge_back, true);
		pagelayer.Main_menu.removeChild(_ProgressBar_gauge, true);
		if (btn_cancel_download!=null) {
		pagelayer.Main_menu.removeChild(btn_cancel_download, true);}
		_ProgressBar_gauge.setScaleX(0);

	}
	
	public void switch_downloadable(boolean show)
	{
		if(show)
		{
			if(_Downloadable==null)
				_Downloadable=BMAImgClass.itemLoad(path+"down_button.png", btn_movie.getPosition().x, btn_movie.getPosition().y);
			
			// The contains check keeps the icon from being added to the menu twice when shown
			// repeatedly.
			if (!pagelayer.Main_menu.getChildren().contains(_Downloadable)) {
				pagelayer.Main_menu.addChild(_Downloadable,2000,2000);
			}
		}else{
			
			pagelayer.Main_menu.removeChild(_Downloadable, true);
		}
	}


	public void switch_deleteOn(boolean show)
	{
		if(show)
		{
			
			if(btn_delete_on==null)
				_Downloadable = btn_delete_on = BMAImgClass.
						itemLoad(path+"delete_on.png",path+"delete_on.png", btn_movie.getPosition().x, btn_movie.getPosition().y);
			
			pagelayer.Main_menu.addChild(btn_delete_on);
		} else{
			pagelayer.Main_menu.removeChild(btn_delete_on, true);
		}
	}
	
	void add_DownloadProgressBar(boolean downloadStartNow,boolean needCancel)
	{
		
		// All progress items are removed first so the adds below never attach them twice.
		pagelayer.Main_menu.removeChild(_ProgressBar, true);
		pagelayer.Main_menu.removeChild(_ProgressBar_gauge_back, true);
		pagelayer.Main_menu.removeChild(_ProgressBar_gauge, true);
		pagelayer.Main_menu.removeChild(btn_cancel_download, true);		
		state = MOVIE_STATE.WAITING_FOR_DOWNLOAD;

		// Shows the loading image when the download starts at once, or the b3 image otherwise;
		// both cases add the same gauge pieces.
		if(downloadStartNow)
		{

		
		_ProgressBar.setNormalImage(BMAImgClass.spriteLoad(path+"_loding_!545@607#.png"));
		_ProgressBar.setSelectedImage(BMAImgClass.spriteLoad(path+"_loding_!545@607#.png"));
		pagelayer.Main_menu.addChild(_ProgressBar_gauge_back);
		pagelayer.Main_menu.addChild(_ProgressBar_gauge);
		pagelayer.Main_menu.addChild(_ProgressBar);
		}else{
      
		_ProgressBar.setNormalImage(BMAImgClass.spriteLoad(path+"b3.png"));
		_ProgressBar.setSelectedImage(BMAImgClass.spriteLoad(path+"b3.png"));
		pagelayer.Main_menu.addChild(_ProgressBar_gauge_back);
		pagelayer.Main_menu.addChild(_ProgressBar_gauge);
		pagelayer.Main_menu.addChild(_ProgressBar);
		}
		//launch cancel button

		if(needCancel)pagelayer.Main_menu.addChild(btn_cancel_download);
	}
	
	
	void Set_Listener()
	{
		Download.setListner(new DownloadListener() {

			@Override
			public void ERROR(ProcessingDATA data) {

				// Results -1001 and -2000 are handled the same way: every download is cancelled
				// and the page's downloading flag is cleared.
				switch (data.getResult()) {
				case -1001:
					pagelayer.All_Cancel();
					pagelayer.is_Downloading=false;
					break;
				case -2000:
					pagelayer.All_Cancel();
					pagelayer.is_Downloading=false;
					break;

				}
			}

			@Override
			public void Downloading(ProcessingDATA data) {

				switch (data.getResult()) {
				case 1111:
					// The ratio of processed to total size becomes the gauge's horizontal scale,
					// running from 0 (empty) to 1 (full).
					float percent=data.getProcess()/data.getSize();
					_ProgressBar_gauge.setScaleX(percent);
					break;
				}
			}

			@Override
			public void Complete(ProcessingDATA data) {

				
				
				switch (data.getResult()) {
				// Result 1000 fills the gauge and switches the bar image; the button stays in its
				// download state until result 2000.
				case 1000:
					_ProgressBar_gauge.setScaleX(1);
					_ProgressBar.setNormalImage(BMAImgClass.ImgLoad_Anchor_Start(path+"_ins_!545@607#.png",0, 0));
					_ProgressBar.setSelectedImage(BMAImgClass.ImgLoad_Anchor_Start(path+"_ins_!545@607#.png",0, 0));

					break;
				case 2000:
					
					// The bundle id comes from the current page index and this button's position
					// in Bi; writing 3 makes later Set_Movie_Btn_img calls show it as downloaded.
					int id=pagelayer.DBA.GetBundle_id(PageLayer.Current_Index,Bi.indexOf(current_Mi));
					pagelayer.DBA.update_State_Note(id, 3);
					remove_DownloadProgressBar();
 					// Set after remove_DownloadProgressBar, which resets the state to PURCHASED.
 					state=MOVIE_STATE.DOWNLOADED;
 					// In download-all mode the next download is found by the index in this part's
 					// Bi; otherwise by the index in the page's Part_list.Bi.
 					if(pagelayer.is_all_downloading){
 					pagelayer.Next_All_Download(Bi.indexOf(current_Mi));}else{
					int value=pagelayer.Part_list.Bi.indexOf(current_Mi);
					pagelayer.Next_Download(value);}

					
					break;
				}

			}
		});

	}

}


}
