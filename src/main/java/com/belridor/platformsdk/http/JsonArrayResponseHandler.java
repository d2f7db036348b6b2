/*
 * Parses the text body as a JSONArray and passes it to the subclass. Text that fails to parse goes
 * to onFailure instead.
 */
package com.belridor.platformsdk.http;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class JsonArrayResponseHandler
  extends TextResponseHandler
{
  @Override
  public void onSuccess( String content )
  {
    try
    {
      onSuccess(new JSONArray(content));
    }
    catch ( JSONException e )
    {
      onFailure(e);
    }
  }

  public abstract void onSuccess( JSONArray content );

}
