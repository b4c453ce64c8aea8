/*
 * Converts SQL identifiers to Java class names by splitting on runs of non-alphanumerics and
 * capitalizing each word; a field name is the same result with its first letter lowered.
 */
package com.evdalor.firestorm.api;

import com.evdalor.jingo.source.helper.SourceHelper;

/**
 * Derives Java class and field names from SQL names: "ORDER_ITEM" gives "OrderItem" and
 * "orderItem". Underscores, spaces, hyphens and other non-alphanumerics separate words; a word
 * all in one case is capitalized, a mixed-case word ("orderItem") keeps its inner case.
 */
public class JavaNaming
{
    public static String createJavaClassName(String sqlName)
    {
        StringBuffer ret = new StringBuffer();
        // A leading separator yields an empty first element, so "_ID" splits into "" and "ID",
        // which is why empty words are skipped below.
        String[] word = sqlName.split("[^\\p{L}\\p{Nd}]+");
        for (int i = 0; i < word.length; i++)
        {
            if (word[i].length() == 0)
            {
                continue;
            }
            String w = word[i];
            // Single-case words are lowered before capitalizing so "ORDER" becomes "Order", while
            // a mixed word such as "orderItem" keeps its inner capitals.
            if (w.equals(w.toUpperCase()) || w.equals(w.toLowerCase()))
            {
                w = w.toLowerCase();
            }
            ret.append(SourceHelper.capitalize(w));
        }
        // A name starting with a digit, such as "2_col", gets a leading underscore so the result
        // can begin a Java identifier.
        if (ret.length() > 0 && Character.isDigit(ret.charAt(0)))
        {
            ret.insert(0, '_');
        }
        return ret.toString();
    }

    public static String createJavaFieldName(String sqlName)
    {
        return SourceHelper.decapitalize(createJavaClassName(sqlName));
    }
}
