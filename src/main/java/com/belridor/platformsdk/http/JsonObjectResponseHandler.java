package com.belridor.platformsdk.http;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handler for JSON object responses, built on TextResponseHandler.
 */
public abstract class JsonObjectResponseHandler
  extends TextResponseHandler
{
  @Override
  public void onSuccess( String content ) {
	  try {
		  onSuccess(new JSONObject(content));
	  } catch ( JSONException e ) {
		  onFailure(e);
	  }
  }

  /**
   * Receives the parsed body when onSuccess(String) is not overridden.
   */
  public void onSuccess( JSONObject content ) {
  }

}
