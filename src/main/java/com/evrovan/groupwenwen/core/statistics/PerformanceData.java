/*
 * Holds four long measurements for one load and moves them between Android components either as a
 * Parcel, through writeToParcel and CREATOR, or by plain Java serialization.
 */
package com.evrovan.groupwenwen.core.statistics;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Request, parse and draw times and body size. The parcel layout is four longs in field order.
 */
public class PerformanceData implements Parcelable, Serializable {
    private long requestDataTime;
    
    private long parseDataTime;
    
    private long drawDataTime;
    
    private long bodySize;

    public long getRequestDataTime() {
        return requestDataTime;
    }

    public void setRequestDataTime(long requestDataTime) {
        this.requestDataTime = requestDataTime;
    }

    public long getParseDataTime() {
        return parseDataTime;
    }

    public void setParseDataTime(long parseDataTime) {
        this.parseDataTime = parseDataTime;
    }

    public long getDrawDataTime() {
        return drawDataTime;
    }

    public void setDrawDataTime(long drawDataTime) {
        this.drawDataTime = drawDataTime;
    }

    public long getBodySize() {
        return bodySize;
    }

    public void setBodySize(long bodySize) {
        this.bodySize = bodySize;
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled contents carry no special objects such as file descriptors,
        // which fits since only four primitive longs are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in PerformanceData(Parcel). Reordering either
        // side silently swaps values.
        dest.writeLong(this.requestDataTime);
        dest.writeLong(this.parseDataTime);
        dest.writeLong(this.drawDataTime);
        dest.writeLong(this.bodySize);
    }

    /**
     * All four fields start at zero here, so callers fill them through the setters.
     */
    public PerformanceData() {
    }

    /**
     * Reads in the same order writeToParcel writes.
     */
    protected PerformanceData(Parcel in) {
        this.requestDataTime = in.readLong();
        this.parseDataTime = in.readLong();
        this.drawDataTime = in.readLong();
        this.bodySize = in.readLong();
    }

    /**
     * Android looks up this public static final field by the exact name CREATOR when unparcelling,
     * and createFromParcel hands the Parcel to the protected constructor below.
     */
    public static final Parcelable.Creator<PerformanceData> CREATOR = new Parcelable.Creator<PerformanceData>() {
        @Override
        public PerformanceData createFromParcel(Parcel source) {
            return new PerformanceData(source);
        }

        @Override
        public PerformanceData[] newArray(int size) {
            // Android uses this to build typed arrays when unparcelling a list, and the slots
            // start as null.
            return new PerformanceData[size];
        }
    };
}
