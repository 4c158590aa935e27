/*
 * A HashSet of Integer values that starts out holding the one value given.
 */
package app.article;

import java.util.HashSet;

public class IntegerHashSet extends HashSet<Integer> {
	public IntegerHashSet(int i) {
		add(i);
	}
}
