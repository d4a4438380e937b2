/*
 * Binds history rows to a list item layout and shows a placeholder row when there is nothing to
 * show. The list is held in mFeeds rather than given to ArrayAdapter, so getCount and getView read
 * it directly. getView reuses rows through ViewHolder tags and loads each row's image from its
 * file path with getImageFile, falling back to a bundled drawable.
 */
package com.syderix.qrcode.scanner.pro;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class HistoryAdapter extends ArrayAdapter {

    private Context mContext;
    private List<ResultData> mFeeds;
    private final int mLayoutResource;
    private final LayoutInflater mLayoutInflater;


    public HistoryAdapter(@NonNull Context context, @LayoutRes int resource, List<ResultData> mFeeds) {
        // Only the context and layout reach the superclass, so its own item storage stays empty
        // and the counts and rows come from the overrides below.
        super(context, resource);
        this.mContext = context;
        this.mLayoutResource = resource;
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mFeeds = mFeeds;
    }

    @Override
    public int getCount() {
        // an empty list still shows one placeholder row
        return mFeeds != null && mFeeds.size() != 0 ? mFeeds.size() : 1;
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated with attachToRoot false because the list attaches it itself. Its
        // ViewHolder is stored as the tag, so later reuses of the same view skip the lookups.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(mLayoutResource, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Recycled views may come from the placeholder row, where the image and date views were
        // hidden. That is why this branch sets them visible again.
        if (mFeeds != null && mFeeds.size() != 0) {

            // position is in range here because getCount returns exactly mFeeds.size() whenever
            // the list is non-empty.
            final ResultData currentFeed = mFeeds.get(position);
            final String imageFile = currentFeed.getImageFile();
            viewHolder.typeImage.setVisibility(View.VISIBLE);

            // A null path and a file that cannot be read or decoded both end with the placeholder
            // drawable.
            if(imageFile != null) {

                Bitmap imageBitmap = getImageFile(imageFile);
                if (imageBitmap != null) {
                    viewHolder.typeImage.setVisibility(View.VISIBLE);
                    viewHolder.typeImage.setImageBitmap(imageBitmap);
                } else {
                    viewHolder.typeImage.setImageResource(R.drawable.qr_placehoder);
                }

            } else {
                viewHolder.typeImage.setImageResource(R.drawable.qr_placehoder);
            }

            viewHolder.typeTextView.setText(currentFeed.getType());
            viewHolder.dataTextView.setText(currentFeed.getData());
            viewHolder.dateTimeView.setText(currentFeed.getDateTime());
            viewHolder.dateTimeView.setVisibility(View.VISIBLE);

        } else {
            viewHolder.typeImage.setVisibility(View.GONE);
            viewHolder.typeTextView.setText("Nothing to show");
            viewHolder.dataTextView.setText("Please scan some barcodes..");
            viewHolder.dateTimeView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches the four child views of one inflated row, so getView looks them up once per view
     * rather than on every bind.
     */
    public class ViewHolder {

        final ImageView typeImage;
        final TextView typeTextView;
        final TextView dataTextView;
        final TextView dateTimeView;

        ViewHolder(View view) {
            this.typeImage = (ImageView)view.findViewById(R.id.code_imageView);
            this.typeTextView = (TextView) view.findViewById(R.id.code_data_textView);
            this.dataTextView = (TextView) view.findViewById(R.id.code_date_textView);
            this.dateTimeView = (TextView) view.findViewById(R.id.datetime_textview);
        }

    }


    /**
     * Returns null after printing the stack trace when the file cannot be opened or read, and also
     * when BitmapFactory cannot decode the bytes. Try-with-resources closes the stream in every
     * case.
     */
    public Bitmap getImageFile(String imagePath) {
        Bitmap temp = null;
        try (FileInputStream in = new FileInputStream(new File(imagePath))) {
            temp = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return temp;
    }
}
