package com.renlevia.dubbingshow.orm;

import com.evsavio.appsdk.AppSdk;

import java.util.ArrayList;
import java.util.Collection;

import tech.telvelia.liteorm.db.assit.QueryBuilder;
import tech.telvelia.liteorm.db.model.ColumnsValue;
import tech.telvelia.liteorm.db.model.ConflictAlgorithm;

public class OrmHelper {

	/**
	 * 保存单个数据
	 *
	 * @param entity
	 * @return
	 */
	public static long save(Object entity) {
		return AppSdk.getInstance().getLiteOrm().save(entity);
	}

	/**
	 * 插入数据集合
	 *
	 * @param collection Collection 保存的集合
	 */
	public static <T> long save(Collection<T> collection) {
		return AppSdk.getInstance().getLiteOrm().save(collection);
	}

	/**
	 * 查询所有
	 *
	 * @param clazz 类型
	 * @return ArrayList<T>
	 */
	public static <T> ArrayList<T> query(Class<T> clazz) {
		return AppSdk.getInstance().getLiteOrm().query(clazz);
	}

	/**
	 * 根据单条件查询
	 *
	 * @param clazz The type of entity 类型
	 * @return ArrayList<T>
	 */
	public static <T> ArrayList<T> queryWhereOneParam(Class<T> clazz, String param, Object value) {
		return AppSdk.getInstance().getLiteOrm().query(new QueryBuilder(clazz).whereEquals(param, value));
	}

	/**
	 * 根据单条件查询(带排序)
	 *
	 * @param clazz The type of entity 类型
	 * @return ArrayList<T>
	 */
	public static <T> ArrayList<T> queryWhereOneParam(Class<T> clazz, String param, Object value, String param1) {
		// param1 names the column sorted in descending order.
		return AppSdk.getInstance().getLiteOrm().query(new QueryBuilder(clazz).whereEquals(param, value).appendOrderDescBy(param1));
	}

	/**
	 * 查询并排序
	 *
	 * @param clazz
	 * @param param
	 * @return
	 */
	public static <T> ArrayList<T> queryOrder(Class<T> clazz, String param) {
		return AppSdk.getInstance().getLiteOrm().query(new QueryBuilder(clazz).appendOrderDescBy(param));
	}
	/**
	 * Delete the data of all
	 *
	 * @param clazz The type of entity 删除指定类型的所有数据
	 *
	 */
	public static long delete(Class<?> clazz) {
		// Removes every stored row of this type.
		return AppSdk.getInstance().getLiteOrm().delete(clazz);
	}

	/** Delete the one entity */
	public static long delete(Object entity) {
		return AppSdk.getInstance().getLiteOrm().delete(entity);
	}
	/**
	 * Update the one entity  更新数据
	 *
	 * @param entity 数据
	 */
	public static long update(Object entity) {
		return AppSdk.getInstance().getLiteOrm().update(entity);
	}

	/**
	 * Update the list of entities 更新集合
	 *
	 * @param collection Collection 数据集合
	 */
	public static <T> int update(Collection<T> collection) {
		return AppSdk.getInstance().getLiteOrm().update(collection);
	}

	/**
	 * 更新操作
	 *
	 * @param clazz  The type of entity
	 * @param fields The fields of entity
	 * @param values The values of entity
	 */
	public static int update(Class<?> clazz, String[] fields, Object[] values) {
		// No condition is given, so these fields are set on every row of the class's table.
		return AppSdk.getInstance().getLiteOrm().update(clazz, new ColumnsValue(fields,
				values), ConflictAlgorithm.None);
	}

	/**
	 * 分页查询
	 * @param clazz
	 * @param limit
	 * @param offset
	 * @param <T>
	 * @return
	 */
	public static <T> ArrayList<T> queryHistory(Class<T> clazz, int limit, int offset) {
		// QueryBuilder.limit takes the offset first, then the row count. Rows come back newest
		// first by time.
		return AppSdk.getInstance().getLiteOrm().query(new QueryBuilder(clazz).limit(offset, limit).appendOrderDescBy("time"));
	}

	/**
	 * 无则为null,否则返回第一条记录
	 * @param clazz
	 * @param obj
	 * @param <T>
	 * @return
	 */
	public static <T> T queryHistory(Class<T> clazz, Object obj) {
		// Matches on the "str" column. Only the first match is returned, or null when there is
		// none.
		ArrayList<T> list =  AppSdk.getInstance().getLiteOrm().query(new QueryBuilder(clazz).whereEquals("str", obj));
		if (list != null && list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

}
