/*
 * Composite card that inflates a layout holding an image, a text label and an unread-count view,
 * then styles those children from the CardLinearLayout XML attributes. The constructor does
 * everything in one pass: it inflates the layout and finds the children, reads the attributes,
 * applies them to the children, then recycles the TypedArray. In the layout editor the inflation
 * and styling are skipped, so the child fields stay null there. The setters guard against that
 * null, and callers can reach the children directly through the getters.
 */
package com.valtavan.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;

public class CardLinearLayout extends LinearLayout {
	private String mText = "";
	private TextView mTextView;
	private ImageView mImage;
	private int mTextColor;
	private int mTextSize;
	private Drawable mDrawable;
	private int mTextMarginTop;
	private int mImageWidth;
	private int mImageHeight;
	private TextView mUnreadMsg;

	public CardLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
			LayoutInflater.from(context).inflate(R.layout.card_linealayout, this,
					true);
			mImage = (ImageView) findViewById(R.id.imageview);
			mTextView = (TextView) findViewById(android.support.v4.R.id.text);
			mUnreadMsg = (TextView) findViewById(R.id.tv_unread_count);
		}
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.CardLinearLayout);
		// Attributes are read by styleable index. The text size default of 12 and the other
		// dimension defaults are raw pixels, because getDimensionPixelOffset returns its default
		// unchanged.
		mText = a.getString(0);
		mTextColor = a.getColor(2,
				Color.WHITE);
		mTextSize = a.getDimensionPixelOffset(1, 12);
		mTextMarginTop = a.getDimensionPixelOffset(3, 0);
		mImageWidth = a.getDimensionPixelOffset(5, 0);
		mImageHeight = a.getDimensionPixelOffset(6, 0);
		mDrawable = a.getDrawable(4);
		if (!isInEditMode()) {
			mTextView.setText(mText);
			mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
			mTextView.setTextColor(mTextColor);
			LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			textLayoutParams.setMargins(0, mTextMarginTop, 0, 0);
			((ViewGroup) mTextView.getParent()).setLayoutParams(textLayoutParams);
			mImage.setImageDrawable(mDrawable);
			LinearLayout.LayoutParams imageLayoutParams;
			// An explicit image size is used only when both dimensions are positive. With a width
			// of 48 and a height of 0, for example, the image falls back to wrap_content in both
			// directions.
			if (mImageWidth > 0 && mImageHeight > 0) {
				imageLayoutParams = new LinearLayout.LayoutParams(mImageWidth, mImageHeight);
			} else {
				imageLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
			imageLayoutParams.gravity = Gravity.CENTER;
			mImage.setLayoutParams(imageLayoutParams);
		}
		// recycle sits outside the edit-mode check, so the TypedArray is released in both paths.
		a.recycle();
	}

	public CardLinearLayout(Context context) {
		this(context, null);
	}

	public void setImageResource(int id) {
		if (mImage != null) {
			mImage.setImageResource(id);
		}
	}

	public void setText(String text) {
		if (mTextView != null) {
			mTextView.setText(text);
		}
	}

	public ImageView getImage() {
		return mImage;
	}

	public TextView getTextView() {
		return mTextView;
	}

	public void showDot(boolean show) {
		// GONE is used rather than INVISIBLE, so a hidden unread badge takes no space in the
		// layout.
		mUnreadMsg.setVisibility(show ? VISIBLE : GONE);
	}

}
