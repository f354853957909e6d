/*
 * Fills a grid with one color swatch per ItemTheme, painting each cell's TextView background with
 * the color that the item's getIdTheme resolves to. Cell views are recycled through a ViewHolder
 * kept in the view tag, so inflation and the id lookup happen only when a cell is first created.
 */
package telvavan.photoonkeyboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import telvavan.photoonkeyboard.R;
import telvavan.photoonkeyboard.item.ItemTheme;

public class AdapterGridView extends ArrayAdapter<ItemTheme>{

	private Context context;
	private ArrayList<ItemTheme> arrChooseTheme;
	class ViewHolder {
		TextView theme;
	}
	public AdapterGridView(Context context, int resourceId,
			ArrayList<ItemTheme> arrChooseTheme) {
		super(context, resourceId, arrChooseTheme);
		this.arrChooseTheme = arrChooseTheme;
		this.context = context;
	}
	@Override
	public View getView(int position, View itemView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (itemView == null) {
			viewHolder = new ViewHolder();
			itemView = LayoutInflater.from(context).inflate(R.layout.adapter_theme, parent, false);
			viewHolder.theme = (TextView)itemView.findViewById(R.id.imTheme);
			itemView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)itemView.getTag();
		}
		// getIdTheme must return a color resource id because it is resolved through
		// Resources.getColor, which throws Resources.NotFoundException for an id it does not know.
		viewHolder.theme.setBackgroundColor(context.getResources().getColor(arrChooseTheme.get(position).getIdTheme()));
		return itemView;
	}
}
