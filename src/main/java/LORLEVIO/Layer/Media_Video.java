/*
 * Requests movie playback: the constructor posts message MOVIE_START (0) to ContainerActivity's
 * mainHandler, with this layer as the message object. ContainerActivity comes from BmaPageOption's
 * shared activity.
 */
package LORLEVIO.Layer;

import LORLEVIO.Util.BmaPageOption;

import android.os.Message;

import taltemex.cont.smart_phonics5.ContainerActivity;

import org.cocos2d.layers.CCLayer;

public class Media_Video extends CCLayer {
	public static final int NUMBER = 999;
	private final int MOVIE_START = 0;
	private ContainerActivity containerActivity = null;
	private Media_Video media_video = null;
	
	public Media_Video(int number) {
		media_video = this;
		containerActivity = (ContainerActivity) BmaPageOption.getinstance().shareActivity;
		Message msg = Message.obtain(containerActivity.mainHandler,MOVIE_START,media_video);
		containerActivity.mainHandler.sendMessage(msg);
	}

}
