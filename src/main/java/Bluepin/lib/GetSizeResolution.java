/*
 * Scales sizes designed for a reference layout to the current device. The shared instance is given
 * a Display through setDisplay, which stores the longer side as the width, trims a fixed indicator
 * height on some OS releases, and computes width and height rates plus a menu | viewer | menu
 * split. The instance getters multiply a design value by one of those rates, so setDisplay must
 * run first or they return zero. The static helpers instead read the default display and display
 * metrics from a Context on each call and average width and height ratios against 1280x752.
 */
package Bluepin.lib;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

public class GetSizeResolution {

    // SINGLETON
    static GetSizeResolution singleton = null;

    private float widthrate;
    private float heightrate;
    private float bsc_widthrate;
    private float bsc_heightrate;
    private final float val_requler = 1.7f;

    private int viewerWidth;

    public float screenWidth; // device Width
    public float screenHeight; // device Height

    private int menuWidth;

    public final int val_width = 1024;
    private final int val_height = 768;

    private final int val_Indicator = 48;
    private final float val_menu = 140;

    /**
     * The WeakReference is read back at once while the new object is still reachable, so the
     * static field ends up holding an ordinary reference to it.
     */
    public static GetSizeResolution getinstance() {
        if (singleton == null) {
            singleton = new WeakReference<GetSizeResolution>(
                    new GetSizeResolution()
            ).get();
        }
        return singleton;
    }

    public GetSizeResolution(){

    }

    public void setDisplay(Display display) {
        // always keep the longer side as the width
        if (display.getHeight() < display.getWidth()) {
            screenWidth = display.getWidth();
            screenHeight = display.getHeight();
        } else {
            screenWidth = display.getHeight();
            screenHeight = display.getWidth();
        }

        try{
            FileWriteRead.Log("d", "System Info", "HARDWARE :" + Build.HARDWARE);
            FileWriteRead.Log("d", "System Info", "MANUFACTURER :" + Build.MANUFACTURER);
            FileWriteRead.Log("d", "System Info", "DEVICE :" + Build.DEVICE);
            FileWriteRead.Log("d", "System Info", "BOARD :" + Build.BOARD);
            FileWriteRead.Log("d", "System Info", "HARDWARE :" + Build.HARDWARE);
        }catch(Exception ex){

        }

        // Keeps the text up to one character after the first dot, e.g. "3.1.2" becomes "3.1"; with
        // no dot, indexOf gives -1, so only the first character is kept.
        String current_version = Build.VERSION.RELEASE.substring(0, Build.VERSION.RELEASE.indexOf(".")+2);

        if(current_version.equals("3.0") || current_version.equals("3.1")){
            // Only on releases 3.0 and 3.1 the height loses 48 pixels, which then also lowers
            // viewerWidth and every height rate below.
            screenHeight = screenHeight - val_Indicator;
        }


        FileWriteRead.Log("d", "GetSizeResolution"
                , "width :" + screenWidth + "height :" + screenHeight);


        // SetWidthRate must run here because it also fills viewerWidth and menuWidth, which the
        // viewer and menu getters read.
        widthrate = SetWidthRate();
        // These rates use a 1280x752 reference, unlike heightrate, which divides by 768.
        bsc_widthrate = screenWidth / 1280;
        bsc_heightrate = screenHeight / 752;
        heightrate = SetHeightRate();

    }

    private float SetWidthRate(){
        float result = 0;
        // the screen is split into menu | viewer | menu
        float widthVal = screenWidth / (val_menu+val_width+val_menu);

        // The viewer is sized from the height at a 1.3 aspect ratio, not from the width.
        viewerWidth = (int)(screenHeight * 1.3F);

        menuWidth = Math.round(val_menu * widthVal);

        // Example for 1280x752: widthVal = 1280/1304 ≈ 0.9816, viewer = 977, menu = round(137.4) =
        // 137, so blamk = 1280 - (977 + 274) = 29.
        int blamk = (int)screenWidth - (viewerWidth + (menuWidth*2));

        // Only an exact fit returns widthVal; a negative blamk takes the else branch and shrinks
        // the menus.
        if(blamk == 0){
            result = widthVal;
            FileWriteRead.Log("d", "GetSizeResolution.GetWidth()", result + "");

            return result;
        } else {
            // give a fifth of the leftover space to each menu, the rest to the viewer
            float fblamk = blamk;

            fblamk = fblamk * 0.2f;

            // Continuing the example: 29 * 0.2 = 5.8, so menuWidth becomes 142, viewerWidth
            // becomes 1280 - 284 = 996, and the rate is 996/1024 ≈ 0.973.
            menuWidth = (int)(menuWidth + fblamk);

            viewerWidth = (int)screenWidth - (menuWidth * 2);

            result = viewerWidth / (float) val_width;

            FileWriteRead.Log("d", "GetSizeResolution.GetWidth()", result + "");

            return result;
        }

    }

