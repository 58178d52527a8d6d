package com.ibm.cac.jdbc;

import com.ibm.cac.cacapi.CXErr;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Arrays;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * This class implements the java.sql.Driver interface. It represents the 
 * IBM(r) InfoSphere Classic JDBC Driver.
 * <p>
 * <b>TCP/IP connection examples:</b><br>
 * <p>
 * The following sample url and properties connect to the IDCAMS data source, 
 * running on the host with "your.host.name", 
 * listening on port 1234, using TCP/IP.
 * <pre><code>
 *  String myUrl = "jdbc:cac:IDCAMS:tcp/your.host.name/1234";
 *  java.util.Properties properties = new java.util.Properties();
 *  Connection AcctMasterConnection = DriverManager.getConnection(myUrl, properties);
 * </code></pre>
 * <p>
 * The properties object can also be set using <code>setProperty()</code> method of
 * the java.util.Properties class.
 * <p>
 * Alternatively, the properties CODEPAGE, FETCHBUFFERSIZE, RESPONSETIMEOUT,
 * TRACELEVEL, PACING and MESSAGECATALOGNAME can be appended to the url String
 * <code>myUrl</code> as ":NAME=value" pairs.
 * <pre>
 * Connection AcctMasterConnection = DriverManager.getConnection(myUrl);
 * </pre>
 * <p>
 * <b>Description of Properties:</b><br>
 * <p>
 * A list of these properties is presented below :-
 * <pre>
 * 
 *  (i)   user = "userid "
 *
 *          Specifies user id with which the application executes the queries
 *
 *  (ii)  password = "password"
 *
 *          Specifies the password of the user
 *
 *  (iii) messagecatalogname = "engcat"
 *          
 *          Java catalog used for getting all error messages
 *
 *  (iv)  PROTOCOLSTRING = tcp/hostname/portnumber
 *          <P>
 *					Specifies the protocol, hostname and portnumber.</P> 
 *
 *  (v)   FETCHBUFFERSIZE =
 *          <P>
 *					Specifies fetch-ahead buffer storage used for blocking fetches.</P> 
 *
 *  (vi)  CODEPAGE  =
 *
 *          Java codepage name eg:-
 *
 *                  Cp500  to convert from EBCDIC to ASCII
 *                  Cp1252 to convert from ASCII  to EBCDIC
 *
 *  (vii) PACING =
 *          <P>
 *					Flow control between the client and the server.</P> 
 *
 *  (viii) RESPONSETIMEOUT =
 *          <P>
 *					Specifies time the driver waits for a statement response.</P> 
 *
 *   (ix) TRACELEVEL
 *
 *          Trace level for the driver
 *
 * </pre>
 */

public class Driver implements java.sql.Driver 
{
  final static int MAJOR_VERSION = 3;
  final static int MINOR_VERSION = 0;
  final static String CROSSACCESS_PROTOCOL = "cac";
  final static String CROSSACCESS_DRIVER_NAME = "IBM InfoSphere Classic JDBC Driver";
  final static String CROSSACCESS_PRODUCT = "IBM InfoSphere Classic Integration";
  final static int MALFORMED_URL_ERR = 1;
  final static int CONNECTION_ERR = 2;
  final static int PROTOCOL_STRING_ERR = 3;
  final static int PORT_NUMBER_ERR = 4;
  final static int CONNECTION_CLOSE_ERR = 5;


  //String constants corresponding to Registered Properties

  public final String szUserID = "user";
  public final String szUserPassword = "password";

  /**
   * Three part string "protocol/hostname/portnumber" specifies the network
   * protocol as well as the server host and port to connect to.
   */
  public final String szProtocolString = "PROTOCOLSTRING";

  /**
   * String that specifies the name of the message catalog to use
   */
  public final String szCat = "MESSAGECATALOGNAME";

  /**
   * Integer that describes the fetch-ahead buffer storage used for blocking fetches
   */
  public final String szFetchBufferSize = "FETCHBUFFERSIZE";

  /**
   * String that specifies the code page used by the client machine
   */
  public final String szCodePage = "CODEPAGE";

