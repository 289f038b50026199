package camera_view;

import Bluepin.lib.AES;
import Bluepin.lib.FileWriteRead;
import Bluepin.lib.NDKActivity;
import Bluepin.lib.NativeMethod;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.AudioManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

public class cameraView extends SurfaceView implements SurfaceHolder.Callback {
	public static final int CAMERA_TYPE = 14;
	public Context mCtx;
	public SurfaceHolder mHolder;
	public Camera mCamera;
	public Camera.ShutterCallback shutterCallback;
	public boolean is_drawmode;
	public int cfacing;
	public cameraView(Context context, int camerafacing) {
		super(context);
		mCtx = context;
		// The shutter callback is what gives takePicture its audible feedback; passing null
		// instead would skip this sound.
		shutterCallback = new Camera.ShutterCallback() {
	        public void onShutter() {
	            // Thunk-clack!
	        	AudioManager lAudioManager = (AudioManager) mCtx.getSystemService(Context.AUDIO_SERVICE);  
	        	// The system stream is unmuted first so the effect is heard even if that stream
	        	// was muted; the earlier mute state is not restored.
	        	lAudioManager.setStreamMute(AudioManager.STREAM_SYSTEM  ,false);
	        	lAudioManager.playSoundEffect(AudioManager.FLAG_PLAY_SOUND);
	        	
	        }
	    };
	    is_drawmode = false;
	    cfacing = camerafacing;
		// Install a SurfaceHolder.Callback so we get notified when the
		// underlying surface is created and destroyed.
		mHolder = getHolder();
		mHolder.addCallback(this);
		// Push buffers are required for a camera preview on older platform versions; newer ones
		// ignore this type.
		mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}
		
	public void surfaceCreated(SurfaceHolder holder) {
		// The Surface has been created, acquire the camera and tell it where
		// to draw.
		
		try{ 
			// cfacing is used as the camera id. On failure mCamera is left as it was, and the
			// other methods check it for null.
			mCamera = Camera.open(cfacing);
		} catch (Exception Ex){ 
			Toast.makeText(mCtx, "Can not connect camera", Toast.LENGTH_SHORT).show(); 
			return;
		}
		try {
			mCamera.setPreviewDisplay(holder);
		} catch (IOException exception) {		 
			// The camera is released if it cannot draw to this surface, so it is not left held by
			// this process.
			mCamera.release();
			mCamera = null;
		}	
	}
	public void startPreview(){
		if(mCamera != null){
			mCamera.startPreview();
		}
		
		
	}
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		Log.e("BMA","camera surfaceChanged : start Preview");
		if(mCamera == null) return;
		// Now that the size is known, set up the camera parameters and begin
		// the preview.
		Camera.Parameters parameters = mCamera.getParameters();
		// The surface size is the fallback when the camera supports it; it stays in effect when
		// setSize finds no preview size with a matching aspect ratio. Else the camera's own stays.
		if(parameters.getSupportedPreviewSizes().contains(mCamera.new Size(w, h)))
			parameters.setPreviewSize(w, h);
	
		parameters = setSize( parameters ); 
		mCamera.setParameters(parameters);
		
