/*
 * Holds the server request addresses, most built at class load from ConfigConstants.baseUrl plus a
 * path ending in "?", so callers append query parameters directly.
 */
package com.qihoo.gamecenter.sdk.suspend.core.url;

import android.os.Build;

import com.qihoo.gamecenter.sdk.suspend.core.config.ConfigConstants;

public class ServerUrls
{
  public static final int sdkVersion = Build.VERSION.SDK_INT;
  /**
   * A parameter ready for appending to a query. On API level 19, for example, it is "&os=19". This
   * field is not final, so it can be replaced at runtime.
   */
  public static String osParam = "&os=" + sdkVersion;
  public static final String floatConfUrl = ConfigConstants.baseUrl + "/xgamebox/getFloatConf?";
  public static final String layerAdAppUrl = ConfigConstants.baseUrl + "/xgamebox/getLayerAdApp?";
  public static final String marketUrl = ConfigConstants.baseUrl + "xgamebox/market?";
  public static final String marketRecommUrl = ConfigConstants.baseUrl + "xgamebox/marketrecomm?";
  public static final String marketHotUrl = ConfigConstants.baseUrl + "xgamebox/markethot?";
  public static final String marketNewUrl = ConfigConstants.baseUrl + "xgamebox/marketnew?";
  public static final String categoryAppListUrl = ConfigConstants.baseUrl + "xgamebox/categoryapplist?";
  public static final String appInfoUrl = ConfigConstants.baseUrl + "xgamebox/getappinfo?";
  /**
   * An absolute address that does not depend on baseUrl, unlike the other fields.
   */
  public static String pollUrl = "http://intf.wiki.example/index.php?c=poll&a=addpoll";

  /**
   * This and the next three fields are not final, so code elsewhere can reassign them.
   */
  public static String indexUrl = ConfigConstants.baseUrl + "xgamebox/index?";
  public static String floatFilterUrl = ConfigConstants.baseUrl + "/xgamebox/floatFilter?";
  public static String topicAppListUrl = ConfigConstants.baseUrl + "xgamebox/topicapplist?";
  public static String searchHotWordUrl = ConfigConstants.baseUrl + "xgamebox/getSearchHotWord?";

  public static final String searchRecommUrl = ConfigConstants.baseUrl + "xgamebox/SearchRecomm?";

  /**
   * Already carries fixed query parameters, so callers add further ones with "&".
   */
  public static final String gameSuggestUrl = ConfigConstants.baseUrl + "AppStore/getGameSuggest?&cid=2&src=gc";
  public static final String searchUrl = ConfigConstants.baseUrl + "xgamebox/search?";

  public static final String appsByCorpUrl = ConfigConstants.baseUrl + "AppStore/getAppsbyCorp?";
}
