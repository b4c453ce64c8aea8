// Stand-in for the maker's licence checker (com.evdalor.firestorm.licensing). It ALWAYS refuses:
// no key, flag, setting or date makes it pass.
package com.evdalor.firestorm.licensing;

import com.evdalor.common.licensing.LicenseException;
import com.evdalor.firestorm.Product;

/**
 * Gives the licence checker. No licence is installed in this build, so validateLicense() and
 * getRestriction() throw LicenseException, the capabilities answer false and the edition is 0
 * (none).
 */
public class LicenseHelperFactory
{
    private static final String NO_LICENSE = "No " + Product.PRODUCT_NAME
            + " licence is installed, so this function is not available.";

    public static LicenseHelper getLicenseHelper()
    {
        return new LicenseHelper()
        {
            public void validateLicense() throws LicenseException
            {
                throw new LicenseException(NO_LICENSE);
            }

            public int getRestriction() throws LicenseException
            {
                throw new LicenseException(NO_LICENSE);
            }

            public int getEdition()
            {
                return 0;
            }

            public boolean isCustomCodeGenCapable()
            {
                return false;
            }

            public boolean isPartialSchemaSupportEnabled()
            {
                return false;
            }
        };
    }
}