		// The flag is consumed here, so the preview starts once per request rather than on every
		// surface change.
		if(NDKActivity.IsneedStartPreview) {
			NDKActivity.IsneedStartPreview = false;
			mCamera.startPreview();
		}
		
	}	
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Surface will be destroyed when we return, so stop the preview and release the camera.
		Log.e("BMA","camera surfaceDestroyed : stop Preview");
		
		if(mCamera != null){
			// The preview is stopped before release because the surface is gone once this method
			// returns.
			mCamera.stopPreview();
			mCamera.release();
		}
		mCamera = null;
	}
	/**
	 * Picks the first supported preview size whose reduced aspect ratio equals the picture's, e.g.
	 * 1600x1200 and 640x480 both reduce to 4:3.
	 */
	private Camera.Parameters setSize( Camera.Parameters parameters ){
		
		
		int tempWidth, tempHeight;
		int soin;
		int picRatioWidth, picRatioHeight;
		int preRatioWidth, preRatioHeight;

		FileWriteRead.Log("d","<<picture>>","W:"+parameters.getPictureSize().width+"H:"+ parameters.getPictureSize().height);
		FileWriteRead.Log("d","<<preview>>","W:"+parameters.getPreviewSize().width+"H:"+ parameters.getPreviewSize().height);

		// reduce the picture size to its lowest-terms aspect ratio
		tempWidth = parameters.getPictureSize().width;
		tempHeight = parameters.getPictureSize().height;		
		preRatioWidth = preRatioHeight = picRatioWidth = picRatioHeight = 0;
		// soin is not advanced after a hit, so one factor can divide out repeatedly: 1600x1200,
		// 800x600, … 20x15, 4x3. If width and height share no factor, picRatioWidth and
		// picRatioHeight stay 0.
		for ( soin = 2 ; tempWidth >= soin && tempHeight >= soin; ) {
			int widthRemainder = tempWidth % soin, heightRemainder = tempHeight % soin;
			if ( (widthRemainder == 0 && heightRemainder == 0 )){ // are common divisor
				tempWidth = picRatioWidth = tempWidth / soin;
				tempHeight = picRatioHeight =tempHeight / soin;
			}else{ //don't have common divisor
				soin++;
			}
		}	
		// pick the first preview size with the same aspect ratio
		List<Camera.Size> previewSizeList = parameters.getSupportedPreviewSizes();
		for( Camera.Size size : previewSizeList){
			tempWidth = size.width;
			tempHeight = size.height;
			preRatioWidth = preRatioHeight = 0;
			for ( soin = 2 ; tempWidth >= soin && tempHeight >= soin; ) {
				int widthRemainder = tempWidth % soin, heightRemainder = tempHeight % soin;
				if ( (widthRemainder == 0 && heightRemainder == 0 )){ // are common divisor
					tempWidth = preRatioWidth = tempWidth / soin;
					tempHeight = preRatioHeight =tempHeight / soin;
				}else{ //don't have common divisor
					soin++;
				}
			}	
			// Sizes sharing no factor reduce to 0:0 and so match only a picture size that also
			// shared none.
			if( picRatioWidth == preRatioWidth  && picRatioHeight == preRatioHeight ){
				parameters.setPreviewSize(size.width, size.height);
				break;
			}	
		}
		return parameters;
		
	}
	public void getPicture(){
		if(mCamera==null){
			Log.e("BMA","Camera device is null");
		}else{
			mCamera.takePicture(shutterCallback, null, new Camera.PictureCallback() {
				@Override
				public void onPictureTaken(byte[] data, Camera camera) {
					mCamera.stopPreview();
					
					Log.e("BMA","## start onPictureTaken ##");
																				
					// The image is always scaled to 1024x768 whatever its aspect ratio, so shots
					// that are not 4:3 change shape.
					Bitmap picture = Bitmap.createScaledBitmap(
							BitmapFactory.decodeByteArray(data, 0, data.length), 1024, 768, true);
				    // mirror the front camera image
				    if(cfacing == 1){
						Matrix mat = new Matrix();
				    	mat.postScale(-1, 1);
				    	Bitmap temp = Bitmap.createBitmap(picture,0,0,1024,768,mat,true);
				    	picture.recycle();
				    	picture = temp;
				    }
					File fileCacheItem = new File(NativeMethod.getCurrentPagePath()+ "/" + NDKActivity.Save_Photo_Img_Name);
					if(fileCacheItem.exists())
						fileCacheItem.delete();
					try {

						fileCacheItem.createNewFile();
						OutputStream out = new FileOutputStream(fileCacheItem);
						// PNG is lossless, so the quality value 100 has no effect.
						picture.compress(Bitmap.CompressFormat.PNG, 100, out);
						out.close();
					} catch (Exception e) {
						// no photo was written: nothing is encrypted and the page keeps its images
						return;
					}					
					// Only the part before the first dot of each name is passed; a name without a
					// dot makes substring(0, -1) throw.
					AES.encryptFile(fileCacheItem, NDKActivity.Save_Photo_Img_Name.substring(0, NDKActivity.Save_Photo_Img_Name.indexOf(".")),
							NDKActivity.Encode_Photo_Img_Name.substring(0, NDKActivity.Encode_Photo_Img_Name.indexOf("." ) ), true);



					// The manufacturer string decides which one of the two page image files is
					// deleted.
					if(NDKActivity.manufacture.equals("SAMSUNG")){
						File spen_img = new File(NativeMethod.getCurrentPagePath()+ "/" + NDKActivity.Save_Spen_Img_Name);
						if(spen_img.exists())
							spen_img.delete();
					}else{
						File paint_img = new File(NativeMethod.getCurrentPagePath()+ "/" + NDKActivity.Save_Paint_Image_Name);
						if(paint_img.exists())
							paint_img.delete();
					}

					NativeMethod.setphotobg();
					Log.e("BMA","## end onPictureTaken ##");
				}
			});
		}
	}
}
