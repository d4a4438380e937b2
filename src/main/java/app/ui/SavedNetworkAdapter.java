/*
 * Shows saved scans in a RecyclerView. onCreateViewHolder inflates a row whose holder wires its
 * buttons to the shared ItemListener, and bindItem fills the title, subtitle, type icon and
 * favorite star from the parallel lists at one index. Each row has an actions panel that the menu
 * button slides in and out with short YoYo animations. Delete, rename and favorite clicks report
 * the adapter position to the listener and close the panel. The showDelete flag is fixed at
 * construction and picks which star button a holder uses and whether its menu button shows.
 */
package app.ui;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.syderix.qrcode.scanner.reader.pro.R;
import com.daimajia.androidanimations.library.YoYo;

import java.util.ArrayList;

import app.result.ParsedResult;
import app.result.ResultActions;
import app.search.BarcodeConstants;

/**
 * Adapter for saved scan entries. The lists labels, results, titles, subtitles and favorites are
 * read with the same index, so each one must be at least as long as results, which sets the item
 * count.
 */
public class SavedNetworkAdapter extends RecyclerView.Adapter {
    /**
     * Entries must be Strings; the casts in bindItem throw ClassCastException for any other type.
     */
    private ArrayList titles;
    private ArrayList labels;
    private ArrayList results;
    private ArrayList subtitles;
    /**
     * Favorite flags stored as strings. Only "true" in any letter case counts as a favorite, and
     * anything else, including null, reads as false.
     */
    private ArrayList favorites;
    /**
     * Read once in each holder's constructor to choose the star button and the menu visibility.
     */
    private boolean showDelete;

    /**
     * Passed to ResultActions.parseResultForDisplay when binding.
     */
    private Activity activity;
    private Context context;
    /**
     * May be null. Every click handler checks it first, and without it a long click is not
     * consumed.
     */
    private ItemListener listener;

    /**
     * Each callback gets the position from getAdapterPosition at the time of the click.
     */
    public interface ItemListener {

        void onDelete(int position);

        /**
         * isFavorite is the state before the tap, read from favorites.
         */
        void onToggle(int position, boolean isFavorite);


        /**
         * currentName is the text shown in the title view, which is the parsed result when no
         * title is saved.
         */
        void onRename(String currentName, int position);

        void onItemClick(int position);

        void onLongClick(int position);
    }

