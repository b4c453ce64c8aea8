// Stand-in for the maker's code generation library (com.evdalor.jingo): registry failure.
package com.evdalor.jingo;

/**
 * Thrown when the code generation library's registry cannot serve a request.
 */
public class JingoRegistryException extends RuntimeException
{
    public JingoRegistryException(String message)
    {
        super(message);
    }
}
