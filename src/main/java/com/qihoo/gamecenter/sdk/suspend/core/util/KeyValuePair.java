package com.qihoo.gamecenter.sdk.suspend.core.util;

import org.apache.http.NameValuePair;

/**
 * Mutable NameValuePair for HTTP parameters; name and value stay null until set.
 */
public class KeyValuePair
  implements NameValuePair
{
  String name;
  String value;

  public void setName(String paramString)
  {
    this.name = paramString;
  }

  public void setValue(String paramString) {
    this.value = paramString;
  }

  public String getName()
  {
    return this.name;
  }

  public String getValue()
  {
    return this.value;
  }
}
