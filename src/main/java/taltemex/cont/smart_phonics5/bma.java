package taltemex.cont.smart_phonics5;

import LORLEVIO.Util.BmaPageOption;
import LORLEVIO.Util.Wifi_Control;

import Bluepin.lib.BMA5;

import android.content.Intent;
import android.os.Handler;

public class bma extends BMA5 {

	boolean finsh = false;

	@Override
	public void finish() {
		Wifi_Control.Save(1, this);
		super.finish();
	}

	@Override
	protected void onDestroy() {
		Wifi_Control.Save(1, this);
		super.onDestroy();
	}

	/**
	 * The first press saves Wifi_Control state 1, starts the container and sets finsh. The posted
	 * call then takes the super path and kills the process.
	 */
	@Override
	public void onBackPressed() {

		if (!finsh) {
			Wifi_Control.Save(1, this);
			Intent intent = new Intent(BmaPageOption.getinstance().shareActivity.getApplicationContext(),
					ContainerActivity.class);
			startActivity(intent);
			finsh = true;
			new Handler().post(new Runnable() {
				public void run() {
					onBackPressed();
				}
			});
		} else {
			super.onBackPressed();
			android.os.Process.killProcess(android.os.Process.myPid());
		}

	}

}
