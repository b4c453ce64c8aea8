/*
 * Plain bean holding one table name for the import task; setName stores the value as given, with
 * no check or trimming.
 */
package com.evdalor.firestorm.ant;

/**
 * Nested table element of the import task: names one table to import.
 */
public class Table
{
    protected String name;

    /**
     * @return the name attribute, null when it was not given.
     */
    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }
}
