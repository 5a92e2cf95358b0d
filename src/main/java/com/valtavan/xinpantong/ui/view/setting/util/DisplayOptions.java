package com.valtavan.xinpantong.ui.view.setting.util;

/**
 * Look of a KSettingView, applied to all its groups and rows on commit. Colour and drawable
 * values are resource ids (0 = not set); paddings are in dp, the title size in px.
 */
public class DisplayOptions {

	/** Divider drawable between the rows of a group. */
	public final int dividerResId;
	/** LinearLayout.SHOW_DIVIDER_* flags for the dividers of a group (7 = all). */
	public final int showDividers;
	public final int normalBackgroundColorId;
	public final int rowTitleColorId;
	/** Colour of the outer line around each group. */
	public final int normalLineColorId;
	public final int rowleftpadding;
	/** Width in px of the outer line around each group. */
	public final int out_circle_Size;
	public final int rowTitleSizePx;

	private DisplayOptions(Builder builder) {
		dividerResId = builder.dividerResId;
		showDividers = builder.showDividers;
		normalBackgroundColorId = builder.normalBackgroundColorId;
		rowTitleColorId = builder.rowTitleColorId;
		normalLineColorId = builder.normalLineColorId;
		rowleftpadding = builder.rowleftpadding;
		out_circle_Size = builder.out_circle_Size;
		rowTitleSizePx = builder.rowTitleSizePx;
	}

	public static class Builder {
		private int dividerResId;
		private int showDividers;
		private int normalBackgroundColorId;
		private int rowTitleColorId;
		private int normalLineColorId;
		private int rowleftpadding = 10;
		private int out_circle_Size;
		private int rowTitleSizePx;

		public Builder setDividerResId(int dividerResId) {
			this.dividerResId = dividerResId;
			return this;
		}

		public Builder setShowDividers(int showDividers) {
			this.showDividers = showDividers;
			return this;
		}

		public Builder setNormalBackgroundColorId(int normalBackgroundColorId) {
			this.normalBackgroundColorId = normalBackgroundColorId;
			return this;
		}

		public Builder setRowTitleColorId(int rowTitleColorId) {
			this.rowTitleColorId = rowTitleColorId;
			return this;
		}

		public Builder setNormalLineColorId(int normalLineColorId) {
			this.normalLineColorId = normalLineColorId;
			return this;
		}

		public Builder setRowleftpadding(int rowleftpadding) {
			this.rowleftpadding = rowleftpadding;
			return this;
		}

		public Builder setOut_circle_Size(int out_circle_Size) {
			this.out_circle_Size = out_circle_Size;
			return this;
		}

		public Builder setRowTitleSizePx(int rowTitleSizePx) {
			this.rowTitleSizePx = rowTitleSizePx;
			return this;
		}

		public DisplayOptions build() {
			return new DisplayOptions(this);
		}
	}
}
