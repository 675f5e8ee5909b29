/*
 * Turns generated SELECT statements into entity objects: each query runs on a connection taken
 * from the provider, each row becomes a new instance of the entity class filled by reflection from
 * same-named columns, and loaded entities are cached by oid so findById can skip the query. With
 * distance ordering, each entity gets a rounded haversine distance from the origin and the list is
 * sorted by it in memory.
 */
package com.solvito.android.database;

import com.solvito.android.kksqlite.CursorRow;
import com.solvito.android.kksqlite.DatabaseConnection;
import com.solvito.util.LogTags;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ConfigProperties;

final class EntityRepository<T extends Entity> implements EntityStore<T> {
	private static final String logTag = LogTags.forClass("sqlitedatabase", EntityRepository.class);
	
	/**
	 * Static, so every repository shares one loader; each constructor repoints it at its own
	 * provider, leaving the latest repository's provider in use for all of them.
	 */
	private static final ExtraPropertiesLoader propertiesLoader = new ExtraPropertiesLoader();
	private final SelectQueryBuilder queryBuilder = new SelectQueryBuilder();
	
	private final ConnectionProvider connectionProvider;
	private final ConfigProperties configuration;
	private final ConfigProperties joinConfiguration;
	private final Class<T> entityClass;
	private final Set<String> tableNames;
	
	/**
	 * Holds the first instance loaded per oid; later loads of the same oid build new objects but
	 * keep this one.
	 */
	private final Map<Long, T> cacheById = new HashMap<Long, T>();
	private final Map<String, Map> tableColumns = new HashMap<String, Map>();
	
	EntityRepository(ConnectionProvider connectionProvider, ConfigProperties configuration,
			ConfigProperties joinConfiguration, Class<T> entityClass) {
		this.connectionProvider = connectionProvider;
		this.configuration = configuration;
		this.joinConfiguration = joinConfiguration;
		this.entityClass = entityClass;
		propertiesLoader.setDatabaseProvider(connectionProvider);
		
		Map tables = configuration.getDictionary("tables");
		for(String tableName : (Set<String>)tables.keySet()) {
			Map aTable = (Map)tables.get(tableName);
			((Map)tableColumns).put(tableName, aTable.get("columns"));
		}
		tableNames = new HashSet<String>(tables.keySet());
	}
	
	@Override
	public final List<T> findAll(QueryFilter filter, QueryOptions options,
				SortOrder order) {
		
		String sql = queryBuilder.buildSelect(filter, options, order, entityClass, joinConfiguration);
		Geo.GeoPoint searchOrigin = null;
		if(options != null && options.isDistanceOrder()) {
			//results get a distance from this point and are sorted by it
			Point originPoint = options.getDistanceFrom();
			searchOrigin = new Geo.GeoPoint(originPoint.getLatitude(), originPoint.getLongitude());
		}
		return loadEntities(sql, searchOrigin);
	}

	@Override
	public final T findFirst(QueryFilter filter, QueryOptions options,
			SortOrder order) {
		// Without distance ordering the caller's options are replaced by Sqlite3DatabaseOrder(1,
		// 0); with it the caller's options are kept, and the first entity after the in-memory
		// distance sort is returned.
		List<T> results = findAll(filter, (options != null && options.isDistanceOrder()) ? options : new Sqlite3DatabaseOrder(1, 0), order);
		T first = (results == null || results.size() == 0) ? null : results.get(0) ;
		
		return first;
	}
	
	
	/**
	 * Exceptions from acquire or the query are swallowed, leaving a partial or empty list; a row
	 * whose entity cannot be instantiated is skipped.
	 */
	private List<T> loadEntities(String sql, Geo.GeoPoint searchOrigin) {
		CursorRow resultSet = null;
		final List<T> entities = new ArrayList<T>();
		DatabaseConnection dbConnection = null;
		
		try {
			dbConnection = connectionProvider.acquire();
			resultSet = dbConnection.rawQuery(sql);
			while(!resultSet.isAfterLast()) {
				try {
					T entity = (T)entityClass.newInstance();
					populateEntity(entity, resultSet, searchOrigin);
					entities.add(entity);
					
					//add to cache
				if(!cacheById.containsKey(entity.oid)) {
					cacheById.put(entity.oid, entity);
					}
				} catch (InstantiationException e) {
				} catch (IllegalAccessException e) {
				}

				resultSet.moveToNext();
			}
		} catch (Exception e) {
		} finally {
			// Runs on every path; release can receive null when acquire failed.
			closeCursor(resultSet);
			connectionProvider.release(dbConnection);
		}
		
		// Sorts by the distance field, which populateEntity overwrote with the rounded haversine
		// value.
		if(searchOrigin != null) {
			Collections.sort(entities, new DistanceComparator());
		}
		return entities;
	}
	
    @Override
	public final void clearCache() {
		cacheById.clear();
	}

    @Override
	public final T findById(long id, SortOrder order) {

    	// A cache hit returns the stored object without a query and ignores order.
    	T cachedEntity = cacheById.get(id);
    	if(cachedEntity != null) {
    		return cachedEntity;
    	}

		QueryFilter filter = new Sqlite3DatabaseFilter(entityClass.getSimpleName() + ".oid", "=", id);
		T entity = findFirst(filter, null, order);
		
		return entity;
	}
	
