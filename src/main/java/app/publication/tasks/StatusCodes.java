/*
 * Holds a fixed set of accepted integer codes filled once in the static initializer; it has 23
 * distinct values, since 401 is added twice and a HashSet keeps one copy. The field exposes the
 * HashSet itself, so additions made by any code are seen by all users.
 */
package app.publication.tasks;

import java.util.HashSet;

public final class StatusCodes
{
	public static final HashSet<Integer> validCodes;

	static {
		HashSet hashSet = new HashSet();
		validCodes = hashSet;
		hashSet.add(Integer.valueOf(1));
		validCodes.add(Integer.valueOf(2));
		validCodes.add(Integer.valueOf(3));
		validCodes.add(Integer.valueOf(4));
		validCodes.add(Integer.valueOf(5));
		validCodes.add(Integer.valueOf(6));
		validCodes.add(Integer.valueOf(7));
		validCodes.add(Integer.valueOf(100));
		validCodes.add(Integer.valueOf(101));
		validCodes.add(Integer.valueOf(200));
		validCodes.add(Integer.valueOf(201));
		validCodes.add(Integer.valueOf(202));
		validCodes.add(Integer.valueOf(203));
		validCodes.add(Integer.valueOf(204));
		validCodes.add(Integer.valueOf(206));
		validCodes.add(Integer.valueOf(400));
		validCodes.add(Integer.valueOf(401));
		validCodes.add(Integer.valueOf(401));
		validCodes.add(Integer.valueOf(410));
		validCodes.add(Integer.valueOf(411));
		validCodes.add(Integer.valueOf(420));
		validCodes.add(Integer.valueOf(421));
		validCodes.add(Integer.valueOf(450));
		validCodes.add(Integer.valueOf(451));
	}
}
