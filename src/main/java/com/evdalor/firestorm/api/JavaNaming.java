package com.evdalor.firestorm.api;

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
        String[] word = sqlName.split("[^\\p{L}\\p{Nd}]+");
        for (int i = 0; i < word.length; i++)
        {
            if (word[i].length() == 0)
            {
                continue;
            }
            String w = word[i];
            if (w.equals(w.toUpperCase()) || w.equals(w.toLowerCase()))
            {
                w = w.toLowerCase();
            }
            ret.append(Character.toUpperCase(w.charAt(0))).append(w.substring(1));
        }
        if (ret.length() > 0 && Character.isDigit(ret.charAt(0)))
        {
            ret.insert(0, '_');
        }
        return ret.toString();
    }

    public static String createJavaFieldName(String sqlName)
    {
        String name = createJavaClassName(sqlName);
        if (name.length() == 0)
        {
            return name;
        }
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }
}