  /**
   * Integer that specifies the amount of time
   * the driver waits for a response from the server.
   */
  public final String szResponseTimeOut = "RESPONSETIMEOUT";

  /**
   * Specifies the level for driver tracing.
   */
  public final String szTraceLevel = "TRACELEVEL";

  /**
   * Name of the OEMPASSWORD connection property.
   */
  public final String szOEMPassword = "OEMPASSWORD";

  /**
   * Integer used for flow control between the client and the server.
   */
  public final String szPacing = "PACING";

  /**
   * Static, so it covers every instance. Only the first Driver created in the class loader
   * registers itself.
   */
  private static boolean bRegistered = false;

  /**
   * Description of PROTOCOLSTRING connection property
   */
  public final String szDescProtocolString = 
    "Three part string <protocol>/hostname/portnumber specifies the protocol " + 
    "( tcp ) the hostname and" + 
    " the tcp port number for the server";

  /**
   * Description of FETCHBUFFERSIZE connection property
   */
  public final String szDescFetchBufferSize = 
    "Fetch ahead buffer used for buffering the data to be fetched";

  /**
   * Description of CODEPAGE connection property
   */
  public final String szDescCodePage = 
    "Java codepage name eg:- Cp500 to convert EBCDIC to ASCII and vice versa";

  /**
   * Description of RESPONSETIMEOUT connection property
   */
  public final String szDescResponseTimeOut = 
    "Time for which the Driver waits for a response" +
    " from a server before timing out";

  /**
   * Description of MESSAGECATALOGNAME connection property
   */
  public final String szDescCat = "Message catalog for Driver Error Messages";

  /**
   * Description of PACING connection property
   */
  public final String szDescPacing = 
    "Pacing parameter is used for flow control between the" + 
    " client and Classic Federation Server";

  /**
   * Register the driver with the java.sql.DriverManager
   */

  static 
    {
    // Loading the class is enough to register the driver with DriverManager.
    new Driver();
    }

  /**
   * Creates a new instance of CrossAccess JDBC Driver.It registers itself with 
   * java.sql.DriverManager.
   */

  public Driver() 
    {
    // A registration failure is only printed. The constructor still completes and bRegistered
    // stays false, so a later instance tries again.
    try 
    {
    DriverManager.println("Registering the CrossAccess JDBC Driver");
    if(!bRegistered) 
      {
      DriverManager.registerDriver(this);
      bRegistered = true;
      }
    DriverManager.println("Registered");
    } catch(SQLException sqle) 
        {
        System.out.println("Cannot register the driver with the Manager ");
        }
    }

  /**
   * The check is positional and case-insensitive. Characters 0 to 3 must be "jdbc" and characters
   * 5 to 7 must be "cac"; character 4 is not checked. For "jdbc:cac:IDCAMS:tcp/h/1234" the parts
   * are "jdbc" and "cac". A URL shorter than 8 characters is not accepted.
   */
  public boolean acceptsURL(String url) throws SQLException 
    {
    //We only accept the url starting with jdbc prefix
    if( CXAErr.TraceLevel != 0) 
      {
      CXAErr.printTraceInformation(this, 2, null, 
                                   "Entered: acceptsURL()");
      }
    if (url.length() < 8)
      return false;
    String szMainProtocol = url.substring(0,4);
    String szSubProtocol = url.substring(5,8);

    szSubProtocol = szSubProtocol.toLowerCase();
    szMainProtocol = szMainProtocol.toLowerCase();

    if(!szMainProtocol.equals("jdbc")) 
      return false;

    if(!szSubProtocol.equals(CROSSACCESS_PROTOCOL)) 
      {
      if( CXAErr.TraceLevel != 0) 
        {
        CXAErr.printTraceInformation(this, 2, null, 
                                     "Invalid Url");
        }
      return false;
      }
    if( CXAErr.TraceLevel != 0) 
      {
      CXAErr.printTraceInformation(this, 2, null, 
                                   "Exiting: acceptsURL()");
      }
    return true;
    }

