// Stand-in for com.sea_monster.network.ApiCallback: the completion callback of a sea_monster request.
package com.sea_monster.network;

import com.sea_monster.exception.BaseException;

public interface ApiCallback {

	void onComplete(AbstractHttpRequest request, Object obj);

	void onFailure(AbstractHttpRequest request, BaseException e);
}
