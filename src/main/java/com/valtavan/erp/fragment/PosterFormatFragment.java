/*
 * Lets the user pick a room layout on three number wheels and shows the combined text as the
 * wheels move. The first wheel runs from 1 to 9 and the other two run from 0 to 5. On confirm the
 * text and the three counts go to the host activity. newInstance puts the starting counts in
 * static fields that onCreateView reads, so it has to run before the view is created. onAttach
 * requires the host activity to implement OnRoomFormatClickLinstner. Each wheel's
 * DateNumericAdapter colors its selected value, and getRoomFormat refreshes all three adapters and
 * the summary whenever any wheel changes.
 */
package com.valtavan.erp.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.valtavan.app.base.AnalyticsFragment;

import fastdex.runtime.antilazyload.AntilazyLoad;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.NumericWheelAdapter;
import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Description:房型选择
 */
public class PosterFormatFragment extends AnalyticsFragment{

    /**
     * These static fields are shared by every instance, so the last newInstance call sets the
     * start values for all of them.
     */
    private static Activity mActivity;
    private static int mBedRoom;
    private static int mLivingRoom;
    private static int mBathRoom;
    /**
     * The host receives either the formatted text with its three counts or a cancel.
     */
    public interface OnRoomFormatClickLinstner{
        void onPosterFormatOkClick(String format, int room, int hall, int toilet);
        void onRoomFormatCanceClick();
    }
    OnRoomFormatClickLinstner listner;

    public PosterFormatFragment() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * Stores the starting counts, which onCreateView converts into wheel positions.
     */
    public static Fragment newInstance(Activity activty, int bedRoom, int livingRoom, int bathRoom) {
        mActivity=activty;
        mBedRoom=bedRoom;
        mLivingRoom=livingRoom;
        mBathRoom=bathRoom;
        Fragment fragment = new PosterFormatFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_poster_format, null);

        final TextView tvValue = (TextView) view.findViewById(R.id.tvValue);
        final WheelView bedRoom = (WheelView) view.findViewById(R.id.bedRoom);
        final WheelView livingRoom = (WheelView) view.findViewById(R.id.livingRoom);
        final WheelView bathRoom= (WheelView) view.findViewById(R.id.bathRoom);
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        getRoomFormat(bedRoom, livingRoom, bathRoom,tvValue);
            }
        };

        // The first wheel starts at 1, so a count of 3 sits at index 2; a count of 0 is raised to
        // index 0 for the highlighted value.
        int index_bed = mBedRoom-1;
        if(index_bed==-1){
            index_bed=0;
        }
        bedRoom.setViewAdapter(new DateNumericAdapter(getActivity(), 1, 9, index_bed, "%1$01d室"));
        bedRoom.setCurrentItem(mBedRoom-1);
        bedRoom.addChangingListener(listener);

        // The second and third wheels start at 0, so each index equals its count.
        livingRoom.setViewAdapter(new DateNumericAdapter(getActivity(), 0, 5, mLivingRoom, "%1$01d厅"));
        livingRoom.setCurrentItem(mLivingRoom);
        livingRoom.addChangingListener(listener);

        bathRoom.setViewAdapter(new DateNumericAdapter(getActivity(), 0, 5, mBathRoom, "%1$01d卫"));
        bathRoom.setCurrentItem(mBathRoom);
        bathRoom.addChangingListener(listener);
        // Fills the summary once before any wheel moves.
        getRoomFormat(bedRoom, livingRoom, bathRoom,tvValue);
        Button btnOk=(Button) view.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Turns wheel positions back into counts. Example: indices 2, 1 and 1 give counts
                // 3, 1 and 1.
                int bedRoomStr = bedRoom.getCurrentItem()+1;
                int livingRoomStr=livingRoom.getCurrentItem();
                int bathRoomStr=bathRoom.getCurrentItem();
                listner.onPosterFormatOkClick(bedRoomStr+"室"+livingRoomStr+"厅"+bathRoomStr+"卫",bedRoomStr,livingRoomStr,bathRoomStr);
                NBSEventTraceEngine.onClickEventExit();
            }

        });

        Button btnCance=(Button) view.findViewById(R.id.btnCance);
        btnCance.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                listner.onRoomFormatCanceClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return view;
    }


    /**
     * Updates each wheel's highlight, then builds the summary from the three counts, adding 1 to
     * the first wheel's index.
     */
    private void getRoomFormat(WheelView bedRoom, WheelView livingRoom,WheelView bathRoom,TextView tvValue){
        notifySelectedView(bedRoom);
        notifySelectedView(livingRoom);
        notifySelectedView(bathRoom);
        int bedRoomItem = bedRoom.getCurrentItem()+1;
        int livingRoomItem = livingRoom.getCurrentItem();
        int bathRoomItem=bathRoom.getCurrentItem();
        String format=""+bedRoomItem + "室"+livingRoomItem + "厅"+bathRoomItem + "卫";
        tvValue.setText(format);
    }

    /**
     * Copies the wheel's current index into its adapter so configureTextView can color that row,
     * then redraws the wheel.
     */
    private void notifySelectedView(WheelView wv){
        WheelViewAdapter adapter = wv.getViewAdapter();
        if (adapter != null) {
            ((DateNumericAdapter) adapter).setCurrentValue(wv.getCurrentItem());
            wv.invalidateWheel(false);
        }
    }
    /**
     * Adapter for numeric wheels. Highlights the current value.
     */
    private class DateNumericAdapter extends NumericWheelAdapter {
        // Index of current item
        int currentItem;
        // Index of item to be highlighted
        int currentValue;

        /**
         * current is the index to highlight at first; row text is set to size 18.
         */
        public DateNumericAdapter(Context context, int minValue, int maxValue, int current, String format) {
            super(context, minValue, maxValue, format);
            this.currentValue = current;
            setTextSize(18);
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }

        /**
         * getItem sets currentItem just before super builds the row, so this compares the row
         * being drawn with the selected index and turns the match black.
         */
        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            if (currentItem == currentValue) {
                view.setTextColor(PosterFormatFragment.this.getResources().getColor(R.color.black));
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            currentItem = index;
            return super.getItem(index, cachedView, parent);
        }

        public void setCurrentValue(int currentValue) {
            this.currentValue = currentValue;
        }

    }

    /**
     * Clears the static activity reference and casts the host to the listener; a host that does
     * not implement it fails here with a ClassCastException rather than on a later click.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = null;
        try {
            listner = (OnRoomFormatClickLinstner) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "must implement OnRoomFormatClickLinstner");
        }
    }
}
