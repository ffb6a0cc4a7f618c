package com.hp.ftpclient;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.SocketFactory;
import javax.net.ssl.ManagerFactoryParameters;
import javax.net.ssl.SSLException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.TrustManagerFactorySpi;
import javax.net.ssl.X509TrustManager;

//--------------------------------------------------------------------------------
/**
 * This class contains the default implementation of the FTPSHelper interface.
 */
public class DefaultFtpsHelper
	implements FtpsHelper
{
  /**
   * Does nothing.
   */
  public void initSocketFactory(SocketFactory socketFactory) 
	throws SSLException
  {
   
  }

  //--------------------------------------------------------------------------------
  public boolean isSupported()
  {
	return true;
  }

  //--------------------------------------------------------------------------------
  public void initialize()
  {
	// Both calls change JVM-wide security state, so every later TrustManagerFactory lookup that
	// uses the default algorithm resolves to the factory this provider registers.
	Security.addProvider ( new FtpsProvider() );
	Security.setProperty ( "ssl.TrustManagerFactory.algorithm", "TrustAllCertificates" );
  }

  //--------------------------------------------------------------------------------
  //
  // Class FtpsProvider
  //
  //--------------------------------------------------------------------------------
  class FtpsProvider extends Provider
  {
	private static final long serialVersionUID = 1L;

	//--------------------------------------------------------------------------------
	public FtpsProvider()
	{
	  super("FtpsProvider", 1.0, "Trust certificates");
	  // Maps the algorithm name to the nested SPI class by its binary name, with '$' as the
	  // separator. The class is loaded once and cached in the static field. Renaming the nested
	  // class makes this constructor throw NoClassDefFoundError.
	  put("TrustManagerFactory.TrustAllCertificates", (trustManagerFactoryClass == null ? (trustManagerFactoryClass = loadClass("com.hp.ftpclient.DefaultFtpsHelper$ObsX509TrustManagerFactorySp")) : trustManagerFactoryClass).getName());
	}


  }
  static Class trustManagerFactoryClass;
  
  
    static Class loadClass(java.lang.String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException ex)
        {
            // Turns the checked lookup failure into an Error and keeps the cause, so callers need
            // no throws clause.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }

  
  //--------------------------------------------------------------------------------
  //
  // Class ObsX509TrustManagerFactorySp
  //
  //--------------------------------------------------------------------------------
  public static class ObsX509TrustManagerFactorySp extends TrustManagerFactorySpi
  {
	private X509TrustManager delegate;

	//--------------------------------------------------------------------------------
	public ObsX509TrustManagerFactorySp()
	{
	}

	//--------------------------------------------------------------------------------
	protected void engineInit(KeyStore ks)
	{
	  try
	  {
		// Certificate validation is delegated to the platform PKIX factory. The given keystore
		// decides which roots are trusted; null means the platform default.
		TrustManagerFactory factory = TrustManagerFactory.getInstance("PKIX");
		factory.init(ks);
		delegate = findX509TrustManager(factory.getTrustManagers());
	  }
	  catch (GeneralSecurityException e)
	  {
		// Rethrown unchecked because this override declares no checked exceptions.
		throw new IllegalStateException(e);
	  }
	}

	//--------------------------------------------------------------------------------
	protected void engineInit(ManagerFactoryParameters spec)
	{
	  try
	  {
		TrustManagerFactory factory = TrustManagerFactory.getInstance("PKIX");
		factory.init(spec);
		delegate = findX509TrustManager(factory.getTrustManagers());
	  }
	  catch (GeneralSecurityException e)
	  {
		throw new IllegalStateException(e);
	  }
	}

	//--------------------------------------------------------------------------------
	protected TrustManager[] engineGetTrustManagers()
	{
	  // One of the engineInit variants must run before managers are requested.
	  if (delegate == null)
		throw new IllegalStateException("TrustManagerFactory is not initialized");
	  // Each call returns a new wrapper, and all wrappers share the one delegate.
	  return new TrustManager[] { new ObsX509TrustManager(delegate) };
	}

	//--------------------------------------------------------------------------------
	private static X509TrustManager findX509TrustManager(TrustManager[] managers)
	  throws NoSuchAlgorithmException
	{
	  for (int i = 0; i < managers.length; i++)
	  {
		if (managers[i] instanceof X509TrustManager)
		  return (X509TrustManager) managers[i];
	  }
	  // Reached when PKIX offers no X509 manager; engineInit turns this into
	  // IllegalStateException.
	  throw new NoSuchAlgorithmException("No X509TrustManager available");
	}

  };

  //--------------------------------------------------------------------------------
  // class ObsX509TrustManager
  //--------------------------------------------------------------------------------
  static class ObsX509TrustManager implements X509TrustManager
  {
	/**
	 * Every check is forwarded unchanged, so trust decisions are exactly those of the delegate.
	 */
	private final X509TrustManager delegate;

	//--------------------------------------------------------------------------------
	ObsX509TrustManager(X509TrustManager delegate)
	{
	  this.delegate = delegate;
	}

	//--------------------------------------------------------------------------------
	public void checkClientTrusted(X509Certificate[] chain, String authType)
	  throws CertificateException
	{
	  delegate.checkClientTrusted(chain, authType);
	}

	//--------------------------------------------------------------------------------
	public void checkServerTrusted(X509Certificate[] chain, String authType)
	  throws CertificateException
	{
	  delegate.checkServerTrusted(chain, authType);
	}

	//--------------------------------------------------------------------------------
	public X509Certificate[] getAcceptedIssuers()
	{
	  return delegate.getAcceptedIssuers();
	}
  }
}
