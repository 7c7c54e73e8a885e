package weblogic.jdbc.sybase;

import weblogic.jdbc.sybasebase.BaseDriver;

public class SybaseDriver extends BaseDriver {

	private static String footprint =
		"$Revision: #1 $";

	static {
		// Registering in the static block means loading this class is enough to make the driver
		// available.
		registerDriver(new SybaseDriver());
	}

	/**
	 * Command-line entry point; delegates to the base driver and prints
	 * the message of any failure.
	 */
	public static void main(String args[]) {
		try {
			runMain(new SybaseDriver());
		}
		catch (Exception e) {
			System.err.println(e.getMessage());
		}
	}
}
