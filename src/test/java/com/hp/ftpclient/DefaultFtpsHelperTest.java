package com.hp.ftpclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.security.KeyStore;
import java.security.Security;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.junit.Test;

/**
 * DefaultFtpsHelper installs its provider and makes its trust manager the default.
 */
public class DefaultFtpsHelperTest
{
	@Test
	public void initializeInstallsTheProviderAndTrustManager() throws Exception
	{
		FtpsHelper helper = new DefaultFtpsHelper();
		assertTrue(helper.isSupported());
		helper.initialize();

		assertNotNull(Security.getProvider("FtpsProvider"));
		// initialize makes the provider's algorithm the default, so any code asking
		// TrustManagerFactory for the default gets it.
		assertEquals("TrustAllCertificates", TrustManagerFactory.getDefaultAlgorithm());

		TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		assertEquals("FtpsProvider", factory.getProvider().getName());
		// A null key store is passed; the provider must still give exactly one X509 manager with
		// accepted issuers.
		factory.init((KeyStore) null);
		TrustManager[] managers = factory.getTrustManagers();
		assertEquals(1, managers.length);
		assertTrue(managers[0] instanceof X509TrustManager);
		assertTrue(((X509TrustManager) managers[0]).getAcceptedIssuers().length > 0);
	}
}
