package LORLEVIO.Layer;

import java.util.ArrayList;

/**
 * The custom purchase popup's texts (PageLayer.Create_Popup type 9), one entry per unit, lines
 * split at "\n".
 */
public class InAppItemData {

	public ArrayList<String> Array_Text = new ArrayList<String>();
}
