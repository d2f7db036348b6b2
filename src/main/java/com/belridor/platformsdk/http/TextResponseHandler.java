/*
 * Turns a raw response body into a UTF-8 string and passes it to the subclass's onSuccess(String).
 * A leading byte-order mark is dropped, and a null body yields null.
 */
package com.belridor.platformsdk.http;

import java.io.UnsupportedEncodingException;

public abstract class TextResponseHandler
  extends ResponseHandler
{
  public static final String UTF8_BOM = "\uFEFF";

  public static String getString( byte[] data )
  {
    try
    {
      String result = null;
      if ( data == null )
        return result;
      result = new String(data, "UTF-8");
      if ( result != null && result.startsWith(UTF8_BOM) )
        return result.substring(1);
      return result;
    }
    catch ( UnsupportedEncodingException e )
    {
    }
    // Reached only if UTF-8 is unsupported, which the Java platform rules out.
    return null;
  }

  @Override
  public void onSuccess( byte[] responseBody )
  {
    onSuccess(getString(responseBody));
  }

  public abstract void onSuccess( String content );

}
