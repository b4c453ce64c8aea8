// Stand-in for the maker's common library (com.evdalor.common.licensing): the licence failure.
package com.evdalor.common.licensing;

/**
 * Thrown when there is no valid licence for what was asked.
 */
public class LicenseException extends Exception
{
    public LicenseException(String message)
    {
        super(message);
    }
}
