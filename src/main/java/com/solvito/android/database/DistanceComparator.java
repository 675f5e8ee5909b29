/*
 * Orders objects by their public distance field, read by reflection as a Double, ascending, with
 * null distances placed after every non-null one.
 */
package com.solvito.android.database;

import java.lang.reflect.Field;
import java.util.Comparator;

public class DistanceComparator implements Comparator {
	private static final String logTag = DistanceComparator.class.getName();
	
	@Override
	public int compare(Object arg1, Object arg2) {
		try {
			// The field is looked up on the first argument's class only, then read from both
			// arguments.
			Field distanceField = arg1.getClass().getField("distance");
			Double distance1 = (Double)distanceField.get(arg1);
			Double distance2 = (Double)distanceField.get(arg2);
			
			boolean distance1Null = distance1 == null;
			boolean distance2Null = distance2 == null;
			if(distance1Null || distance2Null) {
				// Both null gives 0, only the first null gives 1 and only the second null gives
				// -1.
				return distance1Null && distance2Null ? 0 : distance1Null ? 1 : -1;
			} else {
				return !distance1.equals(distance2) ? (distance1.doubleValue() > distance2.doubleValue() ? 1 : -1) : 0;
			}
		} catch (NoSuchFieldException e) {
		} catch (IllegalAccessException e) {
		} catch (NullPointerException e) {
			//a null argument compares as equal
		}
		return 0;
	}

}
