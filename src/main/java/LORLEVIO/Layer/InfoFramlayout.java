/*
 * Shows a full-screen Q&A panel: a title image, a scrolling list and a back button over the title.
 * The list holds a header row, the question rows and a mail row at the end. Answers live in a map
 * keyed by question text. onItemClick inserts an answer row under the tapped question, or removes
 * it, so at most one answer is open. Tapping the last row opens a mail chooser. The back button
 * posts SELET_REMOVE_INFOMENU to ContainerActivity's mainHandler.
 */
package LORLEVIO.Layer;

import LORLEVIO.Util.BmaPageOption;
import Bluepin.lib.GetSizeResolution;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;

import taltemex.cont.smart_phonics5.ContainerActivity;
import taltemex.cont.smart_phonics5.R;

import java.util.HashMap;

public class InfoFramlayout extends FrameLayout implements OnItemClickListener, OnClickListener{

	IconTextView temp;
	private static int mOpenAnswerIndex = 0;
	private ImageView mTitleimg = null;
	private ListView minfolist = null;
	IconTextListAdapter adapter = null;
	private Context mContext = null;
	/**
	 * Keyed by the question string, not by row position; onItemClick looks answers up with the
	 * row's getData(0), so that value must equal the question text or the answer row gets null.
	 */
	private HashMap<String, String> mAnswerhashMap = null;
	private ImageView mBackbtn = null;
	private ContainerActivity contatiActivity = null;
	/**
	 * Rows are added in mItemIndex order 1, 2, 3 and so on from position 0, so each row's
	 * mItemIndex is its position plus one. onItemClick relies on this to place answers.
	 */
	public InfoFramlayout(ContainerActivity context) {
		super(context);
		mContext = context;
		contatiActivity = context;

		adapter = new IconTextListAdapter(context);      
		// Header row at position 0 with index 1; the language flag picks the non-_eng or the _eng
		// title image.
		adapter.addItem(new IconTextItem(1, context.getResources().getDrawable(ContainerActivity.language==true?R.drawable.txt_qna:R.drawable.txt_qna_eng),"" ," " , true,false,true));   
		adapter.addItem(new IconTextItem(2, context.getResources().getDrawable(R.drawable.info_q), context.getString(R.string.info_item2), " ",false,false,false));  
		adapter.addItem(new IconTextItem(3, context.getResources().getDrawable(R.drawable.info_q), context.getString(R.string.info_item3), " ",false,false,false));  
		adapter.addItem(new IconTextItem(4, context.getResources().getDrawable(R.drawable.info_q), context.getString(R.string.info_item4), " ",false,false,false));  
		adapter.addItem(new IconTextItem(5, context.getResources().getDrawable(R.drawable.info_q), context.getString(R.string.info_item5), " ",false,false,false));  
		adapter.addItem(new IconTextItem(6, context.getResources().getDrawable(R.drawable.info_q), context.getString(R.string.info_item6), " ",false,false,false));  
		adapter.addItem(new IconTextItem(7, context.getResources().getDrawable(R.drawable.info_q), context.getString(R.string.info_item7), " ",false,false,false)); 
		// The eighth question and its answer in the map below are both added only when language is
		// true; the two conditions must stay in step or a question maps to no answer.
		if(ContainerActivity.language==true) adapter.addItem(new IconTextItem(8, context.getResources().getDrawable(R.drawable.info_q), context.getString(R.string.info_item8)," " ,false,false,false)); 
		// The mail row must stay last: onItemClick recognises it only by its position equal to
		// getCount() minus one, so anything appended after it would take over the mail action.
		adapter.addItem(new IconTextItem(null, context.getString(R.string.info_item9), " ("+context.getString(R.string.info_item_maileLink)+")",true));  

		mAnswerhashMap = new HashMap<String, String>();
		mAnswerhashMap.put(context.getString(R.string.info_item2), context.getString(R.string.info_answer_item1));
		mAnswerhashMap.put(context.getString(R.string.info_item3), context.getString(R.string.info_answer_item2));
		mAnswerhashMap.put(context.getString(R.string.info_item4), context.getString(R.string.info_answer_item3));
		mAnswerhashMap.put(context.getString(R.string.info_item5), context.getString(R.string.info_answer_item4));
		mAnswerhashMap.put(context.getString(R.string.info_item6), context.getString(R.string.info_answer_item5));
		mAnswerhashMap.put(context.getString(R.string.info_item7), context.getString(R.string.info_answer_item6));
		if(ContainerActivity.language==true) mAnswerhashMap.put(context.getString(R.string.info_item8), context.getString(R.string.info_answer_item7));

		FrameLayout.LayoutParams window_size = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		window_size.gravity = Gravity.TOP | Gravity.LEFT; 
		this.setBackgroundColor(Color.BLACK);
		this.setLayoutParams(window_size);


		// 타이들 이미지
		FrameLayout.LayoutParams titleSize = new FrameLayout.LayoutParams(
				(int)GetSizeResolution.getinstance().GetOperaterWidth(1280),(int)GetSizeResolution.getinstance().GetOperaterHeight(81));
		titleSize.gravity = Gravity.LEFT | Gravity.TOP;
		mTitleimg = new ImageView(context);
		mTitleimg.setScaleType(ScaleType.FIT_XY);
		mTitleimg.setLayoutParams(titleSize);
		mTitleimg.setImageResource(R.drawable.infotitle_img);

		// list 속성
		FrameLayout.LayoutParams mlistParam = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		mlistParam.gravity = Gravity.TOP | Gravity.LEFT; 
		// Offsets the list by the scaled title height so the list starts under the title image
		// instead of being covered by it.
		mlistParam.topMargin = titleSize.height;

		minfolist = new ListView(context);
		minfolist.setBackgroundColor(Color.WHITE);
		minfolist.setLayoutParams(mlistParam);
		minfolist.setAdapter(adapter);
		minfolist.setOnItemClickListener(this);

		// back 버튼 
		FrameLayout.LayoutParams mbackparam = new FrameLayout.LayoutParams(
				(int)GetSizeResolution.getinstance().GetOperaterWidth(56),
				(int)GetSizeResolution.getinstance().GetOperaterHeight(58));
		mbackparam.gravity = Gravity.LEFT | Gravity.TOP;
		mbackparam.setMargins((int)GetSizeResolution.getinstance().GetOperaterWidth(18),
				(int)GetSizeResolution.getinstance().GetOperaterHeight(13), 0,0);
		mBackbtn = new ImageView(mContext);
		mBackbtn.setImageResource(R.drawable.info_back_btn);
		mBackbtn.setLayoutParams(mbackparam);
		mBackbtn.setOnClickListener(this);
		
		// Children draw in add order, so the back button, added last, stays visible on top of the
		// title strip it sits inside.
		addView(mTitleimg);
		addView(minfolist);
		addView(mBackbtn);
	}

