package LORLEVIO.Layer;

import static org.robolectric.Shadows.shadowOf;

import Bluepin.lib.ViewerTestBase;
import LORLEVIO.Layer.part_info_class.Button_info;
import LORLEVIO.Manager.BmaManager;
import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.SoundManager;

import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;

import java.io.File;

import org.cocos2d.nodes.CCDirector;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import taltemex.cont.smart_phonics5.ContainerActivity;

/** Base of the tests that start the launcher on its main page; resets the statics the page keeps after each test. */
public abstract class ContainerTestBase extends ViewerTestBase {
	protected ActivityController<ContainerActivity> controller;
	protected ContainerActivity activity;
	protected PageLayer page;

	@Before
	public void anySoundPlays() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	@After
	public void tearDown() {
		SoundManager.getinstance().ReleaseBGM();
		CCDirector.sharedDirector().end();
		BmaPageOption.BmaPageOptionNull();
		ContainerActivity.check_first_start = true;
	}

	/** Starts the launcher up to its main page. */
	protected void start() {
		controller = Robolectric.buildActivity(ContainerActivity.class).setup();
		activity = controller.get();
		idle();
		page = BmaManager.getInstance().pagelayer;
	}

	protected String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	protected static void noNetwork() {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
	}

	/** Unit i (0-7) of the page shown now. */
	protected static Button_info unit(int i) {
		return BmaManager.getInstance().pagelayer.Part_list.Bi.get(i);
	}

	/** The folder a unit is unpacked into. */
	protected static File folder(int i) {
		return new File(unit(i).Cache_folder + unit(i).bundle_Name);
	}

	/** Marks the units downloaded as books of that type in the status table and builds the main page again. */
	protected void downloaded(String type, int... units) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("data").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
		for (int u : units)
			db.execSQL("UPDATE status SET bundle_type = ?, state = 3 WHERE _id = ?", new Object[] { type, page.DBA.GetBundle_id(0, u) });
		db.close();
		BmaManager.getInstance().SetCurWnd(0, true);
		idle();
		page = BmaManager.getInstance().pagelayer;
	}

	/** The info panel over the page, if open. */
	protected static InfoFramlayout infoPanel() {
		for (int i = 0; i < BmaManager.frame.getChildCount(); i++)
			if (BmaManager.frame.getChildAt(i) instanceof InfoFramlayout)
				return (InfoFramlayout) BmaManager.frame.getChildAt(i);
		return null;
	}
}
