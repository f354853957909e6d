/*
 * Shows font names in a list, each row with a radio button, and keeps the chosen font in
 * preferences. The checked row is not held by the adapter: every getView reads the stored "fpos"
 * index and checks only the row whose position matches it. Clicking a radio button stores the font
 * name under "selectedFont" and its index under "fpos", then notifyDataSetChanged redraws the
 * visible rows so the earlier choice unchecks.
 */
package telvavan.photoonkeyboard.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.List;

import telvavan.photoonkeyboard.R;
import telvavan.photoonkeyboard.util.Prefrences;

public class ListFontAdapters extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<String> listFont;
    private Activity mContext;
    int selectedPosition;

    public ListFontAdapters(Activity context, List<String> listFont) {
        this.mContext = context;
        this.listFont = listFont;
        layoutInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return listFont.size();
    }

    public Object getItem(int position) {
        return listFont.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_list_font, viewGroup, false);
            holder.tvFont = (TextView) convertView.findViewById(R.id.tv_font);
            holder.radioFont = (RadioButton) convertView.findViewById(R.id.radio_font);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Read on every bind so the check state follows the stored preference rather than the
        // field; after picking row 3, each row re-reads fpos as 3 and only row 3 is checked.
        selectedPosition = Prefrences.getPref(mContext, "fpos");
        holder.tvFont.setText(listFont.get(position));
        holder.radioFont.setChecked(position == selectedPosition);
        // The row index travels in the button's tag because the view is recycled between
        // positions; saveChoice reads it back from the clicked view.
        holder.radioFont.setTag(position);
        holder.radioFont.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                saveChoice(view);
            }

            private void saveChoice(View view) {
                Prefrences.setStringPref(mContext, "selectedFont", listFont.get(position));
                selectedPosition = (Integer) view.getTag();
                Prefrences.setPref(mContext, "fpos", selectedPosition);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    class ViewHolder {
        RadioButton radioFont;
        TextView tvFont;
    }
}
