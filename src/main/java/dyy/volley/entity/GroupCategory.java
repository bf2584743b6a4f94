package dyy.volley.entity;

/**
 * One interest category of the group screen; built by the app, not read from the server.
 */
public class GroupCategory {
	private String name;
	private int imageResId;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getImageResId() {
		return imageResId;
	}
	/**
	 * Keeps the resource id as given; nothing checks that it names an existing image.
	 */
	public void setImageResId(int imageResId) {
		this.imageResId = imageResId;
	}
}
