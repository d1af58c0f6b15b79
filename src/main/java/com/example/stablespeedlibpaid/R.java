package com.example.stablespeedlibpaid;

public final class R {
	public static final class drawable {
		public static final int dummy = 0x7f020093;
	}
	
}
