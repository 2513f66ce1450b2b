/*
 * Runs SQL through JDBC and turns each result row into a new object of a caller-given class by
 * reflection. query opens a connection from the properties into a per-thread slot and hands it to
 * getData. In a finally block it closes that connection and clears the slot, so each call starts
 * with a fresh connection. getData keeps only the declared fields whose names match a result
 * column label, ignoring case, and getFiled builds one instance per row and sets each matching
 * non-null column value.
 */
package com.melsatra.util.impl;

import com.melsatra.model.inf.DataSourcePropertiesInterface;
import com.melsatra.util.DataSourceInterface;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;

public class DataSourceImpl implements DataSourceInterface {

	/**
	 * Holds one connection per thread; getConnection fills it only when it is empty, and query
	 * clears it afterwards.
	 */
	static volatile ThreadLocal<Connection> threadLocal = new ThreadLocal<Connection>();

	public void getConnection(DataSourcePropertiesInterface properties) throws Exception {
		Connection conn = threadLocal.get();
		if (conn == null) {
			threadLocal.set(
					DriverManager.getConnection(properties.getUrl(), properties.getUsername(), properties.getPassword()));
		}
	}

	/**
	 * 仅执行insert，update方式的sql
	 * 
	 * @param sqls
	 * @throws Exception
	 */
	@Deprecated
	protected void goBatch(Connection conn, String[] sqls) throws Exception {
		// Auto-commit is switched off before the null check, so it stays off even when sqls is
		// null.
		conn.setAutoCommit(false);
		if (sqls == null)
			return;
		Statement sm = conn.createStatement();
		for (int i = 0; i < sqls.length; i++) {
			sm.addBatch(sqls[i]);
		}
		sm.executeBatch();
	}

	@Override
	public <T> List<T> query(DataSourcePropertiesInterface properties, Class<T> clazz, String sql) throws Exception {
		getConnection(properties);
		try {
			return getData(clazz, threadLocal.get(), sql);
		} finally {
			Optional.ofNullable(threadLocal.get()).ifPresent(con -> {
				try {
					con.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			});
			// the closed connection must not be reused by the next query on this thread
			threadLocal.remove();
		}
	}

	protected <T> List<T> getData(Class<T> clazz, Connection conn, String sql) throws Exception {
		// getDeclaredFields returns only this class's own fields, so inherited fields are never
		// filled.
		Field[] f = clazz.getDeclaredFields();
		List<T> result = new ArrayList<>();
		PreparedStatement pst = null;
		ResultSet rs = null;
		try {
			pst = conn.prepareStatement(sql);
			rs = pst.executeQuery();
			rs.setFetchSize(20);
			ResultSetMetaData md = rs.getMetaData();
			// Case-insensitive set, so a column labelled USER_ID matches a field named user_id.
			Set<String> columns = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
			for (int i = 1; i <= md.getColumnCount(); i++) {
				columns.add(md.getColumnLabel(i));
			}
			// 结果中没有对应列的属性(如静态常量)不取值
			f = Arrays.stream(f).filter(ff -> columns.contains(ff.getName())).toArray(Field[]::new);
			while (rs.next()) {
				result.add(getFiled(clazz, rs, f));
			}
		} finally {
			Optional.ofNullable(pst).ifPresent(s -> {
				try {
					s.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			});
			Optional.ofNullable(rs).ifPresent(s -> {
				try {
					s.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			});
		}
		return result;
	}

	public static void main(String[] args) {
	}

	protected static <T> T getFiled(Class<T> clazz, ResultSet rs, Field[] f) throws Exception {
		// Requires a no-argument constructor; reflection throws otherwise.
		T t = clazz.getDeclaredConstructor().newInstance();
		for (Field ff : f) {
			// A SQL NULL yields null and is skipped, so the field keeps its default value;
			// getObject converts the column to the field's type.
			Optional.ofNullable(rs.getObject(ff.getName(), ff.getType())).ifPresent(v -> {
				try {
					ff.setAccessible(true);// 访问私有属性时,必须设置为true
					ff.set(t, v);
				} catch (IllegalArgumentException | IllegalAccessException e) {
					e.printStackTrace();
				}
			});
		}
		return t;
	}

}
