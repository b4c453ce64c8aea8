/*
 * Nested view element; reuses Table's name attribute, collected separately by ImportSchemaTask.
 */
package com.evdalor.firestorm.ant;

public class View extends Table
{
}
