// Stand-in for the maker's common library (com.evdalor.common.logging): the shared logger.
package com.evdalor.common.logging;

import org.apache.log4j.Logger;

/**
 * Gives the log4j logger everything logs to.
 */
public class LogHelper
{
    public static Logger getDefaultLogger()
    {
        return Logger.getLogger("com.evdalor.firestorm");
    }
}
