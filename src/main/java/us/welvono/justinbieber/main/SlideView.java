/*
 * A horizontal scroll view that never reacts to touch, because both touch methods return false, so
 * it is positioned only from code. addViews adds the views hidden to the view's single child
 * container and waits for one global layout pass. At that point the callback sizes each view from
 * the measured scroll view size, the views are re-added visible at those sizes, and the view
 * scrolls past the first initPos of them.
 */
package us.welvono.justinbieber.main;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;

public class SlideView extends HorizontalScrollView {
	public SlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SlideView(Context context) {
        super(context);
        initView(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
    	return false;
    }

    void initView(Context context) {
        setHorizontalFadingEdgeEnabled(false);
        setVerticalFadingEdgeEnabled(false);
    }
    
    public void addViews(View[] views, int initPos, LayoutCallback callback) {
    	// Requires the scroll view's first child to be a ViewGroup; the views stay invisible until
    	// they are sized.
    	ViewGroup cont = (ViewGroup)getChildAt(0);
    	for ( int i=0; i<views.length; i++ ) {
        	View child = views[i];
        	child.setVisibility(View.INVISIBLE);
        	cont.addView(child);
        }
    	
    	// initPos arrives as visibleCount, the number of leading views to scroll past.
    	LayoutListener l = new LayoutListener(cont, views, initPos, callback);
        ViewTreeObserver vto = getViewTreeObserver();
        vto.addOnGlobalLayoutListener(l);
    }
    
    class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    	
    	ViewGroup container;
        View[] views;
        int visibleCount, scrollOffset=0;
        LayoutCallback callback;
        
        public LayoutListener(ViewGroup container, View[] views, int visibleCount, LayoutCallback callback) {
        	this.container = container;
        	this.views = views;
        	this.visibleCount = visibleCount;
        	this.callback = callback;
        }
        
		@Override
		public void onGlobalLayout() {
			final HorizontalScrollView scrollView = SlideView.this;
			// The listener removes itself first, so the layout caused by re-adding the views does
			// not run it again.
			scrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			
			callback.onBeforeLayout();
			// Removes the container's first views.length children, which are the views from
			// addViews only if the container held nothing before them.
			container.removeViewsInLayout(0, views.length);
	        
	        int width = scrollView.getMeasuredWidth();
	        int height = scrollView.getMeasuredHeight();
	        
	        int[] params = new int[2];
	        scrollOffset = 0;
	        
	        for ( int i=0; i<views.length; i++ ) {
	        	View child = views[i];
	        	// The callback writes the width into params[0] and the height into params[1]; the
	        	// same array is reused for every child.
	        	callback.onPositionChild(i, width, height, params);
	        	
	        	child.setVisibility(View.VISIBLE);
	        	container.addView(child, params[0], params[1]);
	        	
	        	// For example, initPos 2 with widths 400 and 300 gives a scrollOffset of 700.
	        	if ( i < visibleCount )
	        		scrollOffset += params[0];
	        }
	        
	        Handler hand = new Handler();
	        // The scroll is posted so it runs after the layout started by the re-added views.
	        hand.post(new Runnable() {
				@Override
				public void run() {
					scrollView.scrollBy(scrollOffset, 0);
				}
			});
		}
    }
    
    public static interface LayoutCallback {
    	public void onBeforeLayout();
    	public void onPositionChild(int idx, int displayW, int displayH, int[] params);
    }
}