	@Override
	public void onItemClick(AdapterView<?> list, View view, int position,
			long id) {
		// Touch-locked rows skip the open and close logic but can still reach the mail check
		// below.
		IconTextItem checkiconSelectItem = (IconTextItem)adapter.getItem(position);
		if(checkiconSelectItem.isMtouchLock() == false){

			// Tapping the question that is already open drops every answer row and deselects all
			// rows, which closes it.
			if(checkiconSelectItem.isSelectable()==true){
				for( int i =0; i< adapter.getmItems().size(); i++){
					if(adapter.getmItems().get(i).ismAnswerCheck() == true){
						adapter.getmItems().remove(i);
					}
					adapter.getmItems().get(i).setSelectable(false);
				}
			}else{
				// Tapping another question first closes any open answer the same way, then marks
				// this row selected and inserts its answer, so only one answer row exists at a
				// time.
				for( int i =0; i< adapter.getmItems().size(); i++){
					if(adapter.getmItems().get(i).ismAnswerCheck() == true){
						adapter.getmItems().remove(i);
					}
					adapter.getmItems().get(i).setSelectable(false);
				}
				checkiconSelectItem.setSelectable(true);
				// The position passed is the question's mItemIndex, which is one past its own row
				// position. Example: question index 3 sits at position 2, so its answer lands at
				// position 3, directly under it.
				adapter.addItem(new IconTextItem(null, mAnswerhashMap.get(checkiconSelectItem.getData(0)), "" , false ,true,true),checkiconSelectItem.getmItemIndex());
			}

			adapter.notifyDataSetChanged();
			// Scrolls the row at position mItemIndex, the new answer when one was opened, to 100
			// pixels below the list top.
			minfolist.setSelectionFromTop(checkiconSelectItem.getmItemIndex(), 100);
		}

		// Runs for any tap on the final position, independent of the toggle above.
		if((position+1) == adapter.getCount())
		{
			String email = mContext.getString(R.string.info_item_maileLink);
			Log.d("test", "    "+email);
			// An ACTION_SEND addressed to the mail-link string, shown through a chooser. The
			// subject and body language follow ContainerActivity.language.
			final Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("plain/text"); 
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] {email});

			// The device name and OS release are put in the body so the message carries the
			// sender's device details.
			String deviceName = Build.DEVICE.toUpperCase();
			String OS = Build.VERSION.RELEASE;
			String Appname = mContext.getString(R.string.app_name);
			if(ContainerActivity.language==true){
				intent.putExtra(Intent.EXTRA_SUBJECT, Appname+" 문의");
				intent.putExtra(Intent.EXTRA_TEXT, "\n\n\n어플리케이션 : "+Appname+"\n디바이스 정보 : "+deviceName+" , OS : "+OS);
				BmaPageOption.getinstance().shareActivity.startActivity(Intent.createChooser(intent,"편지 쓰기"));
			}else{
				intent.putExtra(Intent.EXTRA_SUBJECT, "Question about "+Appname);
				intent.putExtra(Intent.EXTRA_TEXT, "\n\n\nApplecation : "+Appname+"\nDivice Info : "+deviceName+" , OS : "+OS);
				BmaPageOption.getinstance().shareActivity.startActivity(Intent.createChooser(intent,"E-Mail"));
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Only mBackbtn registers this listener, so an ImageView click means back. It posts
		// SELET_REMOVE_INFOMENU to mainHandler.
		if(v instanceof ImageView){
			contatiActivity.mainHandler.sendEmptyMessage(ContainerActivity.SELET_REMOVE_INFOMENU);
		}
	}
}
