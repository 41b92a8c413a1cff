/*
 * Parcelable value object for one offered update: its version, texts, url and type, plus the
 * ignored flag and the timestamps that the show rules read. It reaches UpdateActivity as an intent
 * extra, and UpdateModel also saves it as a ';'-joined setting.
 */
package com.soldelio.ui.update;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * <p> 新版本信息模型类
 *
 */
public class NewVersionConfig implements Parcelable
{

    /**
     * long version :           新版本的版本号
     * String title:            新版本提示title
     * String message:          新版本提示message
     * long checkTime:          服务器返回配置信息的时间
     * boolean ignored:         是否忽略
     * String url:              更新地址
     * long lastShowTime:       上一次展示更新时间
     * int type:                更新提示类型
     */
    long version = 0;
    String title = "";
    String message = "";
    long checkTime = 0;
    public boolean ignored = false;
    String url = "";
    long lastShowTime = 0;
    public int type = 0;

    public NewVersionConfig()
    {

    }

    /**
     * A fresh config always starts un-ignored with lastShowTime 0, which UpdateMgr.isTimeElapsed
     * treats as not elapsed.
     */
    public NewVersionConfig(long version, String title, String message, long checkTime, String url, int type)
    {
        this.version = version;
        this.title = title;
        this.message = message;
        this.checkTime = checkTime;
        ignored = false;
        this.url = url;
        lastShowTime = 0;
        this.type = type;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a new field must go at the same
     * position in both, or every later field is read wrongly.
     */
    protected NewVersionConfig(Parcel in)
    {
        version = in.readLong();
        title = in.readString();
        message = in.readString();
        checkTime = in.readLong();
        ignored = in.readByte() != 0;
        url = in.readString();
        lastShowTime = in.readLong();
        type = in.readInt();
    }

    public static final Creator<NewVersionConfig> CREATOR = new Creator<NewVersionConfig>()
    {
        @Override
        public NewVersionConfig createFromParcel(Parcel in)
        {
            return new NewVersionConfig(in);
        }

        @Override
        public NewVersionConfig[] newArray(int size)
        {
            return new NewVersionConfig[size];
        }
    };

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeLong(version);
        dest.writeString(title);
        dest.writeString(message);
        dest.writeLong(checkTime);
        // The boolean travels as one byte, 1 for true and 0 for false, matching the != 0 test on
        // read.
        dest.writeByte((byte) (ignored ? 1 : 0));
        dest.writeString(url);
        dest.writeLong(lastShowTime);
        dest.writeInt(type);
    }
}
