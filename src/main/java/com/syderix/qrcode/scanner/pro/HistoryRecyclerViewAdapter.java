/*
 * Shows saved scan results in a RecyclerView list and handles the actions on each row. The adapter
 * binds each ResultData entry to a row, picking an icon from the type text and reformatting the
 * stored date-time; when the list is null or empty it reports one placeholder row instead. Each
 * row's holder listens to its view, delete, share and copy buttons and looks up the current entry
 * through the adapter. It then opens ResultActivity, shares the data, copies it, or calls the
 * adapter's confirm-and-delete dialog. Deletion passes one index to both HistoryManager and the
 * in-memory list, so the two are expected to keep the same order.
 */
package com.syderix.qrcode.scanner.pro;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Recycler view adapter for history list
 */
public class HistoryRecyclerViewAdapter extends
        RecyclerView.Adapter<HistoryRecyclerViewAdapter.HistoryViewHolder> {

    /**
     * Used to build the HistoryManager and the delete confirmation dialog, so it must be a context
     * that can host a dialog, such as an activity.
     */
    private Context mContext;
    /**
     * The caller's list reference is kept, not copied, so removals made here also show in the
     * caller's list.
     */
    private List<ResultData> mResultDataList;
    private HistoryManager mHistoryManager;
    Activity mActivity;

    /**
     * Makes a HistoryManager from the given context; the list may be null, which the count and
     * bind methods treat as empty.
     */
    public HistoryRecyclerViewAdapter(List<ResultData> list, Context context) {
        mResultDataList = list;
        mContext = context;
        mHistoryManager = new HistoryManager(mContext);
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent,
                                                int viewType) {
        // The parent is passed for layout params with attachToRoot false, because RecyclerView
        // attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.history_item, parent, false);
        // Holders read their entry through getResultData, so after loadNewData swaps in a new list
        // they read the new one.
        return new HistoryViewHolder(view, mResultDataList, this);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, final int position) {
        // Holders are recycled, so each branch sets every view it touches: a holder that showed
        // the placeholder has its icons GONE and needs them made VISIBLE again.
        if (mResultDataList != null && mResultDataList.size() != 0) {
            holder.thumbnail.setVisibility(View.VISIBLE);
            holder.eye_imageView.setVisibility(View.VISIBLE);
            holder.trash_imageView.setVisibility(View.VISIBLE);
            holder.share_imageView.setVisibility(View.VISIBLE);
            holder.copy_imageView.setVisibility(View.VISIBLE);
            holder.type.setVisibility(View.VISIBLE);

            ResultData resultData = mResultDataList.get(position);

            // When the type is null the thumbnail image is not set, so it is left as it was.
            if (resultData.getType() != null) {
                setTypeImage(resultData.getType(), holder.thumbnail);
            }

            holder.type.setText(resultData.getType());
            holder.data.setText(resultData.getData());

            String dateTimeOld = resultData.getDateTime();
            // stored date-time format is "dd/MM/yyyy hh:mm:ss aa"
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
            try {
                // Parsing uses the stored pattern, then the date and time are shown apart. For
                // example, a value ending in 02:30:15 PM shows 02:30 PM as its time, without
                // seconds.
                Date date = sdf.parse(dateTimeOld);
                String dt = DateFormat.format("dd/MM/yyyy", date).toString();
                holder.date.setText(dt);
                String tt = DateFormat.format("hh:mm aa", date).toString();
                holder.time.setText(tt);
            } catch (ParseException e) {
                // If parsing fails the exception is only logged and the date and time views are
                // not updated.
                e.printStackTrace();
            }
        } else {
            holder.thumbnail.setVisibility(View.GONE);
            holder.eye_imageView.setVisibility(View.GONE);
            holder.trash_imageView.setVisibility(View.GONE);
            holder.share_imageView.setVisibility(View.GONE);
            holder.copy_imageView.setVisibility(View.GONE);
            holder.type.setVisibility(View.GONE);
            // The single placeholder row, counted by getItemCount, reuses the data view for this
            // message and clears the date and time.
            holder.data.setText("Nothing to show..\nPlease scan some barcodes..");
            holder.date.setText("");
            holder.time.setText("");
        }
    }

    /**
     * Matches by substring in a fixed order and the first hit wins. For example, "WEB-LINK" gets
     * the link icon, and any type that matches none of the checks gets the text icon.
     */
    private void setTypeImage(String type, ImageView imageView) {
        if (type != null) {
            if(type.contains("URI") || type.contains("WEB-LINK")) {
                imageView.setImageResource(R.drawable.icons_link);
            } else if(type.contains("TEXT")) {
                imageView.setImageResource(R.drawable.icons_text);
            } else if(type.contains("EMAIL_ADDRESS") || type.contains("EMAIL")) {
                imageView.setImageResource(R.drawable.icons_envelope);
            } else if(type.contains("GEO") || type.contains("GEO-LOCATION")) {
                imageView.setImageResource(R.drawable.icons_marker);
            } else if(type.contains("TEL") || type.contains("PHONE")) {
                imageView.setImageResource(R.drawable.icons_phone);
            } else if(type.contains("ADDRESSBOOK") || type.contains("V-CARD")) {
                imageView.setImageResource(R.drawable.icons_contact);
            } else if(type.contains("CALENDAR")) {
                imageView.setImageResource(R.drawable.icons_calendar);
            } else if(type.contains("WIFI")) {
                imageView.setImageResource(R.drawable.icons_wifi);
            } else if(type.contains("SMS")) {
                imageView.setImageResource(R.drawable.icons_sms);
            } else {
                imageView.setImageResource(R.drawable.icons_text);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list still counts as 1 row, so the placeholder row is bound. For
        // example, 0 entries gives 1 row and 3 entries give 3.
        if (mResultDataList != null && mResultDataList.size() != 0) {
            return mResultDataList.size();
        } else {
            return 1;
        }
    }

    /**
     * Replaces the whole list reference and redraws every row.
     */
    void loadNewData(List<ResultData> newResultDataList) {
        mResultDataList = newResultDataList;
        notifyDataSetChanged();
    }

    /**
     * Shows a Yes/No dialog, and nothing is removed unless Yes is tapped. The position is fixed
     * when the dialog is built.
     */
    void deleteItem(final int position) {
        new AlertDialog.Builder(mContext)
                .setTitle("App")
                .setMessage("Delete history item?")
                .setPositiveButton("Yes", new	DialogInterface.OnClickListener() {
                    @Override
                    public	void	onClick(DialogInterface	dialog,	int	which) {
                        // The position is sent to HistoryManager and then to the list; remove(int)
                        // removes by index, not by object.
                        if(mHistoryManager.hasHistoryItems()) {
                            mHistoryManager.deleteHistoryItem(position);
                            mResultDataList.remove(position);
                            // Removing the last entry leaves the placeholder row in its place, so
                            // the count stays 1 and that row changes instead.
                            if (mResultDataList.isEmpty()) {
                                notifyItemChanged(position);
                            } else {
                                notifyItemRemoved(position);
                            }
                        }
                    }
                })
                .setNegativeButton("No",null)
                .show();
    }

    /**
     * Gives null for a null or empty list, which is how holders know the row is the placeholder; a
     * position past the end of a non-empty list makes List.get throw.
     */
    public ResultData getResultData(int position) {
        if (mResultDataList != null && mResultDataList.size() != 0) {
            return mResultDataList.get(position);
        } else {
            return null;
        }
    }

    /**
     * Decodes the file at the given path into a Bitmap. The stream closes on both paths, and null
     * is returned if the file can't be opened or BitmapFactory can't decode it.
     */
    public Bitmap getImageFile(String fileName) {
        Bitmap myBitmap = null;
        try (FileInputStream in = new FileInputStream(new File(fileName))) {
            myBitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return myBitmap;
    }

    /**
     * One holder serves as the click listener for all four action buttons of its row and sends
     * each tap through onClick by view id.
     */
    static class HistoryViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {

        ImageView thumbnail = null;
        TextView type = null;
        TextView data = null;
        TextView date = null;
        TextView time = null;
        ImageView cal_imageView = null;
        ImageView clock_imageView = null;
        ImageView eye_imageView = null;
        ImageView trash_imageView = null;
        ImageView share_imageView = null;
        ImageView copy_imageView = null;

        /**
         * Holders go through the adapter to read the current list and to start deletions.
         */
        HistoryRecyclerViewAdapter mHistoryRecyclerViewAdapter = null;
        List<ResultData> mResultData;

        public HistoryViewHolder(View view,
                                 List<ResultData> rd,
                                 HistoryRecyclerViewAdapter hrvAdapter) {
            super(view);

            thumbnail = view.findViewById(R.id.code_imageView);
            type = view.findViewById(R.id.code_data_type_textView);
            data = view.findViewById(R.id.code_data_textView);
            date = view.findViewById(R.id.code_date_textView);
            time = view.findViewById(R.id.code_time_textView);
            cal_imageView = view.findViewById(R.id.calendar_imageView);
            clock_imageView = view.findViewById(R.id.clock_imageView);
            eye_imageView = view.findViewById(R.id.show_button);
            trash_imageView = view.findViewById(R.id.delete_button);
            share_imageView = view.findViewById(R.id.share_button);
            copy_imageView = view.findViewById(R.id.copy_button);

            mHistoryRecyclerViewAdapter = hrvAdapter;
            mResultData = rd;

            eye_imageView.setOnClickListener(this);
            trash_imageView.setOnClickListener(this);
            share_imageView.setOnClickListener(this);
            copy_imageView.setOnClickListener(this);
            // The background drawable is looked up by name at runtime; if no such drawable exists,
            // getIdentifier returns 0 and setBackgroundResource(0) clears the background.
            view.setBackgroundResource(
                    view.getContext().getResources().getIdentifier(
                            "history_item_background", "drawable",
                            view.getContext().getPackageName()));
        }

        @Override
        public void onClick(View view) {
            int viewId = view.getId();
            ResultData resultData = null;
            // Each action needs a real entry. getResultData reads the adapter's current list and
            // gives null for an empty one, so resultData stays null and every button does nothing.
            // getAdapterPosition is NO_POSITION (-1) while the layout is pending, for example just
            // after a removal; such a tap does nothing too.
            if (this.getAdapterPosition() != RecyclerView.NO_POSITION) {
                resultData = mHistoryRecyclerViewAdapter.getResultData(this.getAdapterPosition());
            }

            if (viewId == eye_imageView.getId()) {
                if (resultData != null) {
                    // Sends the entry's fields to ResultActivity under the extra keys declared at
                    // the end of this class.
                    Intent intent = new Intent(view.getContext(), ResultActivity.class);
                    intent.putExtra(RESULT_TYPE, resultData.getType());
                    intent.putExtra(RESULT_DATA, resultData.getData());
                    intent.putExtra(RESULT_DATE_TIME, resultData.getDateTime());
                    intent.putExtra(IMAGE_FILE, resultData.getImageFile());
                    view.getContext().startActivity(intent);
                }
            } else if (viewId == trash_imageView.getId()) {
                if (resultData != null) {
                    // Only opens the adapter's confirmation dialog; the removal and row update
                    // happen in deleteItem.
                    mHistoryRecyclerViewAdapter.deleteItem(this.getAdapterPosition());
                }
            }  else if (viewId == share_imageView.getId()) {
                if (resultData != null) {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, resultData.getData());
                    sendIntent.setType("text/plain");
                    // Starts the chooser only if some activity can handle ACTION_SEND for plain
                    // text, since startActivity throws when nothing can.
                    if (sendIntent.resolveActivity(view.getContext().getPackageManager()) != null) {
                        view.getContext().startActivity(Intent.createChooser(sendIntent, "Share via"));
                    }
                }
            }  else if (viewId == copy_imageView.getId()) {
                if (resultData != null) {
                    ClipboardManager clipboard = (ClipboardManager) view.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("simple text", resultData.getData());
                    // getSystemService can return null, so the copy and its toast are skipped
                    // then.
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(clip);
                        Toast.makeText(view.getContext(), "Copied to clipboard", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }

        /**
         * Intent extra keys used by the eye action for the type, data, date-time and image file of
         * the chosen entry.
         */
        public static final String RESULT_TYPE = "RESULT_TYPE";
        public static final String RESULT_DATA = "RESULT_DATA";
        public static final String RESULT_DATE_TIME = "RESULT_DATE_TIME";
        public static final String IMAGE_FILE = "IMAGE_FILE";
    }
}