    /**
     * Caches one row's views and drives its sliding actions panel; the panel counts as open while
     * actionsLayout is VISIBLE.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView subtitleView;
        private ImageButton renameButton;
        private ImageButton deleteButton;
        private ImageButton favoriteButton;
        private ImageButton menuButton;
        private ImageView iconView;
        private LinearLayout rowLayout;
        private LinearLayout cardLayout;
        private LinearLayout actionsLayout;

        public ItemViewHolder(View itemView, int viewType) {
            super(itemView);

            titleView = itemView.findViewById(R.id.itemTitle);
            subtitleView = itemView.findViewById(R.id.itemSubtitle);
            menuButton = itemView.findViewById(R.id.saved_network_more_btn);
            iconView = itemView.findViewById(R.id.itemIcon);
            rowLayout = itemView.findViewById(R.id.save_network_item_layout);
            cardLayout = itemView.findViewById(R.id.save_network_result_layout);
            actionsLayout = itemView.findViewById(R.id.save_network_actions_layout);
            renameButton = itemView.findViewById(R.id.saved_network_btn_edit);
            deleteButton = itemView.findViewById(R.id.saved_network_btn_del);



            // With showDelete the yellow star button is used and the menu is shown. Otherwise the
            // plain star is used and made visible, and the menu is hidden.
            if(SavedNetworkAdapter.this.showDelete)
            {
                favoriteButton = itemView.findViewById(R.id.saved_network_btn_star_yellow);

                menuButton.setVisibility(View.VISIBLE);
            }
            else
            {
                favoriteButton = itemView.findViewById(R.id.saved_network_btn_star);

                menuButton.setVisibility(View.GONE);
                favoriteButton.setVisibility(View.VISIBLE);
            }


            //listeners vvvv
            menuButton.setOnClickListener(this::onMenuClick);
            // Handlers are set once per holder. Each looks up the position when clicked, so a
            // recycled holder reports the row it currently shows.
            deleteButton.setOnClickListener(this::onDeleteClick);
            renameButton.setOnClickListener(this::onRenameClick);
            favoriteButton.setOnClickListener(this::onFavoriteClick);
            cardLayout.setOnClickListener(this::onItemClick);
            cardLayout.setOnLongClickListener(this::onLongClick);
        }

        /**
         * Runs after the slide-out finishes. It restores the closed-row background for the current
         * theme, sets the menu icon back to the more icon, and hides the panel.
         */
        private void onSlideOutEnd(Animator animator) {
            if (ResultActions.isDarkTheme(context))
                rowLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.listItemBackgroundGrey));
            else
                rowLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.listItemBackgroundWhite));
            menuButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_more_horiz_24));
            actionsLayout.setVisibility(View.GONE);
        }

        /**
         * Toggles the panel, using its visibility as the open state.
         */
        private void onMenuClick(View view) {
            if (actionsLayout.getVisibility() == View.VISIBLE)
                slideOutActions(true, false);
            else
                this.slideInActions();

        }

        /**
         * Reports the delete and then closes the panel; with no listener the click does nothing.
         */
        private void onDeleteClick(View view) {
            if (listener != null) {
                listener.onDelete(getAdapterPosition());
                this.slideOutActions(true, false);
            }
        }

        private void onRenameClick(View view) {
            if (listener != null) {
                // Reads the displayed title rather than the titles list, so an untitled row passes
                // its parsed text.
                String currentName = titleView.getText().toString();

                listener.onRename(currentName, getAdapterPosition());
                this.slideOutActions(true, false);
            }
        }

        private void onFavoriteClick(View view) {
            if (listener != null) {
                int i = getAdapterPosition();

                // The tapped row's flag; e.g. "True" reads as true and "yes" reads as false.
                boolean isFavorite = Boolean.parseBoolean((String) favorites.get(i));


                // Shows the star's new look at once: a favorite under showDelete switches to the
                // outline, and every other case shows the filled star.
                if(isFavorite && showDelete)
                    favoriteButton.setImageResource(R.drawable.ic_baseline_star_border_24);
                else
                    favoriteButton.setImageResource(R.drawable.ic_baseline_star_24);

                // delayStart adds a 100 ms start delay, so the star change is visible before the
                // panel slides away.
                this.slideOutActions(true, true);
                // The value from before the tap is passed; favorites itself is not changed here.
                listener.onToggle(i, isFavorite);
            }
        }

        private void onItemClick(View view) {
            int position;
            if (listener != null) {
                position = getAdapterPosition();
                listener.onItemClick(position);
            }
        }



        private boolean onLongClick(View view) {
            int position;
            if (listener != null) {
                position = getAdapterPosition();
                listener.onLongClick(position);
            }
            // A handled long click is consumed, so the click listener does not also fire when the
            // finger lifts.
            return listener != null;
        }

        /**
         * Runs as the slide-in starts, so the panel is visible while it moves. It sets the open
         * background for the theme and a chevron menu icon.
         */
        private void onSlideInStart(Animator animator) {
            if (ResultActions.isDarkTheme(context))
                rowLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.listItemBackgroundGreyOpen));
            else
                rowLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.listItemBackgroundWhiteOpen));
            menuButton.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_chevron_right_24));
            actionsLayout.setVisibility(View.VISIBLE);
        }

        /**
         * animate sets the animation duration: 100 ms, or 0 for an instant close. delayStart adds
         * a 100 ms start delay.
         */
        public void slideOutActions(boolean animate, boolean delayStart) {
            // onSlideOutEnd hides the panel only once the animation ends, so the panel stays
            // visible while it slides.
            YoYo.with(Techniques.SlideOutRight)
                    .delay(delayStart ? 100: 0)
                    .duration(animate? 100: 0)
                    .onEnd(this::onSlideOutEnd)
                    .playOn(actionsLayout);
        }

        /**
         * Opens the panel over 100 ms; onSlideInStart makes it visible first.
         */
        public void slideInActions() {
            YoYo.with(Techniques.SlideInRight)
                    .duration(100)
                    .onStart(this::onSlideInStart)
                    .playOn(actionsLayout);
        }
    }

    /**
     * Lists are stored by reference, not copied, so the caller's later changes show up on the next
     * bind.
     */
    public SavedNetworkAdapter(Context context, Activity activity, ArrayList labels, ArrayList results, ArrayList titles, ArrayList subtitles, ArrayList favorites, boolean showDeletes ) {
        this.context = context;
        this.activity = activity;
        this.labels = labels;
        this.results = results;
        this.titles = titles;
        this.subtitles = subtitles;
        this.favorites = favorites;

        this.showDelete = showDeletes;
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {

        return results.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {

        // Holders always come from onCreateViewHolder, so this cast holds.
        this.bindItem((ItemViewHolder) viewHolder, i);
    }

    public void bindItem(ItemViewHolder itemViewHolder, int i) {

        // Logs the full lists on every bind.
        Log.d("ARRRR", results.toString() );
        Log.d("ARRRR", subtitles.toString() );
        Log.d("ARRRR_title", titles.toString() );
        Log.d("ARRRR_title", String.valueOf(titles.size()) );

        ParsedResult parsedResult;

        String title = (String) titles.get(i);
        String tag = (String) labels.get(i);

        String cont = (String) results.get(i);
        String time = (String) subtitles.get(i);
        // Closes any panel left open on a recycled holder, instantly because animate is false.
        itemViewHolder.slideOutActions(false, false);


        // Same rule as in onFavoriteClick: only "true", ignoring case, counts as a favorite.
        boolean isFavorite = Boolean.parseBoolean((String) favorites.get(i));

        parsedResult = ResultActions.parseResultForDisplay(cont, this.activity);
        String parsedResultText = parsedResult.getText();

        // A null title or the literal "empty" falls back to the parsed result text.
        if(title == null || title.equals("empty")) title = parsedResultText;

        // Picks the icon by comparing the parsed type; TEXT and any type not listed get the text
        // box icon.
        if (parsedResult.getType() == BarcodeConstants.TYPE_TEXT)
            itemViewHolder.iconView.setImageResource(R.drawable.ic_textbox);
        else if (parsedResult.getType() == BarcodeConstants.TYPE_EMAIL)
            itemViewHolder.iconView.setImageResource(R.drawable.ic_baseline_email_24);
        else if (parsedResult.getType() == BarcodeConstants.TYPE_PHONE)
            itemViewHolder.iconView.setImageResource(R.drawable.ic_baseline_call_24);
        else if (parsedResult.getType() == BarcodeConstants.TYPE_LOCATION)
            itemViewHolder.iconView.setImageResource(R.drawable.ic_baseline_location_24);
        else if (parsedResult.getType() == BarcodeConstants.TYPE_SMS)
            itemViewHolder.iconView.setImageResource(R.drawable.ic_baseline_sms_24);
        else if (parsedResult.getType() == BarcodeConstants.TYPE_LINK)
        {
            // Link results whose label equals the Aztec, Data Matrix or PDF417 name constant get
            // the text box icon instead of the link icon.
            if (tag.equals(BarcodeConstants.AZTEC_NAME) || tag.equals(BarcodeConstants.DATA_MATRIX_NAME) || tag.equals(BarcodeConstants.PDF_417_NAME))
                itemViewHolder.iconView.setImageResource(R.drawable.ic_textbox);
            else
                itemViewHolder.iconView.setImageResource(R.drawable.ic_baseline_link_24);
        }
        else if (parsedResult.getType() == BarcodeConstants.TYPE_URL)
            itemViewHolder.iconView.setImageResource(R.drawable.ic_baseline_link_24);
        else if (parsedResult.getType() == BarcodeConstants.TYPE_PRODUCT)
            itemViewHolder.iconView.setImageResource(R.drawable.ic_baseline_crop_square_24);
        else if (parsedResult.getType() == BarcodeConstants.TYPE_CONTACT)
            itemViewHolder.iconView.setImageResource(R.drawable.ic_baseline_person_24);
        else if (parsedResult.getType() == BarcodeConstants.TYPE_EVENT)
            itemViewHolder.iconView.setImageResource(R.drawable.ic_baseline_event_note_24);
        else if (parsedResult.getType() == BarcodeConstants.TYPE_ISBN)
            itemViewHolder.iconView.setImageResource(R.drawable.ic_baseline_call_split_24);
        else if (parsedResult.getType() == BarcodeConstants.TYPE_PAYMENT)
            itemViewHolder.iconView.setImageResource(R.drawable.ic_baseline_attach_money_24);
        else
            itemViewHolder.iconView.setImageResource(R.drawable.ic_textbox);


        // The title goes through ResultActions.fromHtml, while the subtitle is set as plain text.
        itemViewHolder.titleView.setText(ResultActions.fromHtml(title));
        itemViewHolder.subtitleView.setText(time);

        // Shows a filled star for favorites and an outline otherwise, replacing whatever a
        // recycled holder showed.
        if (isFavorite)
            itemViewHolder.favoriteButton.setImageResource(R.drawable.ic_baseline_star_24);
        else
            itemViewHolder.favoriteButton.setImageResource(R.drawable.ic_baseline_star_border_24);

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.savednetworks_list_item, viewGroup, false);
        return new ItemViewHolder(itemView, i);
    }
}
