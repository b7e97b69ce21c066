/*
 * Holds one page of a hotel's image list, which Gson fills from JSON and which passes between
 * Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must handle the
 * fields in the same order: the four paging ints first, then the image list. If one changes
 * without the other, every later value is misread.
 */
package com.solrorix.android.business.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 获取酒店图片列表数据
 */
public class GetHotelImageListData implements Parcelable {

    /**
     * 当前页码
     */
    @Expose
    @SerializedName("page")
    public int page;

    /**
     * 每页大小
     */
    @Expose
    @SerializedName("pageSize")
    public int pageSize;

    /**
     * 总页数
     */
    @Expose
    @SerializedName("totalPage")
    public int totalPage;

    /**
     * 总条数
     */
    @Expose
    @SerializedName("totalCount")
    public int totalCount;

    /**
     * 酒店图片数据集合
     */
    @Expose
    @SerializedName("hotelImages")
    public ArrayList<HotelImageModel> hotelImages;



    /**
     * 0 means the contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(page);
        dest.writeInt(pageSize);
        dest.writeInt(totalPage);
        dest.writeInt(totalCount);
        // The list is written last, as a typed list. HotelImageModel's own Parcelable code writes
        // each image.
        dest.writeTypedList(hotelImages);
    }

    public static final Creator<GetHotelImageListData> CREATOR = new Creator<GetHotelImageListData>() {
        @Override
        public GetHotelImageListData createFromParcel(Parcel source) {
            GetHotelImageListData data = new GetHotelImageListData();
            data.page = source.readInt();
            data.pageSize = source.readInt();
            data.totalPage = source.readInt();
            data.totalCount = source.readInt();
            // readTypedList fills an existing list, so a new one is made before reading.
            data.hotelImages = new ArrayList<>();
            source.readTypedList(data.hotelImages, HotelImageModel.CREATOR);
            return data;
        }

        @Override
        public GetHotelImageListData[] newArray(int size) {
            return null;
        }
    };
}
