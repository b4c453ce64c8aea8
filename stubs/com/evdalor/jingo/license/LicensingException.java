// Stand-in for the maker's code generation library (com.evdalor.jingo.license): licence failure.
package com.evdalor.jingo.license;

/**
 * Thrown when the code generation library refuses to run for want of a licence.
 */
public class LicensingException extends RuntimeException
{
    public LicensingException(String message)
    {
        super(message);
    }
}
