package com.hp.ifc.license;

import com.hp.ifc.license.ps.ILicenseServer;
import com.hp.ifc.types.AppCalendar;
import com.hp.ifc.util.AppKey;
import com.hp.ovkey3.Decoder;
import com.hp.ovkey3.Encoder;
import com.hp.ovkey3.LicenseKey;

/**
*	This is the general interface to the license server 
*	(in the abstract repository).
*/
public class LicenseServer implements ILicenseServer {
	
	/**
	 * Created on first use by get_decoder and get_encoder; nothing else in this class assigns
	 * them.
	 */
	Decoder	decoder = null;
	Encoder	encoder = null;

// ------------------------------------------------------------------ 
// low level objects
// ------------------------------------------------------------------ 
	
	private Decoder	get_decoder() {
		if(decoder == null) { decoder = new Decoder();
		}
		
		return decoder;
	}

	private Encoder	get_encoder() { 
		if(encoder == null) { encoder = new Encoder();
		}
		
		return encoder;
	}	
	
	/**
	 * A null key maps to null, so decodeKey returns null for a key string the decoder rejects.
	 * Start and expiration are wrapped in AppCalendar.
	 */
	private static AppKey licensekey2appkey(LicenseKey lkey) {
		if(lkey == null) return null;
		AppKey	akey = 
			new AppKey( lkey.getKey()
			,		lkey.getAnnotation()
			,		new AppCalendar(lkey.getStart())
			,		new AppCalendar(lkey.getExpiration())
			,		lkey.getIp()
			,		lkey.getNumber()	
			,		lkey.getProduct()
			);
		return akey;
	}
	
	/**
	*	Creates the key-code for a pay-for version of the idm. 
	*  @param expires	expiration date.
	*  @param ip			internet address to bind key to, or null for any address.
	*  @param number	number of seats allowed.
	*  @param product	product id.
	*  @param annotation	description of the key.
	*  @return the decoded key.
	*/
	public AppKey	makeKey(AppCalendar expires, String ip, int number, int product, String annotation) {
		// The expiration goes to the encoder as epoch milliseconds, so expires must not be null.
		// The new key string is run back through decodeKey, so the caller gets the same AppKey a
		// later validation would produce.
		String	 s = get_encoder().makeLicenseKey(expires.getTime().getTime(),ip,number,product,annotation);
		return decodeKey(s,annotation);
	} 
	
	/**
		Analyzes and validates a key string.

		@param	key	the key-code.
		@param	ip	the ip of the workstation (or null for any address).
		@return the decoded key, or null if it is not valid.
	*/
	public AppKey decodeKey(String key, String ip) {
		// A null ip is passed to the decoder as an empty string.
		return licensekey2appkey(get_decoder().decodeKey(key, (ip == null) ? "" : ip));
	} 			



	/**
	 * Annotation of demo keys.
	 */
	private static final String demo_annotation = "60 days demonstration trial version";
	
	/**
	*	Creates the key-code for generic version of the idm. 
	*  @param product	product id.
	*  @return the decoded demo key.
	*/
	public AppKey	makeDemoKey(int product) {
		String	 s = get_encoder().makeDemoKey(demo_annotation, product);
		return decodeKey(s,demo_annotation);
	} 

}
