/*
 * Base for the bill models. It holds eight int constants, 1 through 8, that name bill types. No
 * field or method here stores or reads a type.
 */
package com.talsatec.personal.model.purse;

public class BillBase {

	 public final static int TYPE_CHECKING_BILL = 1;
	 public final static int TYPE_WITHDRAW_BILL = 2;
	 public final static int TYPE_PRO_BILL = 3;
	 public final static int TYPE_REFUND_BILL = 4;
	 public final static int TYPE_RETURN_BILL = 5;
	 public final static int TYPE_CONSUMPTION_BILL = 6;
	 public final static int TYPE_CONSUMPTION_RETURN_BILL = 7;
	 public final static int TYPE_HAITAO_SUBSIDY_BILL = 8;
}
