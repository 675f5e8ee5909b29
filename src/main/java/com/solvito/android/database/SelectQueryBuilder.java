/*
 * Builds a SELECT statement for an entity class: every @Persisted field along the class chain
 * becomes a Class.field column, a sort column and a squared distance expression may follow, and
 * the classes these parts mention are gathered into a set. That set picks the FROM clause, either
 * a single table or the smallest configured join set covering all of them, before the filter's
 * WHERE text and the options' SQL are appended.
 */
package com.solvito.android.database;

import com.solvito.android.keystone.KeystoneEntity;
import com.solvito.util.LogTags;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ConfigProperties;

class SelectQueryBuilder {
	private static final String logTag = LogTags.forClass("sqlitedatabase", SelectQueryBuilder.class);
	
	private final QueryHelper sqlHelper = new QueryHelper();
	private final Geo indexHelper = new Geo();
	
	private final Set<String> distanceKeywords = new HashSet<String>();

	SelectQueryBuilder() {
		distanceKeywords.add("distance(");
		distanceKeywords.add("distance (");
	}
	
	public final String buildSelect(QueryFilter filter, QueryOptions options, SortOrder order, Class entityClass, ConfigProperties joinConfiguration) {

		StringBuilder sql = new StringBuilder("SELECT");

		Set<String> classNames = new HashSet<String>();
		
		boolean firstField = true;
		Class objectOrSubClass = entityClass;

		//iterate up the inheritance chain until we hit Object, the base class
		while(!objectOrSubClass.equals(Object.class)) {

			Field[] entityFields = objectOrSubClass.getDeclaredFields();
	
			for(Field aField : entityFields) {
				boolean isPersistableField = hasAnnotation(aField, Persisted.class);
				if(isPersistableField) {
					if(!firstField) {
						sql.append(",");
					}
					sql.append(" ");
					// Fields declared on Entity or KeystoneEntity are qualified with the concrete
					// class's name, and those base classes never enter the FROM set.
					if(Entity.class.equals(objectOrSubClass) || KeystoneEntity.class.equals(objectOrSubClass)){
						sql.append(entityClass.getSimpleName());
					}
					else {
						sql.append(objectOrSubClass.getSimpleName());
						if(!classNames.contains(objectOrSubClass.getSimpleName())) {
							classNames.add(objectOrSubClass.getSimpleName());
						}
					}
	
					sql.append(".");
					sql.append(aField.getName());
					firstField = false;
				}
			}
			objectOrSubClass = objectOrSubClass.getSuperclass();
		}
		
		// The order column is appended as given, and its class name joins the FROM set.
		if(order != null) {
			if(!firstField) {
				sql.append(",");
			}
			sql.append(" ");
			sql.append(order.getColumn());
			
			String orderClassName = order.getClassName();
			classNames.add(orderClassName);
		}
		
		if(options != null && options.isDistanceOrder()) {
			Point originPoint = options.getDistanceFrom();
			double latitude = originPoint.getLatitude();
			double longitude = originPoint.getLongitude();
			sql.append(", ");
			//squared distance with longitude scaled by cos^2 of the origin latitude
			double longitudeScale = Math.pow(Math.cos(Math.toRadians(latitude)), 2.0);
			sql.append(String.format("(((%1$s - latitude) * (%1$s - latitude)) + ((%2$s - longitude) * (%2$s - longitude) * %3$s)) AS distance",
					latitude, longitude, longitudeScale));
		}
		
		if(options != null && options.getOrder() != null) {
			// firstDot holds the first space and secondDot the first dot: " Shop.name" yields Shop
			// from between them, and "Shop.name DESC" yields Shop from the text before the dot.
			int firstDot = options.getOrder().indexOf(" ");
			int secondDot = options.getOrder().indexOf(".");

			if(firstDot != -1 && secondDot != -1 && firstDot < secondDot) {
				classNames.add(options.getOrder().substring(firstDot + 1, secondDot));
			} else if(secondDot != -1) {
				classNames.add(options.getOrder().substring(0, secondDot));
			}
		}
		
		if(filter != null) {
			Set<String> whereClassNames = filter.getReferencedTables();
			classNames.addAll(whereClassNames);
		}
		
		sql.append(buildFromClause(classNames, joinConfiguration));

		// The filter text follows WHERE, and the options SQL is appended right after it with no
		// separator added here.
		if(filter != null) {
			sql.append(" WHERE ");
			sql.append(filter.toSql());
		}

		if(options != null) {
			sql.append(options.toSql());
		}
		
		return sql.toString();
	}
	
	//takes a collection of classNames and maps them to a from clause
	private String buildFromClause(Set<String> classNames, ConfigProperties joinConfiguration) {
		
		String fromClause = "";
		
		// Exactly one class gives a plain FROM; zero or several go through the join sets.
		if(classNames.size() == 1) {
			String singleClassName = classNames.iterator().next();
			fromClause = " FROM " + singleClassName;
		} else {
			//pick the smallest join set that contains every class name
			int highScore = 99999;
			String bestMatch = null;
			
			warnIfNull(joinConfiguration, "joins");
			// Without a join configuration the FROM clause stays empty.
			if(joinConfiguration != null) {
				Map<String, List> joinSets = (Map<String, List>)joinConfiguration.getDictionary("join_sets");
			
				for(String joinSetName : joinSets.keySet()) {
					List joinSetMaps = (List)joinSets.get(joinSetName);
					//escape the iterator if we encounter a class that isn't present in this joinSet
					boolean isValidJoinSet = true;
					
					// A join set qualifies only if its list contains every collected class name;
					// e.g. for {Shop, City}, [Shop, City] of size 2 beats [Shop, City, Country] of
					// size 3.
					for (String className : classNames) {
					    if (!joinSetMaps.contains(className)) {
					        isValidJoinSet = false;
					    	break;
					    }
					}
					if(isValidJoinSet && (highScore > joinSetMaps.size())) {
						highScore = joinSetMaps.size();
						bestMatch = joinSetName;
					}
				}
				
				warnIfNull(bestMatch, "bestMatch");
				// If no set qualified, bestMatch is null and the looked-up key is
				// join_strings.null.
				fromClause = " FROM " + joinConfiguration.getString("join_strings." + bestMatch);
			}
		}
		
		return fromClause;
	}
	
	private boolean hasAnnotation(Field field, Class<?> annotationClass) {
		Annotation[] annotations = field.getAnnotations();
		for(Annotation annotation : annotations) {
			if(annotation.annotationType().equals(annotationClass)) {
				return true;
			}
		}
		
		return false;
	}
	
	private void warnIfNull(Object nullMightOccur,String name) {
		if(nullMightOccur == null) {
			String.format("%s was unexpectedly null. This indicates a problem.", name);
		}
	}
}
