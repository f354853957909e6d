/*
 * Backs a list of images in which each entry is a string handed straight to Glide as the load
 * source, so it can be any string model Glide accepts, such as a file path or URI. getView
 * recycles the row through a ViewHolder stored in the tag and starts a Glide load into its
 * ImageView; setDataChanges replaces the list and triggers a redraw.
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

public class ListImageAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<String> listImage;

    public ListImageAdapter(Context context, List<String> listImage) {
        this.context = context;
        this.listImage = listImage;
        layoutInflater = LayoutInflater.from(context);
    }

    public int getCount() {
        return listImage.size();
    }

    public Object getItem(int position) {
        return listImage.get(position);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // The inflater is fetched again from the system service on every call, replacing the one
        // created in the constructor.
        layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.adapter_list_image, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.imgEmoiji);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Glide.with(this.context).load(this.listImage.get(position)).into(holder.image);
        return convertView;
    }

    public void setDataChanges(List<String> listImage) {
        this.listImage = listImage;
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView image;
    }
}
