/*
 * Parcelable line of a clinic report's item detail, whose result() classifies the numeric value
 * against the reference range. Fields travel through the Parcel in one fixed order that both the
 * Parcel constructor and writeToParcel follow.
 */
package com.cynerio.nj.skq.entitiy;

import android.os.Parcel;
import android.os.Parcelable;

public class PltMzRptitemDetailItemRsp implements Parcelable {

    private String itemCode;
    private String itemName;
    private String valueType;
    private String itemValue;
    private String itemUnit;
    private String testMethods;
    private String itemRefrence;
    private String itemResult;

    public PltMzRptitemDetailItemRsp() {
    }

    /**
     * Reads code, name, value, unit, reference, value type, test methods and result; this differs
     * from field declaration order but matches writeToParcel, and changing one without the other
     * shifts every later field.
     */
    protected PltMzRptitemDetailItemRsp(Parcel in) {
        itemCode = in.readString();
        itemName = in.readString();
        itemValue = in.readString();
        itemUnit = in.readString();
        itemRefrence = in.readString();
        valueType = in.readString();
        testMethods = in.readString();
        itemResult = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(itemCode);
        dest.writeString(itemName);
        dest.writeString(itemValue);
        dest.writeString(itemUnit);
        dest.writeString(itemRefrence);
        dest.writeString(valueType);
        dest.writeString(testMethods);
        dest.writeString(itemResult);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PltMzRptitemDetailItemRsp> CREATOR = new Creator<PltMzRptitemDetailItemRsp>() {
        @Override
        public PltMzRptitemDetailItemRsp createFromParcel(Parcel in) {
            return new PltMzRptitemDetailItemRsp(in);
        }

        @Override
        public PltMzRptitemDetailItemRsp[] newArray(int size) {
            return new PltMzRptitemDetailItemRsp[size];
        }
    };

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemValue() {
        return itemValue;
    }

    public void setItemValue(String itemValue) {
        this.itemValue = itemValue;
    }

    public String getItemUnit() {
        return itemUnit;
    }

    public void setItemUnit(String itemUnit) {
        this.itemUnit = itemUnit;
    }

    public String getItemRefrence() {
        return itemRefrence;
    }

    public void setItemRefrence(String itemRefrence) {
        this.itemRefrence = itemRefrence;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public String getTestMethods() {
        return testMethods;
    }

    public void setTestMethods(String testMethods) {
        this.testMethods = testMethods;
    }

    public String getItemResult() {
        return itemResult;
    }

    public void setItemResult(String itemResult) {
        this.itemResult = itemResult;
    }

    /**
     * -1低 0中 1高
     */
    public int result() {
        try {
            // The range is split on the full-width dash character, not the ASCII hyphen, and only
            // a split into exactly two parts is used: reference 3.5－5.5 with value 6.0 gives 1,
            // value 2.0 gives -1, and 4.0 or either bound gives 0.
            String[] split = itemRefrence.split("－");
            if (split != null && split.length == 2) {
                float minValue = Float.valueOf(split[0]);
                float maxValue = Float.valueOf(split[1]);
                float value = Float.valueOf(itemValue);
                if (value < minValue) return -1;
                if (value > maxValue) return 1;
            }
        } catch (Exception e) {
        }
        // Reached when the range does not split into two parts, when the value lies within the
        // bounds inclusive, or when null or unparseable text throws inside the try, so 0 also
        // covers missing data.
        return 0;
    }
}
