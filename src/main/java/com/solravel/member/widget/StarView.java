/*
 * A horizontal row of star images used as a rating control. init reads the star count, star size
 * and clickability from the XML attributes, adds one ImageView per star tagged with its 1-based
 * position, and then applies the starting rating. Tapping a star passes its tag to setSelectNum,
 * which redraws filled and empty stars, stores the value and reports it to the listener if one is
 * set.
 */
package com.solravel.member.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solravel.member.R;

/**
 * 星级评分view
 * 
 */
public class StarView extends  LinearLayout implements View.OnClickListener{
	private int starNum = 5;   //默认5颗星星
	/**
	 * Starts at 5, so a new view shows five filled stars, or all of them when there are fewer than
	 * five.
	 */
	private int currentNum = 5;
	private int height;
	private  int width;
	/**
	 * init reads this to decide whether to attach click listeners; changing it later through
	 * setStepEnable cannot add listeners, it can only block onClick for stars that already have
	 * one.
	 */
	private  boolean stepEnable =true;
	private OnChangeListener mOnChangeListener;
	public interface OnChangeListener{
		public void onChange(int num);
	}
	

	public StarView(Context context) {
		super(context);
		init(context, null);
	}
	
    public StarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    
	/**
	 * 初始化方法
	 */
	public void init(Context context, AttributeSet attrs){
		setOrientation(LinearLayout.HORIZONTAL);
		if(attrs != null){
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StarView);
			if (a.hasValue(R.styleable.StarView_starCount)) {
				starNum = a.getInteger(R.styleable.StarView_starCount, 5);
			}
			
			if (a.hasValue(R.styleable.StarView_starHeight)) {
				height = (int)a.getDimension(R.styleable.StarView_starHeight, 0);
			} 
			
			if (a.hasValue(R.styleable.StarView_starWidth)) {
				width = (int)a.getDimension(R.styleable.StarView_starWidth, 0);
			} 
			if(a.hasValue(R.styleable.StarView_starClickable)){
				stepEnable =a.getBoolean(R.styleable.StarView_starClickable, true);
			}
			
			a.recycle();
		}
		
		LayoutParams layoutParams;
		// A fixed size is used only when both dimensions are positive; otherwise each star wraps
		// its drawable.
		if (height > 0 && width > 0) {
			layoutParams = new LayoutParams(width, height);
		}else{
			layoutParams = new LayoutParams(
					LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
		}
		
		ImageView img_star;
		for(int i=0; i<starNum; i++){
			img_star = new ImageView(context);
			img_star.setPadding(10, 5, 10, 5);
			img_star.setLayoutParams(layoutParams);
			img_star.setImageResource(R.drawable.xing);
			// Tag i+1 makes the first star worth 1, so tapping the third star sets the score to 3.
			img_star.setTag(i+1);
			if(stepEnable){
				img_star.setOnClickListener(this);
			}
			
			addView(img_star);
		}
		
		// During construction no listener has been set yet, so the starting value is not reported.
		setSelectNum(currentNum);
	}

	public void setStepEnable(boolean stepEnable) {
		this.stepEnable = stepEnable;
	}

	/**
	 * 设置当前选中的星级
	 * @param num
	 */
	public void setSelectNum(int num){
				
		// Children with an index below num get the filled image and the rest the empty one; for
		// example, num 3 on five stars fills stars one to three. num is not clamped: 0 or less
		// empties every star, a value above the count fills them all, and currentNum keeps the raw
		// value.
		for(int i=0; i<getChildCount(); i++){
			if(getChildAt(i) instanceof ImageView){
				if(i<num){
					((ImageView)getChildAt(i)).setImageResource(R.drawable.xing);
				}else{
					((ImageView)getChildAt(i)).setImageResource(R.drawable.xing2);
				}
			}
		}
		currentNum = num;
		// The listener fires on every call, even when the value has not changed.
		if(mOnChangeListener !=null){
			mOnChangeListener.onChange(currentNum);
		}
		
	}

	@Override
	public void onClick(View v) {
		if(stepEnable){
			setSelectNum((Integer) v.getTag());
		}
	}

	public int getScore() {
		return currentNum;
	}
	
	public void setOnChangeListener(OnChangeListener mOnChangeListener) {
		this.mOnChangeListener = mOnChangeListener;
	}
}
