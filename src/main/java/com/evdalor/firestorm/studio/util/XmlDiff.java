/*
 * Compares two XML element trees and throws an XmlDiffException describing the first difference
 * and where it was found; returning normally means the trees match. At each element the name, text
 * content and attributes are checked in that order before the children are compared pairwise by
 * position.
 */
package com.evdalor.firestorm.studio.util;

import com.evdalor.common.xmlparser.Document;
import com.evdalor.common.xmlparser.Element;

import java.util.Iterator;
import java.util.Map;

public class XmlDiff {

    public static void diff(Element a, Element b) throws XmlDiffException {
        diff("/", a, b);
    }

    public static void diff(Document a, Document b) throws XmlDiffException {
        diff("/", a.getRootElement(), b.getRootElement());
    }

    public static void diff(String path, Element a, Element b) throws XmlDiffException {

        // sanity check

        if (!a.getName().equals(b.getName())) {
            throw new XmlDiffException("Element names don't match - "+a.getName()+" != "+b.getName()+" ["+path+"]");
        }

        // check for text content

        String a_tc = a.getTextContent();
        String b_tc = b.getTextContent();

        // Null and whitespace-only text both count as no content, but present text is compared
        // untrimmed, so "a" and "a " differ.
        boolean aHasContent = a_tc!=null && a_tc.trim().length()>0;
        boolean bHasContent = b_tc!=null && b_tc.trim().length()>0;

        if(aHasContent!=bHasContent)
            throw new XmlDiffException("Text content missing from one side ["+path+"] - "+a_tc+" versus "+b_tc);

        if (aHasContent && bHasContent && !a_tc.equals(b_tc)) {
            throw new XmlDiffException("Text content doesn't match ["+path+"]");
        }

        // check attributes

        Map aMap = a.getAttributeMap();
        Map bMap = b.getAttributeMap();

        // Equal sizes plus every key of a found in b with an equal value means both attribute sets
        // are identical.
        if (aMap.size() != bMap.size()) {
            throw new XmlDiffException("Different number of attributes ["+path+"]");
        }

        Iterator iter = aMap.keySet().iterator();

        while (iter.hasNext()) {

            String key = (String) iter.next();

            if (!bMap.containsKey(key)) {
                throw new XmlDiffException("Missing attribute '"+key+"'  ["+path+"]");
            }

            if (!aMap.get(key).equals(bMap.get(key))) {
                throw new XmlDiffException("Attributes don't match (" + key + ") - "+aMap.get(key)+ " != "+bMap.get(key)+" ["+path+"]");
            }
        }

        // check children

        Element[] aChild = a.getElements();
        Element[] bChild = b.getElements();

        if (aChild.length != bChild.length) {
            throw new XmlDiffException("Different number of child elements  ["+path+"]");
        }

        for (int i = 0; i < aChild.length; i++) {
            // Children are paired by index, so the same children in another order fail on a name
            // mismatch; the path gains each child's name, as in /column/ then /column/type/, while
            // the root's own name never appears.
            diff(path+aChild[i].getName()+"/", aChild[i], bChild[i]);
        }
    }
}
