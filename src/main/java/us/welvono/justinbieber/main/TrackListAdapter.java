/*
 * Shows sound tracks in rows with star, play and add buttons, with text search through a Filter
 * and fast scroll through a 27-entry section index. Two list fields share the work: allItems keeps
 * the list given at construction, while items is what getCount, getItem and getView read, and both
 * the filter and resetItems swap items out. Row clicks go to MTCursor: play previews a track, add
 * passes it to the engine, and the star cycles a like state reported to the engine with entry
 * codes 1 to 4. Section jumps are meaningful only when items are sorted by title.
 */
package us.welvono.justinbieber.main;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import us.welvono.justinbieber.R;
import us.welvono.justinbieber.activity.MTCursor;
import us.welvono.justinbieber.media.SoundTrack;

/**
 * List adapter for sound tracks with a search filter and a fixed "#A-Z" section index.
 */
public class TrackListAdapter extends ArrayAdapter implements Filterable, SectionIndexer {

    private Filter filter;
    private List<SoundTrack> items;
    /**
     * Same reference as items at construction; performFiltering returns it for an empty query and
     * resetItems restores it.
     */
    private List<SoundTrack> allItems; //fulllist backup
    private Context context;
    private MTCursor cursor;
    private String title;
    /**
     * Index 0 ('#') collects titles that do not start with a letter; letters A to Z map to 1 to
     * 26.
     */
    private String sectionLetters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";


    public TrackListAdapter(List<SoundTrack> items, Context context, MTCursor cursor) {
        super(context, R.layout.screen_slider_menu_element2, items);
        this.items = items;
        this.context = context;
        this.allItems = items;
        this.cursor = cursor;
    }

    public SoundTrack getItemAt(int position) {
        return items.get(position);
    }

    //Reset track items to full list
    public void resetItems() {
        // Only swaps the reference without notifying, so the list shows the change on its next
        // notify or redraw.
        items = allItems;

    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Filter getFilter() {
        // Created once and reused, so every search runs through the same ItemFilter.
        if (filter == null) {
            filter = new ItemFilter();
        }
        return filter;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        return items.get(position).hashCode();
    }

    @Override
    public int getPositionForSection(int i) {
        // Returns the first row whose section is at or past i. Example: titles Apple (1) and Drum
        // (4) with i = 3 for 'C' return position 1. With no such row it returns the last position,
        // which is -1 for an empty list.
        for (int position = 0; position < items.size(); position++) {
            if (sectionOf(items.get(position)) >= i) {
                return position;
            }
        }
        return items.size() - 1;
    }

    @Override
    public int getSectionForPosition(int i) {
        return sectionOf(items.get(i));
    }

    // Place in sectionLetters of the title's first letter, upper-cased; 0 ('#') for anything else
    private int sectionOf(SoundTrack track) {
        String title = track.getTitle();
        // Example: 'beat' gives 'B' at index 2; '9lives' gives indexOf -1, which max lifts to 0;
        // an empty title gives 0 directly.
        return title.isEmpty() ? 0 : Math.max(sectionLetters.indexOf(Character.toUpperCase(title.charAt(0))), 0);
    }

    @Override
    public Object[] getSections() {
        String[] sections = new String[sectionLetters.length()];
        for (int i = 0; i < sectionLetters.length(); i++)
            sections[i] = String.valueOf(sectionLetters.charAt(i));
        return sections;
    }

    public static class ViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public TextView detailView;
        public TextView unitView;
    }