  public java.sql.Connection connect(String url, Properties info)
    throws SQLException 
    {
    if( CXAErr.TraceLevel != 0) 
      {
      CXAErr.printTraceInformation(this, 2, null,
                                   "connect("+url+")");
      }
    //Get Connection Class instance
    
    Connection con = new Connection();
    con.setUrl(url);

    String dataSourceName = null;
    String engCat = null;

    // Set up CXError to handle new catalog.
    String defaultCatalog = "engcat";
    // Loaded before parsing so the messages for a malformed URL can be looked up. It is loaded
    // again after connecting.
    CXErr.readErrorCatalog(defaultCatalog);

  
    //Get the subprotocol which is cac; a URL too short to hold "jdbc:cac:" is not this driver's
    String szSubProtocol = url.length() < 9 ? "" : url.substring(5,8);
  
    szSubProtocol = szSubProtocol.toLowerCase();
    
    // Returning null rather than throwing tells DriverManager that this driver does not handle the
    // URL.
    if(!szSubProtocol.equals(CROSSACCESS_PROTOCOL)) 
      {
      if( CXAErr.TraceLevel != 0) 
        {
        CXAErr.printTraceInformation(this, 7, null, 
                                     "Error  connect(" + url + "," + 
                                     info.toString() + ")" + ": Invalid URL");
        }
      return null;
      }
    
    // Extract the URL stripping off the jdbc prefix
    String szDataSourceUrl = url.substring(9,url.length());

    // Get the data source name from the url

    int index = szDataSourceUrl.indexOf(':');
    // szDataSourceUrl is the URL after the nine characters "jdbc:cac:". For
    // "jdbc:cac:IDCAMS:tcp/h/1234:PACING=5" it is "IDCAMS:tcp/h/1234:PACING=5", which splits into
    // data source "IDCAMS", protocol "tcp", host "h", port "1234" and the property text
    // "PACING=5". Without a ':' there is no data source name, so the URL is rejected.
    if(index == -1) 
      {
      DriverManager.println(CXErr.getErrorString(1245192) + 
                            url);
      throw new SQLException(CXErr.getErrorString(1245192), 
                             CXState.getSQLState(7),
                             1245192);
      }

    dataSourceName = szDataSourceUrl.substring(0,index);
    con.setDataSourceName(dataSourceName);


    // Get the default info for the connection from the url
    // url = dataSourceName:protocol/hostname/portnumber
    String szUrl = szDataSourceUrl.substring(index+1,szDataSourceUrl.length());

    //Get the Protocol String from the url
    index = szUrl.indexOf('/');

    // Without a '/' there is no protocol part to take from "tcp/h/1234".
    if(index == -1) 
      {
      DriverManager.println(CXErr.getErrorString(1245192) + 
                            url);
      throw new SQLException(CXErr.getErrorString(1245192), 
                             CXState.getSQLState(7),
                             1245192);
      }

    String szSubProtocolOfDS = szUrl.substring(0,index);
    String szHostnameAndRest = szUrl.substring(index+1,szUrl.length());

    // Get the hostname from the url by tokenizing

    index = szHostnameAndRest.indexOf('/');

    // The host must also be followed by '/', so "tcp/h" alone is rejected.
    if(index == -1) 
      {
      DriverManager.println(CXErr.getErrorString(1245192) + 
                            url);
      throw new SQLException(CXErr.getErrorString(1245192), 
                             CXState.getSQLState(7),
                             1245192);
      }

    String szHostName = szHostnameAndRest.substring(0,index);
    String szPortnumberAndRest = szHostnameAndRest.substring(index+1,
                                                             szHostnameAndRest.length());

    // Get the port number from the url by tokenizing
    index = szPortnumberAndRest.indexOf(':');

    String szRest = null;

    // Only the first ':' after the port ends it. The port is kept as text and is not checked to be
    // a number here. The protocol string is rebuilt as protocol/host/port without the data source
    // or properties.
    if(index == -1) 
      {
      String szPortnumber = szPortnumberAndRest.substring(0,
                                                          szPortnumberAndRest.length());
      con.setProtocolString(szSubProtocolOfDS + '/' + szHostName + '/' + 
                            szPortnumber);
      szRest = null;
      } 
    else 
      {
      String szPortnumber = szPortnumberAndRest.substring(0,index);
      con.setProtocolString(szSubProtocolOfDS + '/' + szHostName + '/' + 
                            szPortnumber);
      szRest = 
        szPortnumberAndRest.substring(index+1,szPortnumberAndRest.length());
      }

    // Parse the ':'-separated name=value properties that follow the port
    // number and set them on the connection
    boolean  boTokenize = true;
    String   szTempRest = szRest;

    // A URL ending right after the port, or after a bare ':', has no pairs to parse.
    if ( szRest == null || szRest.length() ==0 ) 
      boTokenize = false;

    while ( boTokenize ) 
      {
        index = szTempRest.indexOf(':');

        // This is the last pair, and here a missing '=' throws.
        if ( index == -1 ) 
          {
            String szPropertyAndValue = szTempRest;
            boTokenize = false;
            index = szPropertyAndValue.indexOf('=');

            if ( index == -1 ) 
              {
              DriverManager.println(CXErr.getErrorString(1245192) 
                                    + url);
              throw new SQLException(CXErr.getErrorString(1245192), 
                                     CXState.getSQLState(7),
                                     1245192);
              }

            // The split is at the first '=', so the value keeps any later '='. For example,
            // "CODEPAGE=a=b" sets "a=b". Names are matched regardless of case, and unknown names
            // are ignored.
            String szProperty = szPropertyAndValue.substring(0,index);
            String szValue = szPropertyAndValue.substring(index+1,
                                                          szPropertyAndValue.length());
            szProperty = szProperty.toUpperCase();
            if ( szProperty.toUpperCase().equals(szCat)) 
              {
                con.setEngCat(szValue);
              }
             if (szProperty.toUpperCase().equals(szCodePage)) 
              {
                con.setCodePage(szValue);
              }
            if (szProperty.toUpperCase().equals(szFetchBufferSize)) 
              {
                con.setFetchBufferSize(szValue);
              }
           if (szProperty.toUpperCase().equals(szResponseTimeOut)) 
              {
                con.setResponseTimeOut(szValue);
              }
           if (szProperty.toUpperCase().equals(szTraceLevel)) 
              {
                con.setTraceLevel(szValue);
              }
           if (szProperty.toUpperCase().equals(szPacing)) 
              {
                con.setPacing(szValue);
              }
            break;
          }

        //Get the property name and value pair

        String szPropertyAndValue = szTempRest.substring(0,index);

        // A value can never contain ':', because ':' always ends the pair.
        szTempRest = szTempRest.substring(index+1,szTempRest.length());

        //Look for an "=" within the property and value pair

        index = szPropertyAndValue.indexOf('=');

        int nPropertyIndex = szPropertyAndValue.indexOf(':');

        // A pair without '=' before the last one is only logged and ends parsing. That pair and
        // every pair after it are ignored without an error, unlike the last pair, which throws.
        if ( index == -1 || ( nPropertyIndex != -1 && index > nPropertyIndex)) 
          {
            DriverManager.println(CXErr.getErrorString(1245192) + 
                                  url);
            break;
          }

        String szProperty = szPropertyAndValue.substring(0,index);
        String szValue = szPropertyAndValue.substring(index+1,
                                                      szPropertyAndValue.length());


        if ( szProperty.toUpperCase().equals(szCat)) 
          {
            con.setEngCat(szValue);
          }
         if (szProperty.toUpperCase().equals(szCodePage)) 
          {
            con.setCodePage(szValue);
          }
        if (szProperty.toUpperCase().equals(szFetchBufferSize)) 
          {
            con.setFetchBufferSize(szValue);
          }
       if (szProperty.toUpperCase().equals(szResponseTimeOut)) 
          {
            con.setResponseTimeOut(szValue);
          }
       if (szProperty.toUpperCase().equals(szTraceLevel)) 
          {
            con.setTraceLevel(szValue);
          }
       if (szProperty.toUpperCase().equals(szPacing)) 
          {
            con.setPacing(szValue);
          }

        // A trailing ':' leaves nothing after it, which ends the loop here instead of reaching the
        // '=' check.
        if (szTempRest == null || szTempRest.length() ==0 ) 
          break;

      }


    //Store the properties to pass on to connectToDatasource

    if( info != null) 
      {
      // Properties from info are applied after those from the URL, so where both name the same
      // property the info value is the one set last. Lookups here are case-sensitive: user and
      // password in lower case, the others in upper case as spelled in the sz constants.
      String szConnectionProp = info.getProperty(szUserID);

      //Store the user id and password

      if (szConnectionProp != null ) 
        {
          // User ID and password are passed together, so "usr" and "pwd" give "usr/pwd". A user
          // without a password, or a password without a user, sets neither.
          String userID = szConnectionProp;
          szConnectionProp = info.getProperty(szUserPassword);
          if (szConnectionProp != null ) 
            {
            con.setUserIDAndPassword(userID + "/" + szConnectionProp);
           }
        }

      //Store the FETCHBUFFERSIZE property of the url 

      szConnectionProp = info.getProperty(szFetchBufferSize);

      if ( szConnectionProp != null ) 
        {
          con.setFetchBufferSize(szConnectionProp);
        }

      //Store code page

      szConnectionProp = info.getProperty(szCodePage);
      // An empty CODEPAGE, or one starting with a space, is skipped and leaves whatever the URL
      // set.
      if ( szConnectionProp != null && szConnectionProp.length() != 0 && 
          szConnectionProp.charAt(0) != ' ') 
        {
          con.setCodePage(szConnectionProp);
        }

      // Store Timeout

      szConnectionProp = info.getProperty(szResponseTimeOut);

      if ( szConnectionProp != null ) 
        {
          con.setResponseTimeOut(szConnectionProp);
        }

      //Store Message catalog 

      szConnectionProp = info.getProperty(szCat);
      // Only a catalog named here, not one in the URL, reaches engCat for the driver-wide reload
      // after connecting.
      if ( szConnectionProp != null ) 
        {
          engCat = szConnectionProp;
          con.setEngCat(engCat);
        }

      //Store trace level 

      szConnectionProp = info.getProperty(szTraceLevel);
      if ( szConnectionProp != null ) 
        {
          con.setTraceLevel(szConnectionProp);
        }

      // Store pacing property

      szConnectionProp = info.getProperty(szPacing);
      if ( szConnectionProp != null ) 
        {
          con.setPacing(szConnectionProp);
        }


    } //If info != null

    try
    {
    Integer.parseInt(szTraceLevel);
    }
    catch(Exception e)
    {
    }

    // Anything thrown by connectToDataSource leaves connect before the error catalog is reloaded.
    if( CXAErr.TraceLevel != 0) 
      {
      CXAErr.printTraceInformation(this, 2, null, 
                                   "Connection.connectToDataSource())");
      }
    //Connect to the data source
    con.connectToDataSource(); 
    // After connecting, the driver-wide error catalog becomes engcat unless MESSAGECATALOGNAME
    // came in info.
    if( CXAErr.TraceLevel != 0) 
      {
      CXAErr.printTraceInformation(this, 2, null, 
                                   "Connection.connectToDataSource())");
      }
    
    //Set up CXError , so we won't have to pass the catalog  name every time

    if( engCat == null) 
      CXErr.readErrorCatalog("engcat");
    else
      CXErr.readErrorCatalog(engCat); 

    if( CXAErr.TraceLevel != 0) 
      {
      CXAErr.printTraceInformation(this, 2, null,
                                   "connect("+url+")");
      }
    // Return connection instance to the user
    return con;
    }

