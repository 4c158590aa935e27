/*
 * A HashSet of Integer values that starts out holding the one value given.
 */
package app.article;

import java.util.HashSet;

public class PrimitiveIntSet extends HashSet<Integer> {
	public PrimitiveIntSet(int i) {
		add(i);
	}
}
