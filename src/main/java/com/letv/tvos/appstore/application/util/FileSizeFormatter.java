/*
 * Formats a size in three bands. Values up to 1024 print as the number with KB; values up to
 * 1048576 are divided by 1024 with one decimal and M; larger values are divided by 1048576 with
 * two decimals and G. So 2048 gives "2.0M" and 3145728 gives "3.00G".
 */
package com.letv.tvos.appstore.application.util;

import java.text.DecimalFormat;

public final class FileSizeFormatter
{

    public static String formatFileSize(long l)
    {
        String s;
        if (l <= 1024L)
        {
            s = (new StringBuilder()).append(l).append("KB").toString();
        } else
        {
            if (l <= 0x100000L)
            {
                return (new StringBuilder()).append((new DecimalFormat("#.0")).format((float)l / 1024F)).append("M").toString();
            }
            s = (new StringBuilder()).append((new DecimalFormat("#.00")).format((float)l / 1048576F)).append("G").toString();
        }
        return s;
    }
}
