/*
 * The HTTP verbs that the client's request method is given: GET and POST.
 */
package com.belridor.platformsdk.http;

public enum Method
{
  GET, POST;
}
