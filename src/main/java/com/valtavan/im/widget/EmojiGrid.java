package com.valtavan.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.valtavan.im.util.EmoticonUtil;

import java.util.List;

/**
 * 表情网格：依次排列表情面板的表情，最后一格是删除键。
 */
public class EmojiGrid extends GridView {

    public interface OnEmojiItemClickListener {
        void onEmojiItemClick(int emojiId, String emojiName);

        void onEmojiDelClick();
    }

    private static final int COLUMNS = 7;

    private OnEmojiItemClickListener mListener;
    private final List<String> mEmojiNames;

    public EmojiGrid(Context context) {
        this(context, null);
    }

    public EmojiGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEmojiNames = EmoticonUtil.getEmojiNames();
        setNumColumns(COLUMNS);
        setStretchMode(STRETCH_COLUMN_WIDTH);
        setAdapter(new EmojiAdapter());
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener == null) {
                    return;
                }
                if (position == mEmojiNames.size()) {
                    mListener.onEmojiDelClick();
                } else {
                    String name = mEmojiNames.get(position);
                    mListener.onEmojiItemClick(EmoticonUtil.getEmojiResId(name), name);
                }
            }
        });
    }

    public void setOnEmojiItemClickListener(OnEmojiItemClickListener listener) {
        mListener = listener;
    }

    private class EmojiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mEmojiNames.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position < mEmojiNames.size() ? mEmojiNames.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView = (ImageView) convertView;
            if (imageView == null) {
                imageView = new ImageView(getContext());
                int size = Math.round(36 * getResources().getDisplayMetrics().density);
                imageView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, size));
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            if (position < mEmojiNames.size()) {
                imageView.setImageResource(EmoticonUtil.getEmojiResId(mEmojiNames.get(position)));
            } else {
                imageView.setImageResource(android.R.drawable.ic_input_delete);
            }
            return imageView;
        }
    }
}
