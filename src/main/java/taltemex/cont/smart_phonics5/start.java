/*
 * An activity that only runs the default Activity creation and sets no content view.
 */
package taltemex.cont.smart_phonics5;

import android.app.Activity;
import android.os.Bundle;

public class start extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
