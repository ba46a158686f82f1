// Stands in for litesuits' DataKeeper (com.litesuits.common.data), which no registry serves.
package com.litesuits.common.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps values in a SharedPreferences file. Plain values are stored as they are; any other Serializable
 * object is written with Java serialization and stored as Base64 text.
 */
public class DataKeeper {
	private final SharedPreferences sp;

	public DataKeeper(Context context, String fileName) {
		sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
	}

	public SharedPreferences getSharedPreferences() {
		return sp;
	}

	public void put(String key, String value) {
		sp.edit().putString(key, value).apply();
	}

	public void put(String key, int value) {
		sp.edit().putInt(key, value).apply();
	}

	public void put(String key, long value) {
		sp.edit().putLong(key, value).apply();
	}

	public void put(String key, float value) {
		sp.edit().putFloat(key, value).apply();
	}

	public void put(String key, boolean value) {
		sp.edit().putBoolean(key, value).apply();
	}

	public void putInt(String key, int value) {
		put(key, value);
	}

	public void putLong(String key, long value) {
		put(key, value);
	}

	public void putBoolean(String key, boolean value) {
		put(key, value);
	}

	public void putString(String key, String value) {
		put(key, value);
	}

	/** Stores a Serializable object; null removes the key. */
	public boolean put(String key, Object value) {
		if (value == null) {
			remove(key);
			return true;
		}
		if (value instanceof String) {
			put(key, (String) value);
			return true;
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject((Serializable) value);
			oos.close();
			sp.edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).apply();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Reads back an object stored with put(String, Object), or null. */
	public Object get(String key) {
		String text;
		try {
			text = sp.getString(key, null);
		} catch (ClassCastException e) {
			return null;
		}
		if (text == null) {
			return null;
		}
		try {
			byte[] bytes = Base64.decode(text, Base64.DEFAULT);
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(bytes));
			Object o = ois.readObject();
			ois.close();
			return o;
		} catch (Exception e) {
			return null;
		}
	}

	public String get(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public int get(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public long get(String key, long defValue) {
		return sp.getLong(key, defValue);
	}

	public float get(String key, float defValue) {
		return sp.getFloat(key, defValue);
	}

	public boolean get(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public int getInt(String key, int defValue) {
		return sp.getInt(key, defValue);
	}

	public long getLong(String key, long defValue) {
		return sp.getLong(key, defValue);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}

	public String getString(String key, String defValue) {
		return sp.getString(key, defValue);
	}

	public boolean contains(String key) {
		return sp.contains(key);
	}

	public void remove(String key) {
		sp.edit().remove(key).apply();
	}

	public void clear() {
		sp.edit().clear().apply();
	}
}
