package dyy.volley.entity;

import java.util.List;

/**
 * Groups a MyGodList record, its GodInfoComment list and a boolean creator flag, which is read
 * through isCreator.
 */
public class GodInfoDetail {
	private MyGodList info;
	private List<GodInfoComment> comment;
	private boolean creator;

	public MyGodList getInfo() {
		return info;
	}
	public List<GodInfoComment> getComment() {
		return comment;
	}
	public boolean isCreator() {
		return creator;
	}
}
