// Stand-in for the maker's code generation library (com.evdalor.jingo.source.helper).
package com.evdalor.jingo.source.helper;

/**
 * Identifier case helpers: "userId" capitalized is "UserId", "Customer" decapitalized is
 * "customer". Null and empty strings are returned as they are.
 */
public class SourceHelper
{
    public static String capitalize(String s)
    {
        if (s == null || s.length() == 0)
        {
            return s;
        }
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    public static String decapitalize(String s)
    {
        if (s == null || s.length() == 0)
        {
            return s;
        }
        return Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }
}
