/*
 * Binds a list of ActionScheduler entries to rows with play, remove and add buttons, using
 * MTCursor to play or queue sounds. getView reuses row views through a ViewHolder tag, splits each
 * label over three text views, and attaches fresh click listeners that capture that row's action.
 * Each listener updates the action's looping flag and scheduling before acting, branching on
 * loopMode: 0 for a looped buffered item, 1 for a track preview. The remove button edits the items
 * list in place and calls notifyDataSetChanged, so the caller's list shrinks too.
 */
package us.welvono.justinbieber.main;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

import us.welvono.justinbieber.R;
import us.welvono.justinbieber.activity.MTCursor;
import us.welvono.justinbieber.media.ActionScheduler;

public class QueueAdapter extends ArrayAdapter{
    
     /**
      * Same list passed to the ArrayAdapter constructor; getCount and getItem read it directly,
      * and removals here change it for every holder of the reference.
      */
     private List<ActionScheduler> items;
     private Context context;
     private MTCursor cursor; 

     public QueueAdapter(List<ActionScheduler> items, Context context, MTCursor cursor) {
        super(context, R.layout.screen_slider_menu_element2, items);
        this.items = items;
        this.context = context;
        this.cursor = cursor;
     }
     public ActionScheduler getItemAt(int position) {
      return  items.get(position);
	 }
     
        @Override
        public int getCount() {
                return items.size();
        }
         
    
        @Override
        public Object getItem(int position) {
                return getItemAt(position);
        }
         
        @Override
        public long getItemId(int position) {
                // Ids come from the action's hashCode, so two rows share an id whenever their
                // hashCodes match.
                return items.get(position).hashCode();
        }

   /**
    * Caches a row's four text views so binding a recycled view needs no new lookups for them.
    */
   public static class ViewHolder {
   public TextView titleView;    
   public TextView subtitleView;
   public TextView detailView;
   public TextView unitView;
   
   }
   
   @Override
   public View getView(final int position, View convertView, ViewGroup parent) {	  
	
		// A holder is built on every call but kept only for a fresh view; for a recycled view the
		// one stored in its tag replaces it.
		ViewHolder vh = new ViewHolder();
		 View view =null;
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflator.inflate(R.layout.screen_slider_menu_element2, null);	
			//background
			view.setBackgroundColor(Color.BLACK);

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
			
			final ActionScheduler action = items.get(position);
			vh.titleView.setTextColor(Color.WHITE);
	        vh.subtitleView.setTextColor(Color.WHITE);
	        vh.unitView.setTextColor(Color.WHITE);
	        
	         //Split the label over three lines of 30 characters
	        String label = action.label2;
	        // Example: a 75-character label puts characters 0-29 in the title, 30-59 in the
	        // subtitle and 60-74 in the detail; a 45-character one gives 30 and 15 with an empty
	        // detail. Unused lines are cleared so a recycled row shows no text from its previous
	        // item.
	        if(label.length()<=30){
	            vh.titleView.setText(label);
	            vh.subtitleView.setText("");
	            vh.detailView.setText("");
	        }else if(label.length()>60){
	            vh.titleView.setText(label.substring(0,30));
	            vh.subtitleView.setText(label.substring(30,60));
	            vh.detailView.setText(label.substring(60,label.length()));
	        }else{
	            vh.titleView.setText(label.substring(0,30));
	            vh.subtitleView.setText(label.substring(30,label.length()));	
	            vh.detailView.setText("");
	        }
	   	    
	        //Row Controls
	        
	        //Play button
	        final ImageButton playButton = (ImageButton) view.findViewById(R.id.button1);
                playButton.setBackgroundColor(Color.TRANSPARENT);
	        playButton.setBackgroundResource(R.drawable.playsmall);
            //no click sound
	        playButton.setSoundEffectsEnabled(false);
	        // For loopMode 0 each click toggles: starting sets looping, calls nextRandom and shows
	        // pause; stopping cancels all scheduled work and restores the play icon. For loopMode
	        // 1 every click sets looping and replays the track through the cursor, with no toggle.
	        playButton.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
                // Buffermode loop item
                if(action.loopMode == 0 && !action.looping){
                    action.looping = true;
                    action.nextRandom();
                    playButton.setBackgroundResource(R.drawable.pause);
                }else if(action.loopMode == 0 && action.looping){
                   action.looping = false;
                   action.cancelAll();
                   playButton.setBackgroundResource(R.drawable.playsmall);
                }
                // TrackPreview is always loop
                if(action.loopMode == 1){
                    action.looping = true;
                    cursor.playSoundItem(action.track);
                }
            }
	        });

                /*Delete button*/
            final ImageButton removeButton = (ImageButton) view.findViewById(R.id.button2);
            removeButton.setBackgroundColor(Color.TRANSPARENT);
            removeButton.setBackgroundResource(R.drawable.basket2);
            removeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    //unschedule looping action
                    if(action.loopMode == 0) {
                        action.looping = false;
                        action.cancelAll();
                    }else{
                        action.stopPlayback();
                    }
                    items.remove(action);
                    notifyDataSetChanged();
                }
            });
	        //Buffered Scheduler controls
			ImageButton addButton = (ImageButton) view.findViewById(R.id.button3);
            addButton.setBackgroundColor(Color.TRANSPARENT);
            addButton.setBackgroundResource(R.drawable.add);
            addButton.setOnClickListener(new View.OnClickListener() {
    	     public void onClick(View v) {	
                 // The icons mark the item as handed over and no longer looping; a loopMode 0
                 // action is cancelled first so the cursor receives it stopped.
                 addButton.setBackgroundResource(R.drawable.add2);
                 playButton.setBackgroundResource(R.drawable.playsmall);
                 // Stop looping before handing the item to the cursor
                 if(action.loopMode == 0) {
                     action.looping = false;
                     action.cancelAll();
                 }
                cursor.addSoundItemAt(action, action.track, action.loopMode);

    	     }
    	     });
			
		return view;
	  }
	
}
