// Stand-in for the maker's licence checker (com.evdalor.firestorm.licensing). There is no
// licence to be had: the only implementation, from LicenseHelperFactory, always refuses.
package com.evdalor.firestorm.licensing;

import com.evdalor.common.licensing.LicenseException;

/**
 * The licence checker: validity, the per-category object limit, the edition and capabilities.
 */
public interface LicenseHelper
{
    void validateLicense() throws LicenseException;

    int getRestriction() throws LicenseException;

    int getEdition();

    boolean isCustomCodeGenCapable();

    boolean isPartialSchemaSupportEnabled();
}
