/*
 * Supplies grid cells that show images bundled in the app's assets, each list entry being a file
 * name relative to the assets folder. getView recycles the cell view, builds an android_asset URI
 * from the entry and lets Glide load it into the cell's ImageView. updateDataChanges swaps in a
 * whole new list and asks the attached view to redraw.
 */
package telvavan.photoonkeyboard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import telvavan.photoonkeyboard.R;

public class BackgroundFromAssetsAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<String> listBackground;
    private Context mContext;

    public BackgroundFromAssetsAdapter(List<String> listBackground, Context c, int i) {
        this.listBackground = listBackground;
        mContext = c;
        layoutInflater = LayoutInflater.from(c);
    }

    public int getCount() {
        return listBackground.size();
    }

    public Object getItem(int position) {
        return listBackground.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public void setPositionSelected(int position) {
        notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // A holder is built on every call, but for a recycled view it is replaced by the one
        // stored in the tag, so only the holder made at first inflation is ever used.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_bg_from_assets, viewGroup, false);
            holder.image = (ImageView) convertView.findViewById(R.id.imgGvBackgroundFromAssets);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String picture = "file:///android_asset/" + listBackground.get(position);
        Glide.with(mContext).load(picture).into(holder.image);

        return convertView;
    }

    public void updateDataChanges(List<String> listBackground) {
        this.listBackground = listBackground;
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView image;
    }
}
