/*
 * Lists the groups cached in DemoContext's group map, showing each name and portrait in an
 * item_friend row. The map's values are copied once in onCreate, so groups added later appear only
 * when the screen is created again.
 */
package io.rong.app.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.we.yuedao.activity.R;
import com.we.yuedao.baseadapterhelper.CommonAdapternnc;
import com.we.yuedao.baseadapterhelper.ViewHolder;

import io.rong.app.DemoContext;
import io.rong.imlib.model.Group;

import java.util.ArrayList;
import java.util.List;

public class GroupListActivity extends BaseActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_fragment);
		getSupportActionBar().setTitle("群组列表");
		// 登录时同步的群组
		List<Group> groups = new ArrayList<Group>();
		// A null map gives an empty list rather than a crash.
		if (DemoContext.getInstance().getGroupMap() != null) {
			groups.addAll(DemoContext.getInstance().getGroupMap().values());
		}
		((ListView) findViewById(R.id.group_list_lv)).setAdapter(new CommonAdapternnc<Group>(this, groups, R.layout.item_friend) {
			@Override
			public void convert(ViewHolder helper, Group item) {
				helper.setText(R.id.text_friend_name, item.getName());
				// A null portrait URI is passed as null rather than calling toString on it.
				helper.setImageByUrlnew(R.id.img_friend_portrait,
						item.getPortraitUri() == null ? null : item.getPortraitUri().toString());
			}
		});
	}

}
