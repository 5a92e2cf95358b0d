package com.valtavan.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.valtavan.common.util.MyLogger;
import com.valtavan.im.model.IMConversation;
import com.valtavan.im.model.IMMessage;
import com.valtavan.im.widget.CCPTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * @Description:会话列表适配器
 */
public class IMConvAdapter extends BaseAdapter {

	private Context mContext = null;
	private LayoutInflater mInflater = null;
	private List<IMConversation> mlist = new ArrayList<IMConversation>();

	public IMConvAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public void addList(List<IMConversation> list) {
		if (list != null && list.size() > 0) {
			mlist.addAll(list);
		}
	}

	/**
	 * Keeps a single system conversation at index 0, replacing it if present and inserting it
	 * otherwise.
	 */
	public void notifySystemItem(IMConversation system) {
		// On an empty list the system item is not added, so it appears only after other
		// conversations exist.
		if (mlist != null && mlist.isEmpty()) {
			return;
		}
		// type 2 marks the system conversation, which is kept at the top
		if (mlist.get(0).getType() == 2) {
			mlist.set(0, system);
		} else {
			mlist.add(0, system);
		}
		notifyDataSetChanged();
	}

	/**
	 * Newest conversation first, by creation date ("yyyy-MM-dd HH:mm:ss" text compares in time
	 * order); conversations without a date go last.
	 */
	public void sortByTime() {
		Collections.sort(mlist, new Comparator<IMConversation>() {
			@Override
			public int compare(IMConversation a, IMConversation b) {
				String da = a.getDateCreated() == null ? "" : a.getDateCreated();
				String db = b.getDateCreated() == null ? "" : b.getDateCreated();
				return db.compareTo(da);
			}
		});
		notifyDataSetChanged();
	}

	public void remove(IMConversation item) {
		mlist.remove(item);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.size() > 0 ? mlist.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convert, ViewGroup parent) {
		IMConvHolder holder = null;
		// A view without a holder tag is inflated afresh instead of being reused.
		if (convert == null || (convert != null && convert.getTag() == null)) {
			convert = mInflater.inflate(R.layout.im_chat_list_item, null);
			holder = new IMConvHolder();
			holder.avatar = (ImageView) convert.findViewById(R.id.avatar);
			holder.name = (TextView) convert.findViewById(R.id.name);
			holder.updateTime = (TextView) convert.findViewById(R.id.update_time);
			holder.iLastMessage = (CCPTextView) convert.findViewById(R.id.im_last_msg);
			holder.newCount = (TextView) convert.findViewById(R.id.im_unread_count);
			holder.newCountLy = (LinearLayout) convert.findViewById(R.id.unread_count_ly);
		} else {
			holder = (IMConvHolder) convert.getTag();
		}
		IMConversation iSession = mlist.get(position);
		if (iSession != null) {

			holder.name.setText(iSession.getContact());
			holder.updateTime.setText(iSession.getDateCreated());
			// An empty or "0" count hides the badge. Counts above 99 show "99+", so "150" displays
			// as "99+". A non-numeric count makes parseInt throw.
			if (!TextUtils.isEmpty(iSession.getUnReadNum()) && !"0".equals(iSession.getUnReadNum())) {
				if (Integer.parseInt(iSession.getUnReadNum()) > 99) {
					holder.newCount.setText("99+");
				} else {
					holder.newCount.setText(iSession.getUnReadNum());
				}
				holder.newCount.setVisibility(View.VISIBLE);
			} else {
				holder.newCount.setVisibility(View.GONE);
			}
			if (2 == iSession.getType()) {
				holder.iLastMessage.setEmojiText(iSession.getRecentMessage());
				holder.avatar.setImageResource(R.drawable.system_photo);
			} else {
				holder.avatar.setImageResource(R.drawable.sigle_icon);
				// These two placeholders are plain text, not JSON, and are shown as they are.
				if (("[图片]").equals(iSession.getRecentMessage()) || ("[语音]").equals(iSession.getRecentMessage())) {
					holder.iLastMessage.setEmojiText(iSession.getRecentMessage());
				} else {
					try {
						// Any other recent message is parsed as an IMMessage. Gson returns null
						// for empty input, and then the raw text is shown. On a parse exception
						// the text view is left as it was.
						IMMessage result = new Gson().fromJson(iSession.getRecentMessage(), IMMessage.class);
						if (result != null) {
							// type 1 is a plain text message
							if (result.getType() == 1) {
								holder.iLastMessage.setEmojiText(result.getMessage());
							} else {
								// Every non-text message type shows this fixed label instead of
								// its content.
								holder.iLastMessage.setEmojiText("[房源信息]");
							}
						} else {
							holder.iLastMessage.setEmojiText(iSession.getRecentMessage());
						}
					} catch (Exception e) {
						MyLogger.getLogger().e(e.toString());
					}
				}
			}
		}
		return convert;
	}

	class IMConvHolder {
		ImageView avatar;
		TextView name;
		TextView updateTime;
		CCPTextView iLastMessage;
		TextView newCount;
		LinearLayout newCountLy;
	}

}
