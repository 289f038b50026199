package zz;
import static org.robolectric.Shadows.shadowOf;
import LORLEVIO.Util.SoundManager;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowLog;
import taltemex.cont.smart_phonics5.ContainerActivity;
@RunWith(RobolectricTestRunner.class)
public class ScratchCocosTest {
	@Test public void t() {
		ShadowLog.stream = System.out;
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		var c = Robolectric.buildActivity(ContainerActivity.class);
		c.create(); System.out.println("XX create " + SoundManager.getinstance().isPlay());
		c.start(); System.out.println("XX start " + SoundManager.getinstance().isPlay());
		c.postCreate(null); c.resume(); System.out.println("XX resume " + SoundManager.getinstance().isPlay());
		c.visible(); System.out.println("XX visible " + SoundManager.getinstance().isPlay());
		System.out.println("XX after setup " + SoundManager.getinstance().isPlay());
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("XX after idle " + SoundManager.getinstance().isPlay());
	}
}
