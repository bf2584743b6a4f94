/*
 * One cart line as parsed from the cart reply, plus a selection flag set by the app.
 * Api.confirmOrder reads presentid, num and presentprice from it. Parcelable lets lines be written
 * to and read back from a Parcel.
 */
package dyy.volley.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CartItem implements Parcelable {
	private String id;
	private String presentid;
	private String presentname;
	private float presentprice;
	private int num;
	private String imageurl;
	/**
	 * Selection state kept by the app; a line starts selected, as a fresh cart load checks all
	 * items (the cart screen's select-all box starts checked).
	 */
	private boolean isChecked = true;

	public CartItem() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. Any new field must take the
	 * same position in both methods, or every later value is read wrongly.
	 */
	protected CartItem(Parcel in) {
		id = in.readString();
		presentid = in.readString();
		presentname = in.readString();
		presentprice = in.readFloat();
		num = in.readInt();
		imageurl = in.readString();
		// The flag travels as one byte, and any non-zero byte reads as checked.
		isChecked = in.readByte() != 0;
	}

	public String getId() {
		return id;
	}
	public String getPresentid() {
		return presentid;
	}
	public void setPresentid(String presentid) {
		this.presentid = presentid;
	}
	public String getPresentname() {
		return presentname;
	}
	public float getPresentprice() {
		return presentprice;
	}
	public void setPresentprice(float presentprice) {
		this.presentprice = presentprice;
	}
	public int getNum() {
		return num;
	}
	/**
	 * The count is not bounded here, so zero or negative values are kept and confirmOrder sends
	 * them as they are.
	 */
	public void setNum(int num) {
		this.num = num;
	}
	public String getImageurl() {
		return imageurl;
	}
	public boolean isChecked() {
		return isChecked;
	}
	public void setIsChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(presentid);
		dest.writeString(presentname);
		dest.writeFloat(presentprice);
		dest.writeInt(num);
		dest.writeString(imageurl);
		dest.writeByte((byte) (isChecked ? 1 : 0));
	}

	public static final Creator<CartItem> CREATOR = new Creator<CartItem>() {
		@Override
		public CartItem createFromParcel(Parcel in) {
			return new CartItem(in);
		}

		@Override
		public CartItem[] newArray(int size) {
			return new CartItem[size];
		}
	};
}
