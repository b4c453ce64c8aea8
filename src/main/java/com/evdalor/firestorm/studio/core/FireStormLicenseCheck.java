package com.evdalor.firestorm.studio.core;

import com.evdalor.common.licensing.LicenseException;
import com.evdalor.common.logging.LogHelper;
import com.evdalor.firestorm.licensing.LicenseHelperFactory;

/**
 * Class to determine if the designer has a valid FireStorm license. Display an
 * error and shutdown the application if there is a problem with the license
 */
public class FireStormLicenseCheck
{
	/**
	 * Check if there is a valid license
	 */
	public static void check()
	{
		try
		{
			LicenseHelperFactory.getLicenseHelper().validateLicense();
		}
		catch(LicenseException le)
		{
			LogHelper.getDefaultLogger().info("");
			LogHelper.getDefaultLogger().info(le.getMessage());
			LogHelper.getDefaultLogger().info("");
			LogHelper.getDefaultLogger().info(
				"Please visit http://www.toolvendor.example to request an evaluation license.");
			// A failed validation is logged at info level between blank lines. It then ends the
			// JVM with status -1, so callers never see the LicenseException.
			System.exit(-1);
		}
	}
}
