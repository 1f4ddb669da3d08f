/*
 * Extends the base app info with a download id and a status code.
 */
package com.letv.tvos.appstore.appmodule.mineapp.model;

import com.letv.tvos.appstore.appmodule.basemodule.model.AppBaseInfo;

public class InstallAndDownloadingAppModel
  extends AppBaseInfo
{
  public long downloadId;
  public int status;
}