  public int getMajorVersion() 
    {
    return this.MAJOR_VERSION;
    }

  public int getMinorVersion() 
    {
    return this.MINOR_VERSION;
    }


  /**
   * Lists only the properties missing from info. The defaults are FETCHBUFFERSIZE 64000,
   * RESPONSETIMEOUT 0 and MESSAGECATALOGNAME engcat, and only PROTOCOLSTRING is marked required.
   */
  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info)
    throws SQLException {

    // Check if required properties are available.
    int i = 0;

    // There is room for 10 entries but at most 8 are filled. Only the filled entries are returned.
    DriverPropertyInfo dpi[] = new DriverPropertyInfo[10];

    FileOutputStream fout = null;
    try 
      {
      fout = new FileOutputStream("c:ff.log");
      fout.close();
      } 
    catch (Exception e) 
      {}

    // With no info, the result is null when the URL lacks ":tcp". Otherwise it is an empty array.
    if(info == null) 
      {
      if(url.indexOf(":tcp") == -1) 
        return null;
      else
        return Arrays.copyOf(dpi, i);

      } 
    else 
      {
      String propertyValue = info.getProperty(szProtocolString);
      if(propertyValue == null) 
        {
        dpi[i] = new DriverPropertyInfo(szProtocolString,"");
        dpi[i].required = true;
        dpi[i].description = szDescProtocolString;
        i++;
        }
      // Initialize the fetch buffer size in the properties
      propertyValue = info.getProperty(szFetchBufferSize);
      if(propertyValue == null) 
        {
        dpi[i] = new DriverPropertyInfo(szFetchBufferSize,"64000");
        dpi[i].required = false;
        dpi[i].description = szDescFetchBufferSize;
        i++;
        }

      String userIDValue = info.getProperty(szUserID);
      if(userIDValue == null) 
        {
        dpi[i] = new DriverPropertyInfo(szUserID,"");
        dpi[i].required = false;
        dpi[i].description = "";
        i++;
        }
      String userPasswordValue = info.getProperty(szUserPassword);
      if(userPasswordValue == null) 
        {
        dpi[i] = new DriverPropertyInfo(szUserPassword,"");
        dpi[i].required = false;
        dpi[i].description = "";
        i++;
        }

      //Initialize the Code page in property
      propertyValue = info.getProperty(szCodePage);
      if(propertyValue == null) 
        {
        dpi[i] = new DriverPropertyInfo(szCodePage,"");
        dpi[i].required = false;
        dpi[i].description = szDescCodePage;
        i++;
        }

      //Initialize the Response time out in the properties
      propertyValue = info.getProperty(szResponseTimeOut);
      if(propertyValue == null) 
        {
        dpi[i] = new DriverPropertyInfo(szResponseTimeOut,"0");
        dpi[i].required = false;
        dpi[i].description = szDescResponseTimeOut;
        i++;
        }


      //Initialize the message catalog property
      propertyValue = info.getProperty(szCat);
      if(propertyValue == null) 
        {
        //Set the Default Catalog Name
        dpi[i] = new DriverPropertyInfo(szCat,"engcat");
        dpi[i].required = false;
        dpi[i].description = szDescCat;
        i++;
        }
      //Initialize the pacing in the properties
      propertyValue = info.getProperty(szPacing);
      if(propertyValue == null) 
        {
        dpi[i] = new DriverPropertyInfo(szPacing,"");
        dpi[i].required = false;
        dpi[i].description = szDescPacing;
        i++;
        }
      } //else

    return Arrays.copyOf(dpi, i);
  }

  public boolean jdbcCompliant() 
    {
    return true;
    }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException
    {
    throw new SQLFeatureNotSupportedException(CXErr.getErrorString(1245206),"IM001",1245206);
    }

  /**
   * Returns null on any failure, including a missing file, a rejected class or an object of the
   * wrong type.
   */
  public Properties loadProperties(String fileName) 
    {
    // Create an instance of Properties
    Properties p = new Properties();
    // Read the serialized Properties object from "<fileName>.prp"
    try (FileInputStream fIn = new FileInputStream(fileName+".prp"))
      {
      ObjectInputStream oIn = new ObjectInputStream(fIn)
        {
        // Only Properties, Hashtable and String may be resolved from the stream. Any other class
        // name aborts the read with InvalidClassException, which ends in a null result.
        protected Class resolveClass(ObjectStreamClass desc)
          throws IOException, ClassNotFoundException
          {
          String name = desc.getName();
          if (!name.equals("java.util.Properties") &&
              !name.equals("java.util.Hashtable") &&
              !name.equals("java.lang.String"))
            {
            throw new InvalidClassException(name,
                                            "Unexpected class in properties file");
            }
          return super.resolveClass(desc);
          }
        };
      // A stream whose top object is a Hashtable or String passes the class check but fails this
      // cast, which also gives null.
      p = (Properties) oIn.readObject();
      fIn.close();
      } 
    catch (Exception e) 
      {
      p = null;
      }

    return p;
    }
}
