// Stands in for AXLib's RuntimeExceptionEx (AXLib.Utility), which no registry serves.
package AXLib.Utility;

import java.io.PrintWriter;
import java.io.StringWriter;

public class RuntimeExceptionEx extends RuntimeException {

	public RuntimeExceptionEx(String message) {
		super(message);
	}

	public RuntimeExceptionEx(Throwable cause) {
		super(cause);
	}

	/** The throwable itself when it is already one, else one wrapping it. */
	public static RuntimeExceptionEx Create(Throwable e) {
		return e instanceof RuntimeExceptionEx ? (RuntimeExceptionEx) e : new RuntimeExceptionEx(e);
	}

	/** The stack trace as text; it is also written to the log. */
	public static String GetStackTraceString(Throwable e) {
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		String s = sw.toString();
		Console.e("RuntimeExceptionEx", s);
		return s;
	}
}