    /**
     * Overwritten during each getView; like the title field, it holds only the last bound row's
     * value.
     */
    private int color;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        ViewHolder vh = new ViewHolder();
        View view = null;
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflator.inflate(R.layout.screen_slider_menu_element2, null);
            TextView titleView = (TextView) view.findViewById(R.id.name);
            TextView subtitleView = (TextView) view.findViewById(R.id.name2);
            TextView detailView = (TextView) view.findViewById(R.id.name3);
            TextView unitView = (TextView) view.findViewById(R.id.unit);
            vh.titleView = titleView;
            vh.subtitleView = subtitleView;
            vh.detailView = detailView;
            vh.unitView = unitView;
            view.setTag(vh);
        } else {
            // Otherwise re-use the converted view  
            vh = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        final SoundTrack track = items.get(position);

        color = track.getActiveColor(0);

        vh.titleView.setTextColor(color);
        vh.subtitleView.setTextColor(color);
        vh.unitView.setTextColor(color);

        //Split the name over three lines of 30 characters
        title = track.getPath();
        if (title.length() <= 30) {
            vh.titleView.setText(title);
            vh.subtitleView.setText("");
            vh.detailView.setText("");
        } else if (title.length() > 60) {
            vh.titleView.setText(title.substring(0, 30));
            vh.subtitleView.setText(title.substring(30, 60));
            vh.detailView.setText(title.substring(60, title.length()));
        } else {
            vh.titleView.setText(title.substring(0, 30));
            vh.subtitleView.setText(title.substring(30, title.length()));
            vh.detailView.setText("");
        }


        //Star button: none -> liked -> disliked -> none

        ImageButton starButton = (ImageButton) view.findViewById(R.id.button2);
        // The icon resets to star1 on each bind because recycled rows keep their last icon; locked
        // is applied last, so it wins if both flags are set.
        starButton.setBackgroundResource(R.drawable.star1);
        if (track.isSelected())
            starButton.setBackgroundResource(R.drawable.star2);
        if (track.isLocked())
            starButton.setBackgroundResource(R.drawable.bad);

        starButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The cycle: none to selected reports 1; selected to locked reports 2 then 3;
                // locked to none reports 4. A track that is both selected and locked matches no
                // branch, so clicks leave it unchanged.
                if (!track.isSelected() && !track.isLocked()) {
                    track.setSelected(true);
                    cursor.getEngine().updateListEntry(1, track.getTitle());

                    starButton.setBackgroundResource(R.drawable.star2);
                } else if (track.isSelected() && !track.isLocked()) {

                    track.setSelected(false);
                    cursor.getEngine().updateListEntry(2, track.getTitle());

                    track.setLocked(true);
                    cursor.getEngine().updateListEntry(3, track.getTitle());

                    starButton.setBackgroundResource(R.drawable.bad);
                } else if (!track.isSelected() && track.isLocked()) {

                    track.setLocked(false);
                    cursor.getEngine().updateListEntry(4, track.getTitle());

                    starButton.setBackgroundResource(R.drawable.star1);
                }

            }
        });

        //Play button
        ImageButton imageButton = (ImageButton) view.findViewById(R.id.button1);
        imageButton.setBackgroundColor(Color.TRANSPARENT);
        imageButton.setBackgroundResource(R.drawable.playsmall);
        //no click sound
        imageButton.setSoundEffectsEnabled(false);
        imageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Preview the track
                cursor.playSoundItem(track);

            }
        });

        view.setBackgroundColor(Color.BLACK);

        //Buffered controls

        final ImageButton addButton = (ImageButton) view.findViewById(R.id.button3);
        addButton.setBackgroundColor(Color.TRANSPARENT);
        addButton.setBackgroundResource(R.drawable.add);
        addButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The add2 icon marks only this row view; a recycled view resets to add on its
                // next bind.
                addButton.setBackgroundResource(R.drawable.add2);
                cursor.addSoundItemToEngine(track, 2);

            }
        });

        return view;
    }


    //SearchField
    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults result = new FilterResults();
            // performFiltering runs off the UI thread and publishResults on it, so this method
            // only builds a result and leaves swapping items to publishResults.
            if (constraint == null || constraint.length() == 0) {
                // No filter, return the whole list
                result.values = allItems;
                result.count = allItems.size();
            } else {
                List<SoundTrack> newItems = new ArrayList<SoundTrack>();

                newItems.clear();
                System.out.println(".*" + constraint.toString().toUpperCase() + ".*");
                // The loop reads items, the list currently shown, so a query is matched against
                // whatever the previous filter left, not against allItems.
                for (SoundTrack item : items) {
                    String t = item.getTitle().toUpperCase();
                    // '*' acts as a wildcard, everything else is matched literally
                    String p = ".*" + Pattern.quote(constraint.toString().toUpperCase()).replace("*", "\\E.*\\Q") + ".*";
                    if (t.matches(p)) {
                        newItems.add(item);
                    }
                }
                result.values = newItems;
                result.count = newItems.size();
            }

            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // On no match, items becomes the empty result and the list is invalidated.
            items = (List<SoundTrack>) results.values;
            // Zero results use notifyDataSetInvalidated and any other count uses
            // notifyDataSetChanged; either way the list then reads the new items through getCount
            // and getView.
            if (results.count == 0) {
                notifyDataSetInvalidated();
            } else {
                notifyDataSetChanged();
            }
        }
    }


}
