/*
 * TextView that reports its line count to a listener from onDraw, keeping the largest count seen
 * unless a reset is requested.
 */
package com.solravel.member.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class LineCountTextView extends TextView {

	private int lineCount;

	public void setLineCountChangedListener(IOnLineCountChangedListener lineCountChangedListener) {
		this.lineCountChangedListener = lineCountChangedListener;
	}

	private IOnLineCountChangedListener lineCountChangedListener;

	public LineCountTextView(Context context) {
		this(context, null);
	}

	public LineCountTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LineCountTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// When the count grows past the stored value, or a reset was requested, it stores the
		// count, clears the flag, notifies the listener and returns without drawing the text; for
		// example a first draw with 3 lines records 3 and skips drawing, and a later draw with 3
		// lines draws normally.
		int count = getLineCount();
		if (count > lineCount || resert) {
			resert = false;
			lineCount = count;
			if (lineCountChangedListener != null) {				
				lineCountChangedListener.onLineCountGet(lineCount);
			}
			
			return;
		}
			
		super.onDraw(canvas);
	}

	public interface IOnLineCountChangedListener {
		void onLineCountGet(int lineCount);
	}

	private boolean resert;
	public void resertLineCountTag(boolean resert) {
		this.resert = resert;
	}

	public int getExtreLineCount() {
		return lineCount;
	}

}
