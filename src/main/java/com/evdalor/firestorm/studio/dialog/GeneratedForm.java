/*
 * Declares an empty marker interface with no methods for form types.
 */
package com.evdalor.firestorm.studio.dialog;

public interface GeneratedForm {
}
