package com.letv.tvos.appstore.appmodule.mineapp.model;

import java.util.Comparator;

/**
 * Sort priority: apps with an update first, then laterInstall ones. Next comes higher usedCount,
 * then more recent lastUsedTime. Last, non-localOnly apps come before localOnly ones.
 */
public class AppSimpleInfoModel$AppSimpleInfoComparator
  implements Comparator<AppSimpleInfoModel>
{
  @Override
  public int compare(AppSimpleInfoModel lhs, AppSimpleInfoModel rhs)
  {
    // The flags are negated because the boolean compares puts false first, so this puts true
    // first.
    int updateResult = compares(!lhs.update, !rhs.update);
    int laterInstallResult = compares(!lhs.laterInstall, !rhs.laterInstall);
    int localOnlyResult = compares(lhs.localOnly, rhs.localOnly);
    int usedCountResult = compares(lhs.usedCount, rhs.usedCount);
    int lastUsedTimeResult = compares(lhs.lastUsedTime, rhs.lastUsedTime);
    // Each key is consulted only when every higher-priority key ties.
    if (updateResult == 0) {
      if (laterInstallResult == 0) {
        if (usedCountResult == 0) {
          if (lastUsedTimeResult == 0) {
            return localOnlyResult;
          }
          return lastUsedTimeResult;
        }
        return usedCountResult;
      }
      return laterInstallResult;
    }
    return updateResult;
  }
  
  // higher values sort first
  public int compares(int left, int right)
  {
    // Descending order: compares(5, 2) returns -1, so 5 sorts ahead of 2.
    int result = 0;
    if (left != right)
    {
      if (left > right) {
        result = 1;
      }
      if (result == 1) {
        result = -1;
      } else {
        result = 1;
      }
    }
    return result;
  }
  
  // higher values sort first
  public int compares(long left, long right)
  {
    int result = 0;
    if (left != right)
    {
      if (left > right) {
        result = 1;
      }
      if (result == 1) {
        result = -1;
      } else {
        result = 1;
      }
    }
    return result;
  }
  
  // false sorts before true
  public int compares(boolean left, boolean right)
  {
    // compares(false, true) returns -1 and compares(true, false) returns 1.
    int result = 1;
    if (left == right) {
      result = 0;
    } else if (!left) {
      result = -1;
    }
    return result;
  }
}
