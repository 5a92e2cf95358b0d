/*
 * Lists reservations in a RecyclerView using R.layout.item_reservation. Each row shows the booking
 * time, or "随时" when any time is allowed, and the status description coloured by status. Tapping
 * the row opens CustomerAppointmentActivity with the item's reserveId.
 */
package com.valtavan.erp.adatper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.common.adapter.BaseViewHolder;
import com.valtavan.common.adapter.RecyclerViewBaseAdapter;
import com.valtavan.erp.activity.CustomerAppointmentActivity;
import com.valtavan.port.model.ModelWrapper;

/**
 * 功    能：预约列表
 */

public class ReservationAdapter extends RecyclerViewBaseAdapter<ModelWrapper.ReservationItem> {

    /**
     * Used both to start the detail activity and to read status colours.
     */
    private Context context;

    public ReservationAdapter(Context context) {
        super(context, R.layout.item_reservation);
        this.context = context;

    }

    /**
     * The click listener is attached to the holder rather than per bind. It looks up the item
     * through holder.getAdapterPosition() at tap time, so it follows the row's current position.
     */
    @Override
    protected void setItemChildListener(final BaseViewHolder holder) {
        holder.getView(R.id.llReservstion).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CustomerAppointmentActivity.class);
                // The detail screen receives the reservation id under the extra key "reservaId".
                intent.putExtra("reservaId", getItem(holder.getAdapterPosition()).reserveId);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onBindItemHolder(BaseViewHolder holder, int position) {

        ModelWrapper.ReservationItem reservationItem = getItem(position);

        // When anyTime is set, "随时" replaces onlineTime.
        if (reservationItem.anyTime) {
            ((TextView) holder.getView(R.id.tvTime)).setText("随时");
        } else {
            ((TextView) holder.getView(R.id.tvTime)).setText(reservationItem.onlineTime);
        }

        ((TextView) holder.getView(R.id.tvStatus)).setText(reservationItem.bookingStatusDesc);


        // Status strings are compared against enum constant names. RESERVAING and LEADED use
        // color_25AE5F, CANCLE uses color_858585, CANCELING and CLOSED use color_FF6356, and
        // WAIT_LEAD uses color_FF9933. Any other status sets no colour.
        if (TextUtils.equals(reservationItem.bookingStatus, CustomerAppointmentActivity.ReservationEnum.RESERVAING.name())
                || TextUtils.equals(reservationItem.bookingStatus, CustomerAppointmentActivity.ReservationEnum.LEADED.name())) { //已带看
            ((TextView) holder.getView(R.id.tvStatus)).setTextColor(context.getResources().getColor(R.color.color_25AE5F));
        } else if (TextUtils.equals(reservationItem.bookingStatus, CustomerAppointmentActivity.ReservationEnum.CANCLE.name())) {

            ((TextView) holder.getView(R.id.tvStatus)).setTextColor(context.getResources().getColor(R.color.color_858585));

        } else if (TextUtils.equals(reservationItem.bookingStatus, CustomerAppointmentActivity.ReservationEnum.CANCELING.name())
                || TextUtils.equals(reservationItem.bookingStatus, CustomerAppointmentActivity.ReservationEnum.CLOSED.name())) {
            ((TextView) holder.getView(R.id.tvStatus)).setTextColor(context.getResources().getColor(R.color.color_FF6356));
        } else if (TextUtils.equals(reservationItem.bookingStatus, CustomerAppointmentActivity.ReservationEnum.WAIT_LEAD.name())) {
            ((TextView) holder.getView(R.id.tvStatus)).setTextColor(context.getResources().getColor(R.color.color_FF9933));
        }


    }

}