    private float SetHeightRate(){
        // E.g. 752/768 ≈ 0.979.
        float result = screenHeight / val_height;

        FileWriteRead.Log("d", "GetSizeResolution.GetHeight()", result + "");

        return result;
    }

    public int GetViewerWidth(){
        return viewerWidth;
    }

    public int GetViewerHeight(){
        return Math.round(screenHeight);
    }

    public float get_BSC_width(float orgin){
        return (bsc_widthrate * orgin);
    }

    public float get_BSC_height(float orgin){
        return (bsc_heightrate * orgin);
    }

    public float GetOperaterWidth(float orgin){
        return (widthrate * orgin);
    }

    public float GetOperaterWidth_Menu(float orgin){
        // the laid-out menu width over the design menu width
        float menurate = menuWidth / val_menu;

        return (menurate * orgin );
    }

    public float GetOperaterHeight(float orgin){
        return (heightrate * orgin);
    }

    public float GetOperaterWidth_byViewer(float orgin){
        // Matches widthrate after the else branch, but still uses viewerWidth when the split fit
        // exactly and widthrate is widthVal.
        float viewerRate = (float) viewerWidth / val_width;

        float result = (viewerRate * orgin);

        return result;
    }

    /**
     * Converts density independent pixels to device specific pixels.
     *
     * @param pixelSize size in dp
     * @return the rounded pixel equivalent for the device
     */
    public static int convertDipsToPixels(Context ctx, float pixelSize) {
        float density = ctx.getResources().getDisplayMetrics().density;
        return Math.round(pixelSize * density);
    }


    /**
     *    (1280 x 752) 해상도를 기준으로 함
     */

    private static float getRate(Context activity) {
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        float changeRate = 0.7f;

        // In landscape the two ratios are averaged, so a 1280x752 display gives exactly 1.0; in
        // portrait the reference sides swap and the average is scaled by 0.7.
        if(display.getWidth() > display.getHeight()){
            float wiRate = (float) display.getWidth() / 1280;
            float hiRate = (float) display.getHeight() / 752;

            float result = (wiRate + hiRate)/2;

            return result;
        }else{
            float wiRate = (float) display.getWidth() / 752;
            float hiRate = (float) display.getHeight() / 1280;

            float result = (wiRate + hiRate)/2;
            return result * changeRate;
        }
    }

    /**
     * Scales a size given for the reference resolution to device pixels.
     */
    public static int getWidth(Context ctx, float sourceSize) {
        // getWidth and getHeight compute the same value, since both use the averaged rate rather
        // than a per-axis one.
        float result = sourceSize * getRate(ctx);
        float scaledDensity = ctx.getResources().getDisplayMetrics().scaledDensity;

        return Math.round(result * scaledDensity);
    }

    public static int getHeight(Context ctx, float sourceSize) {
        float result = sourceSize * getRate(ctx);
        float scaledDensity = ctx.getResources().getDisplayMetrics().scaledDensity;

        return Math.round(result * scaledDensity);
    }

    public static int getFontsize(Context ctx, float sourceSize) {
        int result = getWidth(ctx, sourceSize);
        float scaledDensity = ctx.getResources().getDisplayMetrics().scaledDensity;
        // Dividing the pixel result back by scaledDensity leaves about sourceSize times the rate,
        // rounded twice.
        return Math.round(result / scaledDensity);
    }

    /**
     * Scales a size given for the reference resolution and returns it
     * divided by the scaled density.
     */
    public static int convertPixelsToDips(Context ctx, float pixelSize) {
        float scaledDensity = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, ctx.getResources().getDisplayMetrics());
        int result = getWidth(ctx, pixelSize);

        scaledDensity = ctx.getResources().getDisplayMetrics().scaledDensity;

        // Same result as getFontsize for the same input.
        return Math.round(result / scaledDensity);
    }
}
