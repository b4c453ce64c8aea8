/*
 * Builds a one-line message from an exception chain, walking getCause() from the outer exception
 * inward.
 */
package com.evdalor.firestorm.api;

/**
 * Turns an exception into a one-line readable message.
 */
public class ExceptionUtil
{
    /**
     * @return the class name and message of the exception and of each of its causes, e.g.
     *         "SQLException: Table not found (caused by IOException: closed)".
     */
    public static String createErrorMessage(Throwable th)
    {
        StringBuffer ret = new StringBuffer();
        for (Throwable t = th; t != null; t = t.getCause())
        {
            // Every cause after the outer one opens a parenthesis, so the chain nests.
            if (t != th)
            {
                ret.append(" (caused by ");
            }
            ret.append(t.getClass().getSimpleName());
            if (t.getMessage() != null)
            {
                ret.append(": ").append(t.getMessage());
            }
        }
        // Closes one parenthesis per cause, so A caused by B caused by C gives "A: m (caused by B:
        // n (caused by C))"; with no cause nothing is appended.
        for (Throwable t = th.getCause(); t != null; t = t.getCause())
        {
            ret.append(")");
        }
        return ret.toString();
    }
}
