package com.daltario.datausage.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Hashtable;
import java.util.Map;

/**
 * A license class for G3W; Handles license types and the appropriate version suffixes assigned to each.
 * 
 */
public class G3wLicense {
	/**
	 * Each type needs an entry in licenseTypeToSuffix, or it gets no version suffix.
	 */
	public static enum LicenseType {
		DEV,					// development version
		TEST,					// test version
		TEST_UNSECURE,			// unsecure test version
		BULK, 					// bulk version
		GOOGLE_PLAY,			// Google Play version
		GOOGLE_PLAY_TRAFFIC_LOGS,	// Google Play version with Traffic Logs
		GOOGLE_PLAY_ALIX_LOGS,	// Google Play version with Alix Logs
		STORE, 					// store version
		ADS, 					// version with ads
		ADS_ALIX_LOGS,		// version with ads and Alix Logs
	}
		
	// Type and the suffix that's appended to the end of the version string			  
	private String typeSuffix;
	// Licensee for this version
	private String licensee;
	// the type
	private LicenseType type;
	
	// Maps each type to a suffix
	private static Map<LicenseType, String> licenseTypeToSuffix;
	
	static {
		licenseTypeToSuffix = new Hashtable<LicenseType, String>();
		// DEV maps to an empty suffix, so its version name is the plain package version.
		licenseTypeToSuffix.put(LicenseType.DEV, "");
		licenseTypeToSuffix.put(LicenseType.TEST, "t");
		licenseTypeToSuffix.put(LicenseType.TEST_UNSECURE, "tu");
		licenseTypeToSuffix.put(LicenseType.BULK, "b");
		licenseTypeToSuffix.put(LicenseType.GOOGLE_PLAY, "g");
		licenseTypeToSuffix.put(LicenseType.GOOGLE_PLAY_TRAFFIC_LOGS, "gtl");
		licenseTypeToSuffix.put(LicenseType.GOOGLE_PLAY_ALIX_LOGS, "gal");
		licenseTypeToSuffix.put(LicenseType.STORE, "s");
		licenseTypeToSuffix.put(LicenseType.ADS, "a");
		licenseTypeToSuffix.put(LicenseType.ADS_ALIX_LOGS, "aal");
	}
	
	public G3wLicense(LicenseType type) {
		this(type, null);
	}
	
	/**
	 * @param type License type
	 * @param licensee Licensee or null
	 */
	public G3wLicense(LicenseType type, String licensee) {		
		this.type = type;
		typeSuffix = getTypeSuffixForLicenseType(type);
		// null -> empty string
		this.licensee = licensee != null ? licensee : "";
	}
	
	/**
	 * @param type License type
	 * @return Appropriate type suffix to add for a license type
	 */
	private static String getTypeSuffixForLicenseType(LicenseType type) {
		String name = licenseTypeToSuffix.get(type);
		
		// A present, non-empty suffix gets a leading underscore: GOOGLE_PLAY gives "_g", so
		// version 2.1 becomes "2.1_g". A missing entry or DEV gives "".
		return (name != null && name.length() > 0 ? "_" + name : ""); 
				 
	}
	     	
	/**
	 * @return The licensee
	 */
	public String getLicensee() {
		return licensee;
	}

	/**
	 * @return The Type
	 */
	public LicenseType getType() {
		return type;
	}
	
	/**
	 * @return Type suffix
	 */
	public String getTypeSuffix() {
		return typeSuffix;
	}

	/**
	 * @param context Context to get info from PackageManager
	 * @return Version string with special version suffix appended
	 */
    public String getVersionName(Context context) 
    {
        String v = "";
        try 
        {
            // If the package lookup fails, v stays empty and only the suffix is returned;
            // versionName itself can be null, which concatenates as "null".
            v = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) { }
        return (v + typeSuffix);
    }
    
	/**
	 * @return Whether this license has the license/id associated with it
	 */
	public boolean hasLicensee() {
		return licensee.length() > 0;
	}
	
	/**
	 * @return Whether this type of version requires a Google Play license check
	 */
	public boolean needsGoogleLicenseCheck() {
		// Only GOOGLE_PLAY needs the check; the Google Play variants with logs do not.
		return type == LicenseType.GOOGLE_PLAY;
	}
	
}
