/*
 * Holds a friend's profile: id, nickname, image, birthday, height, city, school name, star, animal
 * and an int vipflag. It is Parcelable, so a Friend or Friend[] can be put into a Parcel through
 * writeToParcel and rebuilt through CREATOR and the Parcel constructor.
 */
package dyy.volley.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Friend implements Parcelable {
	private int id;
	private String nickname;
	private String image;
	private String birthday;
	private double height;
	private String city;
	private String schoolname;
	private String star;
	private String animal;
	private int vipflag;

	/**
	 * Leaves every field at its default: 0 for the ints, 0.0 for height and null for the strings.
	 */
	public Friend() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them. A Parcel stores no field
	 * names, so changing the order or adding a field on only one side shifts every later read.
	 */
	protected Friend(Parcel in) {
		id = in.readInt();
		nickname = in.readString();
		image = in.readString();
		birthday = in.readString();
		height = in.readDouble();
		city = in.readString();
		schoolname = in.readString();
		star = in.readString();
		animal = in.readString();
		vipflag = in.readInt();
	}

	public int getId() {
		return id;
	}
	public String getNickname() {
		return nickname;
	}
	public String getImage() {
		return image;
	}
	public String getBirthday() {
		return birthday;
	}
	public double getHeight() {
		return height;
	}
	public String getCity() {
		return city;
	}
	public String getSchoolname() {
		return schoolname;
	}
	public String getStar() {
		return star;
	}
	public String getAnimal() {
		return animal;
	}
	public int getVipflag() {
		return vipflag;
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel carries no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(nickname);
		dest.writeString(image);
		dest.writeString(birthday);
		dest.writeDouble(height);
		dest.writeString(city);
		dest.writeString(schoolname);
		dest.writeString(star);
		dest.writeString(animal);
		dest.writeInt(vipflag);
	}

	/**
	 * Android looks up this public static CREATOR field by name when it rebuilds a Friend, or an
	 * array of them through newArray, from a Parcel.
	 */
	public static final Creator<Friend> CREATOR = new Creator<Friend>() {
		@Override
		public Friend createFromParcel(Parcel in) {
			return new Friend(in);
		}

		@Override
		public Friend[] newArray(int size) {
			return new Friend[size];
		}
	};
}
