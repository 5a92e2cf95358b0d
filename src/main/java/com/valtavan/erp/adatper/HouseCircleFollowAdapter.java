/*
 * Builds one row per house in a follow list. Each row shows the house image, title and
 * description, and a label that tells role houses from followed houses. It also shows up to three
 * follow-up entries, drawn by the inner HouseFollowSpecAdapter into a LinearLayoutListView. Holder
 * caches the row views and listens for taps on the house area and the go-follow area. getView
 * refreshes the holder's position on every bind, so a tap opens HouseDetail or FollowHouseActivity
 * for the item the row shows now.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.util.Utils;
import com.valtavan.common.widget.LinearLayoutAdapter;
import com.valtavan.common.widget.LinearLayoutListView;
import com.valtavan.common.widget.TagCloudView;
import com.valtavan.constant.Extras;
import com.valtavan.constant.ImageOptionConstant;
import com.valtavan.erp.activity.FollowHouseActivity;
import com.valtavan.erp.activity.HouseDetail;
import com.valtavan.erp.qenum.SaleManRoleEnum;
import com.valtavan.erp.util.AgentUtil;
import com.valtavan.port.model.ModelWrapper;

import java.util.ArrayList;
import java.util.List;

public class HouseCircleFollowAdapter extends CustomerListAdapter<ModelWrapper.HouseCircleFollowBean> {

	public HouseCircleFollowAdapter(Context context, int itemLayoutId) {
		super(context, itemLayoutId);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_house_circle_follow_all, null);
			holder = new Holder();
			holder.houseView = convertView.findViewById(R.id.rl_house);
			holder.houseImg = (ImageView) convertView.findViewById(R.id.im_house);
			holder.houseTitle = (TextView) convertView.findViewById(R.id.tv_house_title);
			holder.houseDesc = (TextView) convertView.findViewById(R.id.tv_house_desc);
			holder.houseRoles = (TextView) convertView.findViewById(R.id.tv_house_roles);
			holder.tagCloudView = (TagCloudView) convertView.findViewById(R.id.tagCloudView);
			holder.followParent = convertView.findViewById(R.id.ll_follow_parent);
			holder.llListView = (LinearLayoutListView) convertView.findViewById(R.id.llListView);
			holder.goFollowView = convertView.findViewById(R.id.rl_go_follow);
			// The holder itself is set as the listener once, at inflation; its position field,
			// refreshed on each bind, decides which item a tap refers to.
			holder.houseView.setOnClickListener(holder);
			holder.goFollowView.setOnClickListener(holder);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// This must run on every bind: without it, a recycled view would open the house of the
		// item it showed before.
		holder.setPosition(position);
		ModelWrapper.HouseCircleFollowBean modelBean = getItem(position);
		ImageLoader.getInstance().displayImage(modelBean.house.path, holder.houseImg, ImageOptionConstant
				.houseItemOption);
		holder.houseTitle.setText(AgentUtil.formatHouseTitle(modelBean.house));
		holder.houseDesc.setText(AgentUtil.formatHouseDetail(modelBean.house));
		// The tag cloud is hidden and the roles label shown on every bind, so a recycled row never
		// keeps the state of the item it showed before.
		holder.tagCloudView.setVisibility(View.GONE);
		holder.houseRoles.setVisibility(View.VISIBLE);
		// A non-empty roles list labels the row 角色房源; a null or empty list labels it 关注房源.
		holder.houseRoles.setText((modelBean.roles != null && modelBean.roles.size() > 0) ? "角色房源" : "关注房源");

		// A null or empty follows list hides the whole follow section.
		if (modelBean.follows != null && modelBean.follows.size() > 0) {
			holder.followParent.setVisibility(View.VISIBLE);
			List<ModelWrapper.HouseFollowBase> followss;
			// Only the first three entries are shown: five follows give subList(0, 3). subList is
			// a view over the bean's list, not a copy.
			if (modelBean.follows.size() > 3) {
				followss = modelBean.follows.subList(0, 3);
			} else {
				followss = modelBean.follows;
			}
			// A new inner adapter is built on every bind and handed to the list view, so the
			// entries always match the current item.
			HouseFollowSpecAdapter madpter = new HouseFollowSpecAdapter(context, R.layout
					.item_house_circle_follow, followss);
			holder.llListView.setmAdapter(madpter);
		} else {
			holder.followParent.setVisibility(View.GONE);
		}
		return convertView;
	}


	@NBSInstrumented
	class Holder implements View.OnClickListener {
		View houseView;
		ImageView houseImg;
		TextView houseTitle;
		TextView houseDesc;
		View goFollowView;
		TextView houseRoles;
		TagCloudView tagCloudView;
		View followParent;
		LinearLayoutListView llListView;
		/**
		 * Stays -1 until the first bind sets it through setPosition.
		 */
		int position = -1;

		public void setPosition(int pos) {
			this.position = pos;
		}

		@Override
		public void onClick(View v) {
			// Both cases read the item at position from getmObjects and add
			// FLAG_ACTIVITY_NEW_TASK, which lets the start succeed even when context is not an
			// Activity.
			switch (v.getId()) {
				case R.id.rl_house: {
					Intent intent = new Intent(context, HouseDetail.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra(Extras.STRING_KEY, getmObjects().get(position).house.houseId);
					context.startActivity(intent);
					break;
				}
				case R.id.rl_go_follow: {
					Intent intent = new Intent(context, FollowHouseActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra(Extras.STRING_KEY, getmObjects().get(position).house.houseId);
					// The follow screen gets the house state under ENUM_KEY in addition to the id
					// under STRING_KEY.
					intent.putExtra(Extras.ENUM_KEY, getmObjects().get(position).house.houseState);
					context.startActivity(intent);
					break;
				}
			}
		}
	}

	class HouseFollowSpecAdapter extends LinearLayoutAdapter<ModelWrapper.HouseFollowBase> {
		public HouseFollowSpecAdapter(Context context, int itemLayoutId, List<ModelWrapper.HouseFollowBase> mObjects) {
			super(context, itemLayoutId, mObjects);
		}

		@Override
		protected void render(ModelWrapper.HouseFollowBase item, int position, View view) {
			TextView tvName = (TextView) view.findViewById(R.id.tv_name);
			tvName.setText(item.personName);
			TextView tvDate = (TextView) view.findViewById(R.id.tv_date);
			tvDate.setText(Utils.formatDateStr(item.followDate));
			TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
			tvContent.setText(item.content);
			List<SaleManRoleEnum> rolesList = AgentUtil.formatRoles(item.roles);
			TagCloudView tagCloudView = (TagCloudView) view.findViewById(R.id.tc_roles);
			// The visibility set here also serves as the "has roles" flag tested on the next line.
			tagCloudView.setVisibility(rolesList.size() == 0 ? View.GONE : View.VISIBLE);
			if (tagCloudView.getVisibility() == View.VISIBLE) //如果有角色
			{
				List<String> rolesStr = new ArrayList<>();
				// Several roles can share an alias, and contains() keeps only the first of them:
				// two roles with the same alias give one tag, and tags keep the order of
				// rolesList.
				for (SaleManRoleEnum saleManRoleEnum : rolesList) {
					if (!rolesStr.contains(saleManRoleEnum.getAlias())) {
						rolesStr.add(saleManRoleEnum.getAlias());
					}
				}
				tagCloudView.setTags(rolesStr);
			}
			View dotLine = view.findViewById(R.id.dotLine);
			// The dot line is hidden for every entry drawn here.
			dotLine.setVisibility(View.GONE);
		}
	}
}
