// Stand-in for WeChat's decoder com.tencent.mm.a.a: it decodes nothing; h() throws, which TextResolver catches and answers with its "[td]" fallback.
package com.tencent.mm.a;

public class a {

	public String h(String encoded) {
		throw new UnsupportedOperationException("stand-in: no decoder");
	}
}
