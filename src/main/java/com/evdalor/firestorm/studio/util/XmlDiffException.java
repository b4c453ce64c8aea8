/*
 * Checked exception whose message describes the first XML difference found.
 */
package com.evdalor.firestorm.studio.util;

public class XmlDiffException extends Exception {

    public XmlDiffException(String message) {
        super(message);
    }

}
