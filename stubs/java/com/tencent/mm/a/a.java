// Stand-in for WeChat's decoder com.tencent.mm.a.a: it decodes nothing; h() throws. Nothing creates this class or TextResolver's cache, so TextResolver never reaches h().
package com.tencent.mm.a;

public class a {

	public String h(String encoded) {
		throw new UnsupportedOperationException("stand-in: no decoder");
	}
}
