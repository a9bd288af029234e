/*
 * A LinearLayout that caps its measured width and height at optional maximums read from XML
 * attributes. The cap works by shrinking the size in the incoming measure specs before normal
 * LinearLayout measuring runs.
 */
package com.ss.android.update;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxSizeLinearLayout extends LinearLayout {

	public MaxSizeLinearLayout(Context context) {
		super(context);
	}

    public MaxSizeLinearLayout(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	
        // Only the XML constructor reads the limits. The code-only constructor leaves both at 0,
        // which means no cap.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaxSizeLinearLayout, 0, 0);
        mMaxWidth = array.getDimensionPixelSize(R.styleable.MaxSizeLinearLayout_maxWidth, 0);
        mMaxHeight = array.getDimensionPixelSize(R.styleable.MaxSizeLinearLayout_maxHeight, 0);
        array.recycle();
    }
    
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int thisWidth = MeasureSpec.getSize(widthMeasureSpec);
        int thisHeight = MeasureSpec.getSize(heightMeasureSpec);
        // A limit of 0 disables the cap. For example, maxWidth 300px under a 500px spec becomes
        // 300px with the original mode kept, while a 200px spec is left alone.
        if (mMaxWidth > 0 && mMaxWidth < thisWidth) {
        	int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxWidth, widthMode);
        }
        if (mMaxHeight > 0 && mMaxHeight < thisHeight) {
        	int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        	heightMeasureSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, heightMode);
        }
		
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private int mMaxWidth = 0;
    private int mMaxHeight = 0;
}
