/*
 * String list helpers: lookup by equal content, moving a value to the end, logging elements, and
 * removing from one list the items another contains.
 */
package com.talsatec.personal.util;

import java.util.Iterator;
import java.util.List;

public class CollectionUtil
{
	public static void moveToEnd(List<String> stringList, String string)
	{
		int elementIndex = getElementIndex(stringList, string);
		// Swaps neighbours from the found index onward, so moving b in [a,b,c,d] gives [a,c,d,b];
		// a missing value yields index size and nothing moves.
		for (int e = elementIndex; e < stringList.size() - 1; e++)
		{
			String ts = stringList.get(e);
			stringList.set(e, stringList.get(e + 1));
			stringList.set(e + 1, ts);
		}
	}
	
	public static int getElementIndex(List<String> stringList, String string)
	{
		Iterator<String> iterator = stringList.iterator();
		int result = 0;
		// This compares contents with equals(), so an equal but different String
		// instance is matched. When nothing matches, the result is the list size.
		while (iterator.hasNext() && !sameContent(iterator.next(), string))
		{
			result++;
		}
		return result;
	}
	
	private static boolean sameContent(String a, String b)
	{
		return a == null ? b == null : a.equals(b);
	}
	
	public static <T> void printList(List<T> list)
	{
		for (T o : list)
		{
			LogUtils.d("CollectionUtil", o.toString());
		}
	}
	
	/**
	 * 获得不同的元素
	 */
	public static <T> List<T> getDiffList(List<T> a, List<T> b)
	{
		// Edits b in place and returns it; i resets to -1 after each removal so the scan restarts,
		// e.g. a=[1,2], b=[2,3,2] leaves [3].
		for (int i = 0; i < b.size(); i++)
		{
			for (int j = 0; j < a.size(); j++)
			{
				if (b.get(i).equals(a.get(j)))
				{
					b.remove(i);
					i = -1;
					break;
				}
			}
		}
		return b;
	}
}
