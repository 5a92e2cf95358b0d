package com.valtavan.erp.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valtavan.callback.IDisplay;
import com.valtavan.common.widget.MyAutoWrapView;
import com.valtavan.common.widget.ViewBaseAction;
import com.valtavan.erp.model.GardenMoreV;
import com.valtavan.erp.model.QFInterval;
import com.valtavan.erp.qenum.HouseOrderEnum;
import com.valtavan.erp.qenum.HousePurposeEnum;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.erp.qenum.HouseTagEnum;
import com.valtavan.erp.util.FilterUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * "More" filter popup of a garden's house list: price, area, use, tags and order, each a group
 * of choices. The choices are handed over as a GardenMoreV when 确定 is tapped; 重置 clears them.
 */
public class GardenMoreView extends FrameLayout implements ViewBaseAction {

    private static final int COLOR_NORMAL = 0xFF666666;
    private static final int COLOR_SELECTED = 0xFFFF6600;

    public interface OnSelectListener {
        void onSelectValue(GardenMoreV value, String text);
    }

    private final HouseState houseState;
    private final List<ChoiceGroup> groups = new ArrayList<ChoiceGroup>();
    private ChoiceGroup priceGroup;
    private ChoiceGroup areaGroup;
    private ChoiceGroup purposeGroup;
    private ChoiceGroup tagGroup;
    private ChoiceGroup orderGroup;
    private OnSelectListener mOnSelectListener;

