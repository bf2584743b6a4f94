package dyy.volley.entity;

import java.util.List;

/**
 * Wraps a list of MyGodList records held under mygodlist, read-only.
 */
public class MyGod {
	private List<MyGodList> mygodlist;

	public List<MyGodList> getMygodlist() {
		return mygodlist;
	}
}
