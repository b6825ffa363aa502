/*
 * Holds one ride record as Gson reads it from JSON, with the @SerializedName keys choosing which
 * JSON key fills each field. Start, end and path points are kept as raw strings and turned into
 * AMapLocation objects by LocationConverter only when their getters run. Implementing Parcelable
 * lets the record pass between Android components: writeToParcel and the Parcel constructor must
 * handle the fields in the same order, or values land in the wrong fields.
 */
package com.valnoria.ugobikeapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.amap.api.location.AMapLocation;
import com.google.gson.annotations.SerializedName;
import com.valnoria.ugobikeapp.util.LocationConverter;

import java.util.List;

public class PathRecord implements Parcelable {

    /**
     * Gson matches JSON keys, not field names, so renaming a field is harmless; note that
     * mCostMoney is filled from "time_cost" and mDate from "start_time".
     */
    @SerializedName("id")
    private int mId;
    @SerializedName("lock_number")
    private String mCarNumber;
    @SerializedName("time_cost")
    private String mCostMoney;
    @SerializedName("startpoint")
    private String mStartPoint;
    @SerializedName("endpoint")
    private String mEndPoint;
    /**
     * Raw encoded point list; getPathLinePoints parses it again on every call.
     */
    @SerializedName("pathline")
    private String mPathLinePoints;
    @SerializedName("distance")
    private String mDistance;
    @SerializedName("duration")
    private String mDuration;
    @SerializedName("averagespeed")
    private String mAveragespeed;
    @SerializedName("start_time")
    private String mDate;

    /**
     * Reads one int and then nine strings, in exactly the order writeToParcel writes them; adding
     * a field means changing both places together.
     */
    protected PathRecord(Parcel in) {
        mId = in.readInt();
        mCarNumber = in.readString();
        mCostMoney = in.readString();
        mStartPoint = in.readString();
        mEndPoint = in.readString();
        mPathLinePoints = in.readString();
        mDistance = in.readString();
        mDuration = in.readString();
        mAveragespeed = in.readString();
        mDate = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild PathRecord objects from a Parcel.
     */
    public static final Creator<PathRecord> CREATOR = new Creator<PathRecord>() {
        @Override
        public PathRecord createFromParcel(Parcel in) {
            return new PathRecord(in);
        }

        @Override
        public PathRecord[] newArray(int size) {
            return new PathRecord[size];
        }
    };

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getCarNumber() {
        return mCarNumber;
    }

    public void setCarNumber(String carNumber) {
        mCarNumber = carNumber;
    }

    public String getCostMoney() {
        return mCostMoney;
    }

    public void setCostMoney(String costMoney) {
        mCostMoney = costMoney;
    }

    /**
     * Parses the stored string through LocationConverter on each call; nothing is cached, so
     * repeated calls repeat the work.
     */
    public AMapLocation getStartPoint() {
        return LocationConverter.parseLocation(mStartPoint);
    }

    /**
     * Takes the raw string form, unlike the getter, which returns a parsed AMapLocation.
     */
    public void setStartPoint(String startPoint) {
        mStartPoint = startPoint;
    }

    public AMapLocation getEndPoint() {
        return LocationConverter.parseLocation(mEndPoint);
    }

    public void setEndPoint(String endPoint) {
        mEndPoint = endPoint;
    }

    /**
     * Returns whatever list LocationConverter builds from the stored string; each call parses it
     * again.
     */
    public List<AMapLocation> getPathLinePoints() {
        return LocationConverter.parseLocations(mPathLinePoints);
    }

    public void setPathLinePoints(String pathLinePoints) {
        mPathLinePoints = pathLinePoints;
    }

    public String getDistance() {
        return mDistance;
    }

    public void setDistance(String distance) {
        mDistance = distance;
    }

    public String getDuration() {
        return mDuration;
    }

    public void setDuration(String duration) {
        mDuration = duration;
    }

    public String getAveragespeed() {
        return mAveragespeed;
    }

    public void setAveragespeed(String averagespeed) {
        mAveragespeed = averagespeed;
    }

    public String getDate() {
        return mDate;
    }

    public void setDate(String date) {
        mDate = date;
    }

    @Override
    public String toString() {
        return "PathRecord{" +
                "mId=" + mId +
                ", mCarNumber='" + mCarNumber + '\'' +
                ", mCostMoney='" + mCostMoney + '\'' +
                ", mStartPoint='" + mStartPoint + '\'' +
                ", mEndPoint='" + mEndPoint + '\'' +
                ", mPathLinePoints='" + mPathLinePoints + '\'' +
                ", mDistance='" + mDistance + '\'' +
                ", mDuration='" + mDuration + '\'' +
                ", mAveragespeed='" + mAveragespeed + '\'' +
                ", mDate='" + mDate + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must stay in step with the Parcel constructor: id first, then the strings
        // from mCarNumber through mDate.
        dest.writeInt(mId);
        dest.writeString(mCarNumber);
        dest.writeString(mCostMoney);
        dest.writeString(mStartPoint);
        dest.writeString(mEndPoint);
        dest.writeString(mPathLinePoints);
        dest.writeString(mDistance);
        dest.writeString(mDuration);
        dest.writeString(mAveragespeed);
        dest.writeString(mDate);
    }
}
