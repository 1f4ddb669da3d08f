/*
 * Empty serializable marker type with no fields or methods.
 */
package com.letv.tvos.appstore.appmodule.basemodule.model;

import java.io.Serializable;

public class Download implements Serializable {
}
