/*
 * Shows language names in a list, each row with a radio button, and keeps the choice in
 * preferences. It reuses the font row layout and its tv_font and radio_font ids. Each bind reads
 * the stored "lpos" index and checks only the matching row; a click stores the language under
 * "selectedLang" and its index under "lpos", then notifyDataSetChanged rebinds the visible rows.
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

public class ListLangAdapters extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<String> listLang;
    private Activity mContext;
    int selectedPosition;

    public ListLangAdapters(Activity context, List<String> listLang) {
        this.mContext = context;
        this.listLang = listLang;
        layoutInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return listLang.size();
    }

    public Object getItem(int position) {
        return listLang.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_list_font, viewGroup, false);
            holder.tvLang = (TextView) convertView.findViewById(R.id.tv_font);
            holder.radioLang = (RadioButton) convertView.findViewById(R.id.radio_font);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Read on each bind rather than taken from the field, so rows drawn after a click pick up
        // the new index; with lpos at 2, only row 2 is checked.
        selectedPosition = Prefrences.getPref(mContext, "lpos");
        holder.tvLang.setText(listLang.get(position));
        holder.radioLang.setChecked(position == selectedPosition);
        holder.radioLang.setTag(position);
        // A new listener is set on every bind so the position it captures matches the row the
        // recycled view now shows; an old listener would save the language from the view's earlier
        // position.
        holder.radioLang.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                saveChoice(view);
            }

            private void saveChoice(View view) {
                Prefrences.setStringPref(mContext, "selectedLang", listLang.get(position));
                selectedPosition = (Integer) view.getTag();
                Prefrences.setPref(mContext, "lpos", selectedPosition);
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    class ViewHolder {
        RadioButton radioLang;
        TextView tvLang;
    }

}
