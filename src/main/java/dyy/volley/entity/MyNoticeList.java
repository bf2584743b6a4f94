package dyy.volley.entity;

import java.util.List;

/**
 * Wraps a list of Notice entries held under noticelist; it has the same shape as NoticeList.
 */
public class MyNoticeList {
	private List<Notice> noticelist;

	public List<Notice> getNoticelist() {
		return noticelist;
	}
}
