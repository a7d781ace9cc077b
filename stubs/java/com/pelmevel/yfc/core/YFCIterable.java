// Stand-in for the platform's YFCIterable: an iterator over a snapshot, so removing the current item is safe.
package com.pelmevel.yfc.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YFCIterable<T> implements Iterable<T>, Iterator<T> {

	private final Iterator<T> it;

	public YFCIterable(List<T> items) {
		it = new ArrayList<T>(items).iterator();
	}

	public Iterator<T> iterator() {
		return this;
	}

	public boolean hasNext() {
		return it.hasNext();
	}

	public T next() {
		return it.next();
	}
}
