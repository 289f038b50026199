package LORLEVIO.Layer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The Info list's rows; each row is drawn by a new IconTextView, as rows differ in their parts.
 */
public class IconTextListAdapter extends BaseAdapter {

	private Context mContext;
	private List<IconTextItem> mItems = new ArrayList<IconTextItem>();

	public IconTextListAdapter(Context context) {
		mContext = context;
	}

	public void addItem(IconTextItem it) {
		mItems.add(it);
	}

	/** Inserts the row at list position index. */
	public void addItem(IconTextItem it, int index) {
		mItems.add(index, it);
	}

	public List<IconTextItem> getmItems() {
		return mItems;
	}

	public int getCount() {
		return mItems.size();
	}

	public Object getItem(int position) {
		return mItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return new IconTextView(mContext, mItems.get(position));
	}
}
