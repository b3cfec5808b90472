/*
 * Hands out parsers by type name; the single JSON parser is one shared instance holding one Gson,
 * which is thread-safe, so it may be reused across calls.
 */
package com.example.estewardslib.util;

import android.util.Log;

import com.google.gson.Gson;

/**
 * Parsers of reply text into beans. Only "json" exists: Gson, which skips fields the bean lacks.
 */
public final class DataParseFactory {

	public interface DataParse {
		/**
		 * Returns null for null, empty or unparsable text; never throws.
		 */
		<T> T toBean(String data, Class<T> cls);
	}

	private static final DataParse JSON = new DataParse() {
		private final Gson gson = new Gson();

		@Override
		public <T> T toBean(String data, Class<T> cls) {
			if (data == null || cls == null || data.trim().length() == 0) {
				return null;
			}
			try {
				return gson.fromJson(data, cls);
			} catch (Exception e) {
				// The log names the target class and Gson's message, the only trace of why a reply
				// became null.
				Log.w("DataParseFactory", "not a " + cls.getSimpleName() + ": " + e.getMessage());
				return null;
			}
		}
	};

	private DataParseFactory() {
	}

	public static DataParse newDataParse(String type) {
		if ("json".equalsIgnoreCase(type)) {
			return JSON;
		}
		// Matching ignores case, so "JSON" works; any other name, null included, throws.
		throw new IllegalArgumentException("unknown data type: " + type);
	}
}
