package com.letv.tvos.appstore.appmodule.mineapp.model;

import java.util.Comparator;

/**
 * Orders by downloadStatus ascending, so lower status codes come first.
 */
public class AppSimpleInfoModel$AppDownloadedCompare
  implements Comparator<AppSimpleInfoModel>
{
  @Override
  public int compare(AppSimpleInfoModel lhs, AppSimpleInfoModel rhs)
  {
    if (lhs.downloadStatus > rhs.downloadStatus) {
      return 1;
    }
    if (lhs.downloadStatus < rhs.downloadStatus) {
      return -1;
    }
    return 0;
  }
}
