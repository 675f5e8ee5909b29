/*
 * Builds a card whose content section expands or collapses when its header or its footer tab is
 * tapped. Both views share one click listener. The listener turns the chevron by half a turn and
 * starts a HeightAnimation on the content. That animation grows or shrinks the content's layout
 * height frame by frame and then sets its final visibility. mRotation carries the chevron angle
 * from one click to the next, and measureHeight supplies the full height when the content wraps
 * its children.
 */
package net.brasaro.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.brasaro.android.R;

/**
 * Implements an expandable layout for the Journey Details view
 */
public class JourneyDetailsCollapsibleLayout extends LinearLayout {
    /**
     * Chevron angle in degrees after the last click. Each click adds 180 modulo 360, so it
     * alternates between 0 and 180 (0 → 180 → 0).
     */
    private float mRotation = 0f;
    private final DecelerateInterpolator mInterpolator;

    public JourneyDetailsCollapsibleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mInterpolator = new DecelerateInterpolator(0.95f);
        setOrientation(VERTICAL);
        setBackgroundResource(R.drawable.card_straight_corners_background);
        
        // Inflating with attachToRoot true places the layout's children directly inside this view,
        // so the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.journey_details_collapsible_layout, this, true);
        
        View collapsibleHeader = findViewById(R.id.layout_collapsible_linear_header);
        final LinearLayout content = (LinearLayout) findViewById(R.id.journey_details_container);
        final ImageView chevron = (ImageView) findViewById(R.id.chevron_header);
        final LinearLayout tab = (LinearLayout) findViewById(R.id.journey_details_footer);
        
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            	
            	float newRotation = (mRotation + 180) % 360;
        		RotateAnimation rAnim = new RotateAnimation(mRotation, newRotation, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        		
        		rAnim.setDuration(500);
        		// Fill-after keeps the chevron at its end angle instead of snapping back. The next
        		// click starts from the stored mRotation, so the drawn angle and the field stay in
        		// step.
        		rAnim.setFillAfter(true);
        		rAnim.setInterpolator(mInterpolator);
        		
        		mRotation = newRotation;
        		
        		chevron.startAnimation(rAnim);
                
            	// This is the visibility the content ends with, not the one it starts with:
            	// visible content collapses to GONE and hidden content expands to VISIBLE.
            	int initialVisibility = (content.getVisibility() == VISIBLE) ? GONE : VISIBLE;
                Animation a = new HeightAnimation(content, 500, initialVisibility, JourneyDetailsCollapsibleLayout.this.getContext()); 
                a.setInterpolator(mInterpolator);            
                content.startAnimation(a);
            }
        };
        
        collapsibleHeader.setOnClickListener(onClickListener);
        tab.setOnClickListener(onClickListener);

    }
    
    public static final class HeightAnimation extends Animation
    {
      private View mView;
      private int mFullHeight;
      private int mTargetVisibility;

      public HeightAnimation(View v, int duration, int initialVisibility, Context context) 
      {
        setDuration(500);
        mView = v;
        // The height is read from the layout params before anything changes it, so an expanding
        // view keeps its real target even though its height is set to 0 just below. WRAP_CONTENT
        // is a negative constant, so that case is replaced by a measured height.
        mFullHeight = v.getLayoutParams().height;
        
        mTargetVisibility = initialVisibility;

        // Set initial visibility
        if(mTargetVisibility == View.VISIBLE)
        {
          v.getLayoutParams().height = 0;
          v.setVisibility(View.VISIBLE); 
        }          
        
        // Measure the height
        if(mFullHeight == ViewGroup.LayoutParams.WRAP_CONTENT)
        {
        	mFullHeight = measureHeight(context, v);
        }
      }

      @Override
      protected void applyTransformation(float interpolatedTime, Transformation t) 
      {
         super.applyTransformation(interpolatedTime, t);
        
         // Until the end, expanding sets the height to full × t and collapsing sets it to full
         // minus that. With a full height of 300 px and t = 0.4, that gives 120 and 180. t is the
         // value after the interpolator.
         if(interpolatedTime < 1.0f)
         {
           if(mTargetVisibility == View.VISIBLE)
             mView.getLayoutParams().height = (int) (mFullHeight * interpolatedTime);
           else
        	 mView.getLayoutParams().height = (int) (mFullHeight) - (int)(mFullHeight * interpolatedTime);
           
           mView.requestLayout();
         }
         else
         {         
           // At the end the target visibility is applied and the height returns to WRAP_CONTENT.
           // The content can then size itself again, and a later HeightAnimation measures it
           // afresh.
           mView.setVisibility(mTargetVisibility);           
           mView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
           mView.requestLayout();      
         }
     }
  }
 
	/**
	 * Measures the view as if it spans the full screen width exactly, with no limit on height, and
	 * returns the height it asks for.
	 */
	public static int measureHeight(Context context, View view) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		
		int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int widthSpec = MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY);
		
		view.measure(widthSpec, spec);
		
		return view.getMeasuredHeight();	
	}
}
