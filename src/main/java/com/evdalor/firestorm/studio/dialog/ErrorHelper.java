/*
 * Formats errors as plain text for display. One form builds a report with a support notice, the
 * exception class, its message and the full stack trace. The other two join array strings or list
 * items, one per line.
 */
package com.evdalor.firestorm.studio.dialog;

import com.evdalor.firestorm.Product;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Iterator;
import java.util.List;

/**
 * Helper class to retrieve a readable error message from an exception
 */
public class ErrorHelper
{
	public static String getErrorText(Throwable th)
	{
		StringWriter sw = new StringWriter();
		// The stack trace is captured into a string so it can be embedded in the report text.
		th.printStackTrace(new PrintWriter(sw));
		StringBuffer errMessage = new StringBuffer();
		errMessage.append("The following error has occurred. If you "
			+ "believe this error is caused by a bug in the product please "
			+ "copy and paste the following information and email it to "
			+ Product.SUPPORT_EMAIL + "\n\n");
		errMessage.append("Exception Class: " + th.getClass().getName() + "\n");
		errMessage.append("Exception Message: " + th.getMessage() + "\n");
		errMessage.append("Stack Trace:\n" + sw.toString() + "\n");
		return errMessage.toString();
	}

	
	public static String getErrorText(String[] err)
	{
		StringWriter sw = new StringWriter();
		// Each entry gets a trailing newline, the last one included, and an empty array gives an
		// empty string.
		for(int i=0; i < err.length; i++)
			sw.write(err[i] + "\n");
		return sw.toString();
	}

	
	public static String getErrorText(List errors)
	{
		StringWriter sw = new StringWriter();
		Iterator iter = errors.iterator();
		while(iter.hasNext())
			sw.write(iter.next().toString() + "\n");
		return sw.toString();
	}
}
