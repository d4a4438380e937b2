/*
 * List adapter that shows each label beside the icon at the same position. ArrayAdapter takes the
 * row count from labels, so icons must be at least as long as labels.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.syderix.qrcode.scanner.reader.pro.R;

import java.util.List;

public class ImageListAdapter extends ArrayAdapter {
    private List labels, icons;
    private Context context;

    public ImageListAdapter(Context context, List labels,
            List icons) {
        super(context, android.R.layout.select_dialog_item, labels);

        this.labels = labels;
        this.icons = icons;
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused; attachToRoot is
        // false because the list attaches the row itself.
        View v = ((LayoutInflater) context.getSystemService(
          Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.image_list_item,
                        parent, false);
        ImageView imageView = (ImageView) v.findViewById(R.id.listItemIcon);
        TextView textView = (TextView) v.findViewById(R.id.itemLabel);

        // Elements must be a CharSequence and a Drawable, or these casts throw ClassCastException.
        textView.setText((CharSequence) labels.get(position));
        imageView.setImageDrawable((Drawable) icons.get(position));
        return v;
    }
}
