/*
 * Paints horizontal dividers between RecyclerView items with a Paint and height given by the
 * caller.
 */
package de.zalriza.android.wlanapp.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerDecoration extends RecyclerView.ItemDecoration
{
	private Paint paint;
	private int dividerHeight;
	
	public DividerDecoration(Paint paint, int dividerHeight) 
	{
		this.paint = paint;
		this.dividerHeight = dividerHeight;
	}

	// Draws a divider below every child except the last one
	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) 
	{
		final int left = 0;
		final int right = parent.getWidth();

		final int childCount = parent.getChildCount() - 1;
		for (int i = 0; i < childCount; i++) 
		{
			final View child = parent.getChildAt(i);

			// Each divider spans the full parent width and runs from the child's bottom edge down
			// by dividerHeight pixels. With zero or one child the loop draws nothing.
			final int top = child.getBottom();
			
			c.drawRect(left, top, right, top+dividerHeight, paint);
		}
	}
}