    /**
     * Fills entity fields whose names match result columns, searching the class and its
     * superclasses; fields of types other than Date, int/Integer, long/Long, double/Double and
     * String are left unchanged.
     */
    @SuppressWarnings("unchecked")
	private void populateEntity(T entity, CursorRow resultSet, Geo.GeoPoint origin) throws com.solvito.android.kksqlite.Exception {
		entity.oid = resultSet.getLongByName("oid");
		
		entity.setPropertiesLoader(propertiesLoader);
		
		// These stay infinite unless a double-typed latitude or longitude field is filled; then
		// the trigonometry below yields NaN and Math.round(NaN) sets the distance to 0.
		double latitude = Double.POSITIVE_INFINITY;
		double longitude = Double.POSITIVE_INFINITY;
		
		String[] columnNames = resultSet.getColumnNames();
		int columnIndex = 0;
		for(String columnName : columnNames) {
			try {
				// A non-null setting makes the column value be treated as an oid and loaded
				// through findById into this repository's cache, running a nested query while this
				// cursor is still open; failures are ignored.
				String autoLoadSetting = configuration.getString("configuration.eager_load." + entityClass.getSimpleName() + "." + columnName);
				
				//load any dependencies
				if(autoLoadSetting != null) {
					try {
						//load the associated entity into memory and cache it, ready to access quickly
						findById(resultSet.getLong(columnIndex), null);
					} catch (Exception e) {
					}
				}
				
				Field field = null;
				Class searchClass = entityClass;
				
				//traverse up the inheritance chain by default
				while (field == null && !searchClass.equals(Object.class)) {
					try {
						// Lookup is by exact field name, so a column matches only a field with the
						// same case-sensitive name.
						field = searchClass.getDeclaredField(columnName);
					} catch (NoSuchFieldException e) {
						// The switch always takes case 0, moving one class up the chain.
						switch(0) {
							case 0:
								searchClass = searchClass.getSuperclass();
								break;
						}
					}
				}
				
				if(field != null) {
					//grab the field regardless of its access level
					field.setAccessible(true);
					Class fieldType = field.getType();
					if(Date.class.equals(fieldType)) {
						if(resultSet.isNullColumn(columnName)) {
							field.set(entity, null);
						} else {
							Date value = new Date(resultSet.getLongByName(columnName));
							field.set(entity, value);
						}
					} else if(Integer.class.equals(fieldType) || int.class.equals(fieldType)) {
						field.set(entity, resultSet.getInt(resultSet.getColumnIndex(columnName), 0));
					} else if(Long.class.equals(fieldType) || long.class.equals(fieldType)) {
						field.set(entity, resultSet.getLongByName(columnName));
					} else if(Double.class.equals(fieldType) || double.class.equals(fieldType)) {
						double value = resultSet.getDouble(resultSet.getColumnIndex(columnName), 0.0);
						if("latitude".equalsIgnoreCase(columnName)) {
							latitude = value;
						}
						if("longitude".equalsIgnoreCase(columnName)) {
							longitude = value;
						}
						field.set(entity, value);
						field.set(entity, value);
					} else if(String.class.equals(fieldType)) {
						field.set(entity, resultSet.isNullColumn(columnName) ? null : resultSet.getString(resultSet.getColumnIndex(columnName)));
					}
				}
			} catch (IllegalAccessException e) {
			}
			
			columnIndex++;
		}
		
		Geo.GeoPoint targetPoint = new Geo.GeoPoint(latitude, longitude);
		if(origin != null) {
			try {
				Field distanceField = entityClass.getField("distance");
				if(distanceField != null) {
					distanceField.setAccessible(true);
					//haversine great-circle distance, rounded to a whole number
					double originLatRadians = origin.latitude / 180.0 * Math.PI;
					double targetLatRadians = targetPoint.latitude / 180.0 * Math.PI;
					double latitudeTerm = Math.pow(Math.sin((originLatRadians - targetLatRadians) / 2.0), 2.0);
					double longitudeTerm = Math.cos(originLatRadians) * Math.cos(targetLatRadians)
							* Math.pow(Math.sin((origin.longitude / 180.0 * Math.PI - targetPoint.longitude / 180.0 * Math.PI) / 2.0), 2.0);
					// E.g. origin (0, 0) and target (0, 1): the longitude term is sin²(π/360) ≈
					// 7.6e-5, asin of its root ≈ 0.008727, times 2 times 6366.707019 ≈ 111.1,
					// rounded to 111.
					double x = Math.round(Math.asin(Math.sqrt(longitudeTerm + latitudeTerm)) * 2.0 * 6366.707019);
					String.format("lat1 %s, lon1 %s, lat2 %s, lon2 %s :: x= %s :: oid = %s", origin.latitude, origin.longitude, targetPoint.latitude, targetPoint.longitude, x, entity.oid);
					distanceField.set(entity, x);
				}
			} catch (NoSuchFieldException e) {
			} catch (IllegalAccessException e) {
			}
		}
		
		if(entity.hasExtraProperties()) {
			// Loaded by oid through the shared loader, only when the entity reports having extra
			// properties.
			entity.setExtraProperties(propertiesLoader.loadExtraProperties(entity.oid));
		}
	}
	
	private void closeCursor(CursorRow cursor) {
		try {
			if(cursor != null) {
				cursor.close();
			}
		}  catch (com.solvito.android.kksqlite.Exception e) {
		}
	}
}
