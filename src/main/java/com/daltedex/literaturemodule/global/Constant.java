/*
 * Holds the application name and API base URL strings, plus one instance built once when the class
 * loads.
 */
package com.daltedex.literaturemodule.global;

public final class Constant {
		public static final Constant INSTANCE;
		public static final String APP_NAME = "com.light.novel.android";
		public static final String API_BASE_URL = "http://api.example";

		private Constant(){
		}
		
		static {
				Constant instance = new Constant();
				INSTANCE = instance;
		}
}
