// Stand-in for WeChat's cache com.tencent.mm.sdk.b.c: a least-recently-used map with a(key) as its membership test.
package com.tencent.mm.sdk.b;

import java.util.LinkedHashMap;
import java.util.Map;

public class c<K, V> {

	private final LinkedHashMap<K, V> map;

	public c(final int maxSize) {
		map = new LinkedHashMap<K, V>(16, 0.75f, true) {
			@Override
			protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
				return size() > maxSize;
			}
		};
	}

	public synchronized boolean a(K key) {
		return map.containsKey(key);
	}

	public synchronized V get(K key) {
		return map.get(key);
	}

	public synchronized V put(K key, V value) {
		return map.put(key, value);
	}
}
