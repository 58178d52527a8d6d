package com.ibm.cac.cacapi;

/**
 * Driver trace facility. Trace lines are printed to System.out while TraceLevel is not 0; callers
 * test the level before calling.
 */
public class CXAAPITrc {
	public static int TraceLevel = 0;

	public static void printTraceInformation(Object caller, int category, Exception ex, String text) {
		System.out.println(caller.getClass().getName() + " [" + category + "] " + text
				+ (ex == null ? "" : " : " + ex));
	}
}