    public GardenMoreView(Context context, HouseState houseState) {
        super(context);
        this.houseState = houseState;
        setBackgroundColor(Color.WHITE);
        init(context);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private void init(Context context) {
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        addView(root, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        ScrollView scroll = new ScrollView(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(dp(15), dp(5), dp(15), dp(10));
        scroll.addView(content);
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        List<? extends IDisplay> prices = houseState == HouseState.SALE ? FilterUtil.getAllSalePrice()
                : FilterUtil.getAllRentPrice();
        priceGroup = addGroup(content, houseState == HouseState.SALE ? "售价" : "租金", prices, false);
        areaGroup = addGroup(content, "面积", AreaView.getAllArea(), false);
        purposeGroup = addGroup(content, "用途", Arrays.asList(HousePurposeEnum.values()), false);
        List<HouseTagEnum> tags = houseState == HouseState.RENT
                ? Arrays.asList(HouseTagEnum.HAVEKEYNUMBER, HouseTagEnum.CHECKHOUSE, HouseTagEnum.CHECKIMAGE,
                HouseTagEnum.ROOMIMAGE, HouseTagEnum.EXCLUSIVE, HouseTagEnum.ROOMCATEGORY)
                : Arrays.asList(HouseTagEnum.values());
        List<IDisplay> tagItems = new ArrayList<IDisplay>();
        for (final HouseTagEnum tag : tags) {
            tagItems.add(new TagItem(tag));
        }
        tagGroup = addGroup(content, "标签", tagItems, true);
        orderGroup = addGroup(content, "排序", Arrays.asList(HouseOrderEnum.values()), false);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setPadding(dp(15), dp(8), dp(15), dp(8));
        Button reset = new Button(context);
        reset.setText("重置");
        reset.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ChoiceGroup g : groups) {
                    g.clear();
                }
            }
        });
        Button ok = new Button(context);
        ok.setText("确定");
        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                GardenMoreV value = getValue();
                if (mOnSelectListener != null) {
                    mOnSelectListener.onSelectValue(value, getDisplayText(value));
                }
            }
        });
        buttons.addView(reset, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(ok, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
    }

    private ChoiceGroup addGroup(LinearLayout parent, String title, List<? extends IDisplay> items, boolean multi) {
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setTextColor(0xFF333333);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setPadding(0, dp(10), 0, dp(6));
        parent.addView(titleView);
        ChoiceGroup group = new ChoiceGroup(getContext(), items, multi);
        parent.addView(group);
        groups.add(group);
        return group;
    }

    /** The choices now made. */
    GardenMoreV getValue() {
        GardenMoreV value = new GardenMoreV();
        IDisplay price = priceGroup.getSingle();
        value.priceInterval = price instanceof QFInterval ? (QFInterval) price : null;
        IDisplay area = areaGroup.getSingle();
        value.areaInterVal = area instanceof QFInterval ? (QFInterval) area : null;
        IDisplay purpose = purposeGroup.getSingle();
        value.purpose = purpose instanceof HousePurposeEnum ? (HousePurposeEnum) purpose : HousePurposeEnum.UNLIMIT;
        for (IDisplay tag : tagGroup.getSelected()) {
            value.tagList.add(((TagItem) tag).tag);
        }
        IDisplay order = orderGroup.getSingle();
        value.order = order instanceof HouseOrderEnum ? (HouseOrderEnum) order : null;
        return value;
    }

    /** "更多(n)" with the number of conditions set, or "" when none is. */
    static String getDisplayText(GardenMoreV value) {
        int count = 0;
        if (value.priceInterval != null && value.priceInterval.to > 0) {
            count++;
        }
        if (value.areaInterVal != null && value.areaInterVal.to > 0) {
            count++;
        }
        if (value.purpose != null && value.purpose != HousePurposeEnum.UNLIMIT) {
            count++;
        }
        count += value.tagList.size();
        if (value.order != null) {
            count++;
        }
        return count > 0 ? "更多(" + count + ")" : "";
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    /** A house tag shown by its description. */
    private static class TagItem implements IDisplay {
        final HouseTagEnum tag;

        TagItem(HouseTagEnum tag) {
            this.tag = tag;
        }

        @Override
        public String getDisplayName() {
            return tag.getDesc();
        }
    }

    /** Choices shown as framed labels; one (or, if multi, several) may be selected. */
    private class ChoiceGroup extends MyAutoWrapView {
        private final List<IDisplay> items = new ArrayList<IDisplay>();
        private final List<Boolean> selected = new ArrayList<Boolean>();
        private final boolean multi;

        ChoiceGroup(Context context, List<? extends IDisplay> options, boolean multi) {
            super(context);
            this.multi = multi;
            for (int i = 0; i < options.size(); i++) {
                final int index = i;
                items.add(options.get(i));
                selected.add(false);
                TextView chip = new TextView(context);
                chip.setText(options.get(i).getDisplayName());
                chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                chip.setGravity(Gravity.CENTER);
                chip.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggle(index);
                    }
                });
                addView(chip);
            }
            refresh();
        }

        void toggle(int index) {
            boolean now = !selected.get(index);
            if (!multi) {
                for (int i = 0; i < selected.size(); i++) {
                    selected.set(i, false);
                }
            }
            selected.set(index, now);
            refresh();
        }

        void clear() {
            for (int i = 0; i < selected.size(); i++) {
                selected.set(i, false);
            }
            refresh();
        }

        IDisplay getSingle() {
            List<IDisplay> s = getSelected();
            return s.isEmpty() ? null : s.get(0);
        }

        List<IDisplay> getSelected() {
            List<IDisplay> result = new ArrayList<IDisplay>();
            for (int i = 0; i < items.size(); i++) {
                if (selected.get(i)) {
                    result.add(items.get(i));
                }
            }
            return result;
        }

        private void refresh() {
            for (int i = 0; i < getChildCount(); i++) {
                TextView chip = (TextView) getChildAt(i);
                int color = selected.get(i) ? COLOR_SELECTED : COLOR_NORMAL;
                GradientDrawable frame = new GradientDrawable();
                frame.setCornerRadius(dp(3));
                frame.setStroke(Math.max(1, dp(1)), color);
                chip.setBackgroundDrawable(frame);
                chip.setTextColor(color);
                chip.setPadding(dp(10), dp(4), dp(10), dp(4));
            }
        }
    }
}
