/*
 * Lets fragments store and read back the payment type list held by their host activity.
 */
package com.letv.tvos.paysdk.appmodule;

import com.letv.tvos.paysdk.appmodule.payway.model.PaymentTypeModel;

import java.util.List;

public interface PaymentTypeHost {
	void setPaymentTypes(List<PaymentTypeModel> data);

	List<PaymentTypeModel> getPaymentTypes();
}
