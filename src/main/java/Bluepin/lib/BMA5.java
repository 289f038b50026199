/*
 * Runs the native "bluepin" content viewer in a full-screen landscape activity. onCreate sets up
 * the window, records this activity in BSC_Activity, wraps HSSoundManager so each page change also
 * calls override_nextPage or override_startPage, and shows a splash screen. It then calls
 * checkCashDir, which takes the bundle path from the intent, hands it to NativeMethod.setAppinfo
 * and calls createWindows to post creation of the viewer views. Pause, resume and focus changes
 * are forwarded to the GL view and sound manager. Back teardown goes through purgeBluepinActivity
 * and then kills the process. Most state lives in inherited fields and FileWriteRead statics.
 */
package Bluepin.lib;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import camera_view.cameraView;
import com.tellavex.kidsworldforgoogleplay.SpenView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;

public class BMA5 extends NDKActivity
{
    private static final int HANDLER_SHOW_DIALOG = 1;
    protected static final int SINGLE_APP = 0;
    protected static final int CONTAINER_APP = 1;
    protected static final int DOWNLOAD_APP = 2;
    protected static final int NONE = -1;

    /**
     * Static, so it outlives the activity; checkCashDir sets it to CONTAINER_APP before switching
     * on it, and onBackPressed sets NONE after teardown.
     */
    protected static int isAppstatus = SINGLE_APP; //앱 구분

