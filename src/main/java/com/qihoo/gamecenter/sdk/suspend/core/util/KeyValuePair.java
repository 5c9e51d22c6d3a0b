/*
 * A mutable NameValuePair whose name and value stay null until the setters are called.
 */
package com.qihoo.gamecenter.sdk.suspend.core.util;

import org.apache.http.NameValuePair;

public class KeyValuePair
  implements NameValuePair
{
  String name;
  String value;

  public void setName(String name)
  {
    this.name = name;
  }

  public void setValue(String value) {
    this.value = value;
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
