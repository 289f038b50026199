/*
 * A viewer screen built on BMA5 that changes only the back-key handling.
 */
package taltemex.cont.smart_phonics5;

import Bluepin.lib.BMA5;
import Bluepin.lib.FileWriteRead;

import android.os.Bundle;
import android.widget.Toast;

public class ViewerActivity extends BMA5{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	 @Override
     public void onBackPressed() {
		 // When FileWriteRead.isexit is false, a short toast is shown on the UI thread first; in
		 // every case the default back handling follows.
		 if(!FileWriteRead.isexit)
			 runOnUiThread(new Runnable() {public void run() {Toast.makeText(getApplicationContext(), "'?\ufffd\ufffd?'\ufffd???????????\ufffd\ufffd??\ufffd\ufffd \ufffd???\ufffd\ufffd???", Toast.LENGTH_SHORT).show();}});
	        
		 super.onBackPressed();	

	 }
}
