/*
 * Holds one garden's id, name, coordinates, house count, price and average rent. It can pass
 * between Android components either as Serializable or as Parcelable; for the Parcelable route,
 * CREATOR rebuilds it through the Parcel constructor.
 */
package com.valtavan.erp.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class MapGarden implements Serializable,Parcelable {
    public String id;
    public String name;
    public double longitude;
    public double latitude;
    public int houseCount;
    public int price;
    public int avgRent;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order. The Parcel constructor must read them back in the
        // same order and with the same types, so a new field must be added at the same position in
        // both methods.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeDouble(this.longitude);
        dest.writeDouble(this.latitude);
        dest.writeInt(this.houseCount);
        dest.writeInt(this.price);
        dest.writeInt(this.avgRent);
    }

    public MapGarden() {
    }

    /**
     * Reads the seven values in the order writeToParcel wrote them; one mismatch shifts every
     * later value.
     */
    protected MapGarden(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.longitude = in.readDouble();
        this.latitude = in.readDouble();
        this.houseCount = in.readInt();
        this.price = in.readInt();
        this.avgRent = in.readInt();
    }

    /**
     * Parcelable requires this object to rebuild single instances and to allocate arrays of them.
     */
    public static final Creator<MapGarden> CREATOR = new Creator<MapGarden>() {
        @Override
        public MapGarden createFromParcel(Parcel source) {
            return new MapGarden(source);
        }

        @Override
        public MapGarden[] newArray(int size) {
            return new MapGarden[size];
        }
    };
}