    static
    {
        // Runs once when the class loads, before any NativeMethod call; if the library is missing,
        // loading this class fails with an error.
        System.loadLibrary ( "bluepin" );
    }
    static Handler createhandler = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //디버깅 로그
        final String CLASS_NAME = "BMA wrapper";
        Log.e( CLASS_NAME, "Create BMA5 activity" );

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//시스템 방항변경 방지
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); //전체 화면
        // Window features must be requested before content is added, so this has to stay ahead of
        // setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //타이틀바 제거
        GetSizeResolution.getinstance ().setDisplay ( getWindowManager ().getDefaultDisplay () );
        WakeLockManager.createinsnace(this);

        // If an earlier instance is still recorded, native resources are freed, a new BMA5 is
        // started with the current bundle path and this process is killed, so execution does not
        // continue past killProcess.
        if(BSC_Activity != null )
        {
            NativeMethod.removeAllResource();

            Intent intent = new Intent(this , BMA5.class);
            intent.putExtra("bundlename", FileWriteRead.BMA_PATH);
            startActivity(intent);
            android.os.Process.killProcess( android.os.Process.myPid() );
        }
        BSC_Activity = this; //생성과동시에 bsc_activity값 부여

        //엔진 오버라이딩
        if ( hssoundmanager == null )
            hssoundmanager = new WeakReference<HSSoundManager>( new HSSoundManager(getApplicationContext()){
                public void nextPage() {
                    super.nextPage();
                    override_nextPage();
                };
                public void startPage(int pageType, int pageMode){
                    super.startPage(pageType, pageMode);
                    override_startPage(pageType, pageMode);
                };
            } ).get ();
        try
        {


            FrameLayout.LayoutParams frameparam = new FrameLayout.LayoutParams ( LayoutParams.FILL_PARENT , LayoutParams.FILL_PARENT );
            frameparam.gravity = Gravity.CENTER;
            mainFrame.setLayoutParams ( frameparam );

            hssoundmanager.baseFrame = mainFrame;


            setContentView ( mainFrame );
            // The splash becomes child 0; createWindows later inserts the viewer interface at
            // index 1, which needs this child to be present.
            mainFrame.addView ( Splash.getinstance(getApplicationContext()) );

            ReadPageInfo.ReadPageInfoNull ();


        }
        catch ( Exception e )
        {
            e.printStackTrace ();

            // On failure the view tree is unbound and mainFrame cleared, but checkCashDir still
            // runs.
            if (mainFrame != null) {
                ViewUnbindHelper.unbindReferences(mainFrame);
                mainFrame = null;
            }
        }

        checkCashDir ();

    }

    public void checkCashDir() {

        //디버깅 로그
        final String CLASS_NAME = "BMA wrapper";
        Log.e( CLASS_NAME, "checkCashDir" );


        isAppstatus = CONTAINER_APP;
        switch(isAppstatus)
        {

            case SINGLE_APP:
                FileWriteRead.assetsTosdcard(getApplicationContext(),"Phonics_PQR.bundle");
                FileWriteRead.aesstatus = true;

                NativeMethod.setAppinfo( "USEAES" , getExternalCacheDir().getAbsolutePath().replace("/mnt", "") ,"Phonics_PQR.bundle" );
                createWindows();
                break;
            case CONTAINER_APP:
                // No break: the container case falls through to share the download case's path
                // setup after setting isexit.
                FileWriteRead.isexit = true;
            case DOWNLOAD_APP:
                FileWriteRead.Use_Spen_On_SamsungDisplay = (getIntent().getBooleanExtra("usespenonsamsungdisplay", false));
                //번들명 or 컨테이너 명
                if (getIntent().getStringExtra("bundlename") != null && getIntent().getStringExtra("bundlename").length() > 0)
                    FileWriteRead.BMA_PATH = getIntent().getExtras().getString("bundlename");
                else
                    FileWriteRead.setBMA_PATH();


                // The trailing slash is removed so lastIndexOf finds the separator before the
                // name: "/sdcard/books/A.bundle/" gives name "A.bundle" and path "/sdcard/books".
                // A value with no slash at all makes bundlePath's end index negative and throws.
                if (FileWriteRead.BMA_PATH.endsWith("/")) {
                    FileWriteRead.BMA_PATH = FileWriteRead.BMA_PATH.substring(0, FileWriteRead.BMA_PATH.length() - 1);
                }

                String bundleName = FileWriteRead.BMA_PATH.substring(FileWriteRead.BMA_PATH.lastIndexOf("/") + 1, FileWriteRead.BMA_PATH.length());
                String bundlePath = FileWriteRead.BMA_PATH.substring(0, FileWriteRead.BMA_PATH.length() - bundleName.length() - 1);

                FileWriteRead.aesstatus = true;

                // Every "/mnt" in the path is removed, e.g. "/mnt/sdcard/books" becomes
                // "/sdcard/books".
                NativeMethod.setAppinfo( "USEAES" , bundlePath.replace("/mnt", "") ,bundleName );
                createWindows();

                break;


        }
        try
        {
            // Missing extras throw and leave videoseek unchanged; extras without "seek" give 0.
            FileWriteRead.videoseek = getIntent().getExtras().getInt("seek");
        }
        catch ( Exception e ){}

    }

    public void createWindows(){

        //디버깅 로그
        final String CLASS_NAME = "BMA wrapper";
        Log.e( CLASS_NAME, "createWindows" );

        /**
         * 뷰어 생성을 현재 쓰레드의 핸들러로 실행
         */
        Handler my_handler = new WeakReference<Handler>( new Handler () ).get ();



        my_handler.post (

                new Runnable ()
                {

                    @Override
                    public void run ()
                    {
                        try
                        {
                            mainFrame.addView ( InterfaceFrame.createinstance(getApplicationContext()), 1 );
                            mGLView = mGLSurfaceView;
                            hssoundmanager.mGLView = mGLView;
                            // The GL view takes the viewer size, rounded to whole pixels, and is
                            // centred in the frame.
                            FrameLayout.LayoutParams mGLViewframeparam = new FrameLayout.LayoutParams ( Math.round(GetSizeResolution.getinstance ().GetViewerWidth ()), Math.round (GetSizeResolution.getinstance ().GetViewerHeight ()));
                            mGLViewframeparam.gravity = Gravity.CENTER;
                            mGLView.setLayoutParams ( mGLViewframeparam );
                            // The pen drawing view is added only for this manufacturer value;
                            // other devices keep mSpenView null.
                            if(manufacture.equals ( "SAMSUNG" ))
                            {
                                //xml에 넣지 않고 처리
                                mainFrame.addView ( mSpenView = new SpenView(getApplicationContext()) );
                            }

                            //카메라 뷰를 초기화한다.
                            set_cameraView();

                        }
                        catch(Exception ex)
                        {
                            ex.printStackTrace();

                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    Toast.makeText(getApplicationContext(), "Viewer Create Error.", Toast.LENGTH_SHORT).show();
                                }
                            });

                            // After a creation failure, back handling is triggered 500 ms later,
                            // which tears the activity down.
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    onBackPressed();
                                }
                            }, 500);

                        }
                    }
                } );
    }

    @Override
    public void finish() {
        super.finish();
    }


    @Override
    protected void onPause() {
        super.onPause();
        if(hssoundmanager != null)
            hssoundmanager.pause();
        if(mGLView != null)
            mGLView.onPause();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        NativeMethod.removeAllResource();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Calls the focus handler directly so the GL view and sound resume even without a focus
        // event; the isPause check keeps a later real focus event from resuming twice.
        onWindowFocusChanged(true);

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(hasFocus){

            if(mGLView != null && mGLView.isPause) {
                if(mGLView != null)
                {
                    mGLView.onResume();
                }

                if(hssoundmanager != null)
                    hssoundmanager.resume();


            }
        }
    }

    /**
     * These four methods are registered by name with hssoundmanager buttons in override_startPage,
     * so renaming them breaks those buttons.
     */
    public void Func_undo()
    {

        if(mSpenView != null)mSpenView.spen_setting(SpenView.BTN_UNDO);

    }

    public void Func_redo()
    {
        if(mSpenView != null)mSpenView.spen_setting(SpenView.BTN_REDO);
    }

    public void toggle_Pen_Setting()
    {
        mSpenView.toggle_Pen_Setting();
    }
    public void toggle_eraser_Setting()
    {
        mSpenView.toggle_eraser_Setting();
    }

    public void override_nextPage()
    {
        SpenView.is_Paint_Started = false;
        if(manufacture.equals ( "SAMSUNG" )) {


            if (mSpenView != null) {
                // is_first_access is cleared by override_startPage and set again below, so the
                // drawing for a camera page is saved at most once per page start.
                if (Prev_Page_Type == cameraView.CAMERA_TYPE && !is_first_access) {
                    mSpenView.save_img(NativeMethod.getCurrentPagePath() + "/" + Save_Spen_Img_Name);
                }


                if (NativeMethod.getCurrentPageType() == SpenView.PAINT_TYPE) {
                    // Spen view mode 2 for paint pages, 0 for all other pages; override_startPage
                    // uses mode 1.
                    mSpenView.spen_view(2);
                }
                else
                    mSpenView.spen_view(0);
            }
        }



        is_first_access = true;
        Camera_Handler.sendEmptyMessage(1);
    }

    public void override_startPage(int pageNum , int totalPage){

        //컨텟츠 진입시마다 경로 갱신
        CurrentPagePath = NativeMethod.getCurrentPagePath();
        // Stored so the next override_nextPage knows the type of the page being left.
        Prev_Page_Type = NativeMethod.getCurrentPageType();
        is_first_access = false;

        if(manufacture.equals ( "SAMSUNG" )) {

            // A zero spen size means the pen view is not ready, so the page is treated like a
            // non-paint page.
            if(NativeMethod.getCurrentPageType() == SpenView.PAINT_TYPE && SpenView.spen_w != 0 && SpenView.spen_h != 0 )
            {
                if(mSpenView != null)
                    mSpenView.spen_view(1);

                if(NativeMethod.getUseCustomSpen() == 0)
                {
                    //커스텀 스펜 아이콘이 없으면 기본 버튼 등록

                    hssoundmanager.addButton("spenimg/btn_paint/pen/down.png", "spenimg/btn_paint/pen/down.png", 150, 140, "toggle_Pen_Setting", this, SpenView.BTN_PEN);
                    hssoundmanager.addButton("spenimg/btn_paint/remove/up.png", "spenimg/btn_paint/remove/up.png", 320, 140, "toggle_eraser_Setting", this, SpenView.BTN_ERASER);
                    hssoundmanager.addButton("spenimg/btn_paint/undo/none.png", "spenimg/btn_paint/undo/none.png", 490, 140, "Func_undo", this, SpenView.BTN_UNDO);
                    hssoundmanager.addButton("spenimg/btn_paint/redo/none.png", "spenimg/btn_paint/redo/none.png", 660, 140, "Func_redo", this, SpenView.BTN_REDO);

                    hssoundmanager.addButton("spenimg/btn_paint/undo/up.png", "spenimg/btn_paint/undo/down.png", 0,0, "Func_undo", this, 100);
                    hssoundmanager.addButton("spenimg/btn_paint/redo/up.png", "spenimg/btn_paint/redo/down.png", 0,0, "Func_redo", this, 100);
                }

                else
                {

                    // With custom spen icons, this activity is only registered as the target for
                    // each method name.
                    hssoundmanager.customButtonList.put("toggle_Pen_Setting",BMA5.this);
                    hssoundmanager.customButtonList.put("toggle_eraser_Setting",BMA5.this);
                    hssoundmanager.customButtonList.put("Func_undo",BMA5.this);
                    hssoundmanager.customButtonList.put("Func_redo",BMA5.this);

                }

                SpenView.is_Paint_Started = true;
            }
            else
            {
                if(mSpenView != null)
                    mSpenView.spen_view(0);
            }


        }

        if(NativeMethod.getCurrentPageType() == cameraView.CAMERA_TYPE )
        {
            if(manufacture.equals ( "SAMSUNG" )) {
                // Reloads the drawing that override_nextPage saved under the same page path and
                // file name.
                mSpenView.set_data(NativeMethod.getCurrentPagePath() + "/" + Save_Spen_Img_Name);
            }

            Camera_Handler.sendEmptyMessage( 0 );//카메라 수신 비활성화 ( 페이스트래킹 )
        }
        else
        {
            Camera_Handler.sendEmptyMessage( 1 );//카메라 수신 활성화 ( 페이스트래킹 )
        }

    }

    /**
     * Each teardown step has its own try so one failure does not skip the rest. The splash covers
     * the screen first, and nextPage runs the override_nextPage hook, which may save the drawing.
     * The views are unbound before nativefinish, and the sound manager is purged last.
     */
    public void purgeBluepinActivity(){
        //start splash
        try
        {
            mainFrame.addView ( Splash.getinstance(getApplicationContext()) );
        }
        catch(Exception e){}

        //remove hssoundmanager
        try
        {
            if ( hssoundmanager != null ) {
                hssoundmanager.nextPage();
            }
        }
        catch(Exception e){}

        //remove Interface
        try
        {
            if ( InterfaceFrame.getinstance() != null ) {
                ViewUnbindHelper.unbindReferences(InterfaceFrame.getinstance());
            }
        }
        catch(Exception e){}

        //remove openglview
        try
        {
            if ( mGLView != null ) {
                ViewUnbindHelper.unbindReferences(mGLView);
            }
            mGLView = null;
        }
        catch(Exception e){}
        //remove JNI
        try {
            NativeMethod.nativefinish();
        }
        catch(Exception e){}

        try
        {
            if ( hssoundmanager != null ) {
                hssoundmanager.purgeHSSoundManager();
            }
            hssoundmanager = null;
        }
        catch(Exception e){}
        try
        {
            if ( Splash.getinstance () != null ) {
                Splash.getinstance ().removeSplash ();
            }

        }
        catch(Exception e){}
    }


    @Override
    public void onBackPressed() {
        try{

            switch(isAppstatus){
                case CONTAINER_APP:
                    // Container mode exits on the first back press; the process is killed, so the
                    // lines after killProcess do not run.
                    purgeBluepinActivity();
                    try
                    {
                        finish();
                    }
                    catch(Exception e){}
                    android.os.Process.killProcess( android.os.Process.myPid() );

                    isAppstatus = BMA5.NONE;
                    System.gc();
                    super.onBackPressed();
                    break;
                case SINGLE_APP:
                case DOWNLOAD_APP:
                    // In these modes, a first press with isexit false only arms it; the next press
                    // exits.
                    if(FileWriteRead.isexit == false)
                    {
                        FileWriteRead.isexit = true;
                        return;
                    }

                    moveTaskToBack(true);
                    purgeBluepinActivity();
                    finish();
                    android.os.Process.killProcess( android.os.Process.myPid() );
                    isAppstatus = BMA5.NONE;
                    System.gc();
                    super.onBackPressed();

                    break;
            }
        }catch(Exception e){}

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // Only the down event triggers back handling and is consumed; other back events go to
            // the default dispatch.
            if (e.getAction() == KeyEvent.ACTION_DOWN) {
                onBackPressed();
                return true;
            }
        }
        return super.dispatchKeyEvent(e);
    }


    /**
     * Loads a native library contained in the jar.
     *
     * @param libname
     *            The resource name of the library in the jar.
     * @return <code>true</code> if the library was loaded successfully.
     */
    static boolean load(String libname)
    {
        try
        {
            ClassLoader cl = BMA5.class.getClassLoader();
            final InputStream in = cl.getResourceAsStream(libname);
            if (in == null) throw new Exception("libname: " + libname + " not found");

            // The name is split at its last dot into temp-file prefix and suffix, e.g. "libx.so"
            // gives "libx" and ".so". A name without a dot, or a prefix under three characters,
            // throws and the method returns false.
            final int libnameIndex = libname.lastIndexOf('.');
            File tmplib = File.createTempFile(
                    libname.substring(0,libnameIndex),
                    libname.substring(libnameIndex));
            tmplib.deleteOnExit();
            final OutputStream out = new FileOutputStream(tmplib);
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1)
            {
                out.write(buf, 0, len);
            }
            in.close();
            out.close();
            // System.load needs an absolute path, which the temp file supplies.
            System.load(tmplib.getAbsolutePath());
            return true;
        }
        catch (Exception e)
        {
        }
        return false;
    }
}
