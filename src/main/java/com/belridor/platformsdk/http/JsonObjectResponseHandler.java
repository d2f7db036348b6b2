package com.belridor.platformsdk.http;

/**
 * Handler for JSON object responses, built on TextResponseHandler.
 */
public abstract class JsonObjectResponseHandler
  extends TextResponseHandler
{
  @Override
  public void onSuccess( String content ) {
	  onSuccess(content);
  }

}
