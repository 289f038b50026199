/*
 * Lays the dialog out in code as a vertical stack: title, prompt, the code in red, a number-only
 * edit box and a row holding the OK and cancel buttons. The code is drawn once in the constructor
 * and kept for the dialog's whole life, so a retry after a wrong entry asks for the same digits.
 * Only a match reaches the page layer, through purchaseItem.
 */
package LORLEVIO.Layer;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Random;

import taltemex.cont.smart_phonics5.ContainerActivity;
import taltemex.cont.smart_phonics5.R;

/**
 * Purchase confirmation: the buyer types the safe code shown; the right code starts the purchase
 * flow, a wrong one asks again.
 */
public class Buy_Dialog extends Dialog implements View.OnClickListener {

	private PageLayer pagelayer;
	String safe_code;
	TextView message;
	TextView code_text;
	EditText editbox;
	ImageButton btn_ok;
	ImageButton btn_cancle;

	public Buy_Dialog(ContainerActivity context, PageLayer pl) {
		super(context);
		pagelayer = pl;
		// nextInt(9000) gives 0 to 8999, so the code is always four digits from 1000 to 9999 with
		// no leading zero. For example, a draw of 3456 gives "4456".
		safe_code = String.valueOf(1000 + new Random().nextInt(9000));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView, which comes last
		// here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setBackgroundResource(R.drawable.purcharse_agreement_bg);

		TextView title = new TextView(getContext());
		title.setText(R.string.Purchase_Confirmation);
		title.setTextColor(Color.BLACK);
		layout.addView(title);

		message = new TextView(getContext());
		message.setText(R.string.Enter_the_following_safe_code);
		message.setTextColor(Color.BLACK);
		layout.addView(message);

		code_text = new TextView(getContext());
		code_text.setText(safe_code);
		code_text.setTextColor(Color.RED);
		layout.addView(code_text);

		editbox = new EditText(getContext());
		editbox.setBackgroundResource(R.drawable.purcharse_agreement_editbox);
		// TYPE_CLASS_NUMBER brings up a digit keypad for the four-digit code.
		editbox.setInputType(InputType.TYPE_CLASS_NUMBER);
		editbox.setGravity(Gravity.CENTER);
		layout.addView(editbox);

		LinearLayout buttons = new LinearLayout(getContext());
		btn_ok = new ImageButton(getContext());
		btn_ok.setBackgroundResource(R.drawable.purcharse_agreement_btn_ok);
		btn_ok.setOnClickListener(this);
		buttons.addView(btn_ok);
		btn_cancle = new ImageButton(getContext());
		btn_cancle.setBackgroundResource(R.drawable.purcharse_agreement_btn_cancle);
		btn_cancle.setOnClickListener(this);
		buttons.addView(btn_cancle);
		layout.addView(buttons);

		setContentView(layout);
	}

	@Override
	public void onClick(View v) {
		if (v == btn_ok) {
			// This is an exact string comparison, so an empty box, spaces or extra leading zeros
			// all count as wrong.
			if (safe_code.equals(editbox.getText().toString())) {
				dismiss();
				pagelayer.purchaseItem();
			} else {
				// The prompt switches to the re-confirmation text and the box is emptied, but
				// safe_code stays the same.
				message.setText(R.string.Re_confirmation);
				editbox.setText("");
			}
		} else if (v == btn_cancle) {
			// Cancel only closes the dialog; the page layer is not told.
			dismiss();
		}
	}
}
